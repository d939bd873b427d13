/*
 * Stand-in for a missing part of the ESSC (electronic social-security card) H5 SDK, whose screen and
 * dialogs are in the tree: the cashier asks the page to load a URL.
 */
package hc.mhis.paic.com.essclibrary.listener;

public interface PayCallBack {
    void onpulldesk(String url);
}
