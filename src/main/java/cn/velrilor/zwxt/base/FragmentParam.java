/*
 * Carries a target fragment class, the source fragment and optional data.
 */
package cn.velrilor.zwxt.base;

public class FragmentParam {
    public Class<?> cls;
    public CubeFragment from;
    public Object data; // 可携带数据
}
