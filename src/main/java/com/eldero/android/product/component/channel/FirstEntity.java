/*
 * Holds the Gson-parsed channelfirst response that ChannelPresenter uses to decide whether to
 * replace the stored channel list.
 */
package com.eldero.android.product.component.channel;

import android.support.annotation.Keep;

import java.util.List;

/**
 * 功能 : 刷新首页栏目数据
 */
@Keep
public class FirstEntity {

    /**
     * Compared with the saved first_flag; a different non-null value makes ChannelPresenter
     * replace the stored channels and then save this value.
     */
    private String flag;

    private List<ChannelBean> channels;
    private String logoicon;
    private String bgcolor;
    /**
     * Only the exact string "1" turns the saved grayscale setting on.
     */
    private String opengjr;

    /**
     * 获取 flag
     */
    public String getFlag() {
        return this.flag;
    }

    /**
     * 设置 flag
     */
    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * 获取 channels
     */
    public List<ChannelBean> getChannels() {
        return this.channels;
    }

    /**
     * 设置 channels
     */
    public void setChannels(List<ChannelBean> channels) {
        this.channels = channels;
    }

    public String getLogoicon() {
        return logoicon;
    }

    public void setLogoicon(String logoicon) {
        this.logoicon = logoicon;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public String getOpengjr() {
        return opengjr;
    }

    public void setOpengjr(String opengjr) {
        this.opengjr = opengjr;
    }
}
