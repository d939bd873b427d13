/*
 * Pairs the channel screen's view and presenter interfaces; the view receives channel lists with a
 * showEmpty flag.
 */
package com.eldero.android.product.component.channel;

import com.eldero.android.complat.b.BaseView;

import java.util.List;

/**
 * 功能 : ChannelContract
 */
public class ChannelContract {

    public interface View extends BaseView {
        void showChannels(List<ChannelBean> list,boolean showEmpty);
    }

    public interface Presenter {

    }
}
