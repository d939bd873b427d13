package cc.quanerex.cache.store;

/**
 * 缓存接口
 *
 */
public interface CacheStore<D> {
    /**
     * 读取缓存
     *
     * @param key 键
     * @return 值
     */
    public <D> D read(String key, Class<D> data);

    /**
     * 写入缓存
     */
    public boolean write(String key, D data);

    /**
     * 删除缓存
     */
    public boolean remove(String key);
}
