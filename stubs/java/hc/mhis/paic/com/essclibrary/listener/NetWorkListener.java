/*
 * Stand-in for a missing part of the ESSC (electronic social-security card) H5 SDK, whose screen and
 * dialogs are in the tree: told when the network goes and comes back.
 */
package hc.mhis.paic.com.essclibrary.listener;

public interface NetWorkListener {
    void onNoNet();

    void onHaveNet();
}
