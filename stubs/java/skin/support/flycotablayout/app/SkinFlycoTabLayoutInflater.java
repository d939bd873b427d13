// Stands for skin-support's SkinFlycoTabLayoutInflater (not served): the skin helper for FlycoTabLayout (skin-support-flycotablayout).
// With no skin package loaded the app's own resources are the skin, so it changes nothing.
package skin.support.flycotablayout.app;

import skin.support.app.SkinLayoutInflater;

public class SkinFlycoTabLayoutInflater implements SkinLayoutInflater {
}
