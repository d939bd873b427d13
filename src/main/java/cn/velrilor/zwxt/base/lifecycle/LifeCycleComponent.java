package cn.velrilor.zwxt.base.lifecycle;

/**
 * 生命周期组件
 * */
public interface LifeCycleComponent {



    /**
     * 组件从完全不可见变为可见
     */
    public void onBecomesVisibleFromTotallyInvisible();


    /**
     * 组件被遮挡
     */
    public void onBecomesPartiallyInvisible();

    /**
     * 组件显示
     */
    public void onBecomesVisible();

    /**
     * 组件不显示
     */
    public void onBecomesTotallyInvisible();

    /**
     * 组件销毁
     */
    public void onDestroy();

}
