/*
 * Stand-in for the Weex SDK (com.taobao.weex), which no registry serves and whose JS engine and
 * renderer are native: it keeps the module registry, the adapters and the instance
 * life cycle, fetches a page bundle through the installed HTTP adapter and lets modules be called as
 * the JS framework would call them. It renders nothing.
 */
package com.taobao.weex.adapter;

import android.widget.ImageView;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

/** Loads the images of image components into their views. */
public interface IWXImgLoaderAdapter {
    void setImage(String url, ImageView view, WXImageQuality quality, WXImageStrategy strategy);
}
