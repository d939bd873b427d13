/*
 * Stand-in for a missing part of the ESSC (electronic social-security card) H5 SDK, whose screen and
 * dialogs are in the tree: told each action result the ESSC page sends (JSON).
 */
package hc.mhis.paic.com.essclibrary.listener;

public interface ESSCCallBack {
    void onESSCResult(String result);
}
