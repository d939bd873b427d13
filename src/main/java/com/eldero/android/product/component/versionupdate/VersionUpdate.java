/*
 * Runs an update check through a headless VersionUpdateFragment kept in an activity's or a parent
 * fragment's FragmentManager under TAG. The fragment is looked up or added only on the first get()
 * of the lazy holder, so building a VersionUpdate does not touch the manager. Each checkUpdate
 * variant sets the fragment's from value, and for one variant also the wait dialog, before calling
 * requestVersionInfo.
 */
package com.eldero.android.product.component.versionupdate;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * 版本更新
 */
public class VersionUpdate {
    static final String TAG = "VersionUpdate";
    /**
     * Holds the fragment; it is resolved on first use through lazyFragment.
     */
    Lazy<VersionUpdateFragment> mVersionUpdateFragment;

    public VersionUpdate(FragmentActivity activity) {
        mVersionUpdateFragment = lazyFragment(activity.getSupportFragmentManager());
    }

    public VersionUpdate(Fragment fragment) {
        mVersionUpdateFragment = lazyFragment(fragment.getChildFragmentManager());
    }

    private VersionUpdateFragment findFragment(FragmentManager fragmentManager) {
        return (VersionUpdateFragment) fragmentManager.findFragmentByTag(TAG);
    }

    private Lazy<VersionUpdateFragment> lazyFragment(final FragmentManager fragmentManager) {
        return new Lazy<VersionUpdateFragment>() {
            // This is cached after the first get(), and the synchronized get makes the lookup or
            // add run at most once per holder.
            private VersionUpdateFragment rxPermissionsFragment;

            @Override
            public synchronized VersionUpdateFragment get() {
                if (rxPermissionsFragment == null) {
                    rxPermissionsFragment = getOrAddFragment(fragmentManager);
                }
                return rxPermissionsFragment;
            }
        };
    }

    private VersionUpdateFragment getOrAddFragment(FragmentManager fragmentManager) {
        VersionUpdateFragment fragment = findFragment(fragmentManager);
        // A fragment found by TAG is reused, so several VersionUpdate objects on the same manager
        // share one fragment and its state.
        boolean isNewInstance = fragment == null;
        if (isNewInstance) {
            fragment = new VersionUpdateFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(fragment, TAG);
            // commitNow adds the fragment synchronously, so it can be used right away and a later
            // findFragmentByTag finds it.
            transaction.commitNow();
        }
        return fragment;
    }

    public void checkUpdate() {
        // A null from is not "about", so no checking tip dialog and no already-latest toast are
        // shown.
        mVersionUpdateFragment.get().setFrom(null);
        mVersionUpdateFragment.get().requestVersionInfo();
    }

    /** As checkUpdate(), closing the caller's wait dialog (null for none) when the check ends. */
    public void checkUpdate(Dialog waitDialog) {
        mVersionUpdateFragment.get().setWaitDialog(waitDialog);
        // This runs the plain check, which also resets from to null.
        checkUpdate();
    }

    /**
     * Passing "about" turns on the checking tip dialog and the toast shown when already up to
     * date.
     */
    public void checkUpdate(String from) {
        mVersionUpdateFragment.get().setFrom(from);
        mVersionUpdateFragment.get().requestVersionInfo();
    }

    @FunctionalInterface
    public interface Lazy<V> {
        V get();
    }
}
