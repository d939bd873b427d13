package cn.velrilor.zwxt.base;

/**
 * Callbacks for entering, leaving and going back from a fragment.
 */
public interface ICubeFragment {
    /**
     * 有返回值时调用的方法
     */
    void onEnter(Object fragmentResult);

    void onLeave();

    /**
     * 返回或按返回键时调用, data为返回的数据，没有时为null
     */
    void onBackWithData(Object data);

    /**
     * 返回或按返回键时调用
     */
    void onBack();

    /**
     * 处理返回键,你可以根据自己业务在这里拦截返回键
     *
     * @return false代表直接finish页面, true代表截获
     */
    boolean processBackPressed();

}
