/*
 * Maps a channel or resource description to the Fragment that shows it. The channel overload
 * switches on the channel type, and for resource-like channels it delegates to
 * createResourceFragment, which the resource overload also uses. That method picks either a native
 * fragment or a Weex page whose script URL starts with the bundle URL stored in SpUtils.
 * buildWeexUrl writes that bundle URL, so a Weex channel built earlier supplies the base that
 * later resource URLs read. A case that matches nothing returns a plain new Fragment, except that
 * an unknown channel type gives MineFragment.
 */
package com.eldero.android.product.component;

import android.support.v4.app.Fragment;

import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.jssdklib.intent.WebviewFragment;
import com.eldero.android.product.component.channel.ChannelBean;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.column.fragment.ColumnLevelFragment;
import com.eldero.android.product.component.column.fragment.ColumnMultiFragment;
import com.eldero.android.product.component.column.fragment.ColumnScrollFragment;
import com.eldero.android.product.component.columnwithinfo.CardInfoListFragment;
import com.eldero.android.product.component.home.HomeFragment;
import com.eldero.android.product.component.infolist.fragment.InfoListNewFragment;
import com.eldero.android.product.component.infolist.fragment.InfoListStaggeredFragment;
import com.eldero.android.product.component.mine.MineFragment;
import com.eldero.android.product.component.mine.MineNewFragment;
import com.eldero.android.product.component.mine.TFMineNewFragment;
import com.eldero.android.product.component.singleinfo.SingleInfoFragment;
import com.eldero.android.weexlib.intent.WXPageFragment;

public class FragmentFactory {
    /**
     * A null type makes the string switch throw NullPointerException, and any value other than "0"
     * to "3" yields MineFragment.
     */
    public static Fragment createFragment(ChannelBean bean) {
        Fragment fragment = new Fragment();
        String type = bean.getType();
        // issearch stays 0 when the field is null or empty. Otherwise it must parse as an int: "1"
        // gives 1, and non-numeric text throws NumberFormatException.
        int issearch = 0;
        if (bean.getIssearch() != null && !"".equals(bean.getIssearch())) {
            issearch = Integer.parseInt(bean.getIssearch());
        }
        String id = bean.getId();
        String name = bean.getName();
        String coltype = bean.getColtype();
        String commontype = bean.getCommontype();
        String bannerid = bean.getBannerid();
        String inventtype = bean.getInventtype();
        String lightappurl = bean.getLightappurl();
        switch (type) {
            case "0":
                String channeltype = bean.getChanneltype();
                // Only channeltype "1" or "2" replaces the placeholder. Any other value returns
                // the plain new Fragment.
                if ("1".equals(channeltype)) {
                    fragment = ColumnScrollFragment.newInstanceWithToolbar(id, true);
                } else if ("2".equals(channeltype)) {
                    fragment = ColumnLevelFragment.newInstance(id, true);
                }
                break;
            case "1":
                // A channel with exactly this name gets the mine page and has its id saved under
                // "mine_channels". Every other type "1" channel is treated as a resource with
                // fromChannel set to true.
                if ("我的".equals(name)) {
                    fragment = new MineNewFragment();
                    SpUtils.getInstance().put("mine_channels", id);
                } else {
                    fragment = createResourceFragment(id, name, coltype, commontype, issearch, bannerid, inventtype, lightappurl, true);
                }
                break;
            case "2":
                fragment = new MineNewFragment();
                SpUtils.getInstance().put("mine_channels", id);
                break;
            case "3":
                // Type "3" checks contains rather than equals on the name. Failing that, a
                // non-empty weexurl gives a Weex page and anything else gives a HomeFragment for
                // the channel id.
                if (bean.getName().contains("我的")) {
                    fragment = new TFMineNewFragment();
                    SpUtils.getInstance().put("mine_channels", id);
                } else if (!StringUtils.isEmpty(bean.getWeexurl())) {
                    fragment = WXPageFragment.newInstance(buildWeexUrl(bean));
                } else {
                    fragment = HomeFragment.newInstance(bean.getId());
                }
                break;
            default:
                fragment = new MineFragment();
                break;
        }
        return fragment;
    }

    public static Fragment createFragment(ResourceBean bean) {
        String resourceType = bean.getResourceType();
        int issearch = bean.getIssearch();
        String resourceId = bean.getResourceId();
        String resourceName = bean.getResourceName();
        String commonType = bean.getCommonType();
        String inventType = bean.getInventtype();
        String bannerid = bean.getBannerid();
        String lightappurl = bean.getLightappurl();
        return createResourceFragment(resourceId, resourceName, resourceType, commonType, issearch, bannerid, inventType, lightappurl, false);
    }

    /**
     * fromChannel reaches only InfoListNewFragment. weexBundleUrl is read on every call, so it
     * reflects the latest value saved by buildWeexUrl.
     */
    private static Fragment createResourceFragment(String resourceId, String resourceName, String resourceType, String commonType, int issearch, String bannerid, String inventType, String lightappurl, boolean fromChannel) {
        Fragment fragment = new Fragment();
        String weexBundleUrl = SpUtils.getInstance().getString("weexBundleUrl", "");

        // A null resourceType, inventType or commonType makes its switch throw
        // NullPointerException. An unlisted resourceType or inventType leaves the placeholder
        // Fragment.
        switch (resourceType) {
            case "1": // 栏目
                String columnUrl = weexBundleUrl + "dist/views/news/ColumnInfoList.js?cateid=" + resourceId;

                switch (inventType) {
                    case "1":
                        fragment = ColumnMultiFragment.newInstanceNeedRequest(resourceId);
                        break;
                    case "2":
                        fragment = WXPageFragment.newInstance(columnUrl);
                        break;
                    case "3":
                        fragment = CardInfoListFragment.newInstance(resourceId);
                        break;
                }
                break;
            case "2": //信息
                // With resourceId "7" and issearch 1, the URL ends in
                // InfoListNew.js?resourceid=7&issearch=1. commonType "2" then also appends
                // &bannerid= and the banner id.
                String infoListUrl = weexBundleUrl + "dist/views/news/InfoListNew.js?resourceid=" + resourceId + "&issearch=" + issearch;

                // Any commonType not listed falls to the default Weex list, which gets no
                // bannerid.
                switch (commonType) {
                    case "2":
                        fragment = WXPageFragment.newInstance(infoListUrl + "&bannerid=" + bannerid);
                        break;
                    case "3":
                        fragment = SingleInfoFragment.newInstance(resourceId);
                        break;
                    case "4": //瀑布流
                        fragment = InfoListStaggeredFragment.newInstance(resourceId, issearch);
                        break;
                    case "5":
                        fragment = InfoListNewFragment.newInstance(resourceId, commonType, issearch, fromChannel);
                        break;
                    default:
                        fragment = WXPageFragment.newInstance(infoListUrl);
                        break;
                }
                break;
            case "3": //互动
                // Interactive resources open lightappurl in a WebviewFragment. The other three
                // arguments are fixed values.
                fragment = WebviewFragment.newInstance(lightappurl, "", "", "1");
                break;
        }
        return fragment;
    }

    /**
     * Joins bundle, path and channel id. With base "B", weexurl "a.js" and id "5" the result is
     * "Ba.js?channelid=5", while "a.js?x=1" gives "Ba.js?x=1&channelid=5".
     */
    private static String buildWeexUrl(ChannelBean channelBean) {
        String bundleUrl = channelBean.getWeexOffline();
        String uri = channelBean.getWeexurl();
        boolean weeDebug = SpUtils.getInstance().getBoolean("weeDebug", false);
        if (weeDebug) {
            //如果是真机调试的话，使用本地web服务地址
            bundleUrl = SpUtils.getInstance().getString("weexLocalUrl", "");
        }
        // Whichever base is used here, debug or offline, is the one saved below for
        // createResourceFragment and ListIntentMethod to read.
        String url = bundleUrl + uri + (uri.contains("?") ? "&" : "?") + "channelid=" + channelBean.getId();
        //保存从离线服务获取到的bundleUrl
        SpUtils.getInstance().put("weexBundleUrl", bundleUrl);
        return url;
    }
}
