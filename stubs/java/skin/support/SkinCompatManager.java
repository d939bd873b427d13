// Stands for skin-support's SkinCompatManager (skin.support:skin-support; not served). Skins are
// resource packages loaded at run time; the app loads none (loadSkin() with no name is the default
// skin, the app's own resources), so this replacement changes no view, status bar or window
// background.
package skin.support;

import android.app.Application;

import skin.support.app.SkinLayoutInflater;

public final class SkinCompatManager {
    private static final SkinCompatManager INSTANCE = new SkinCompatManager();

    private SkinCompatManager() {
    }

    public static SkinCompatManager withoutActivity(Application application) {
        return INSTANCE;
    }

    public SkinCompatManager addInflater(SkinLayoutInflater inflater) {
        return this;
    }

    public SkinCompatManager setSkinStatusBarColorEnable(boolean enable) {
        return this;
    }

    public SkinCompatManager setSkinWindowBackgroundEnable(boolean enable) {
        return this;
    }

    /** Loads the default skin: the app's own resources, already in place. */
    public void loadSkin() {
    }
}
