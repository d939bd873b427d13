package cn.velrilor.zwxt.base.lifecycle;

/**
 * 生命周期组件容器
 */

public interface IComponentContainer {
    /**
     * 添加生命周期组件
     */
    void addComponent(LifeCycleComponent component);
}
