// Stands for Walle's ChannelInfo (com.meituan.android.walle:library; not served): the channel name
// written into the APK.
package com.meituan.android.walle;

public class ChannelInfo {
    private final String channel;

    public ChannelInfo(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
