// Stands for skin-support's SkinMaterialViewInflater (not served): the skin helper for Material design widgets (skin-support-design).
// With no skin package loaded the app's own resources are the skin, so it changes nothing.
package skin.support.design.app;

import skin.support.app.SkinLayoutInflater;

public class SkinMaterialViewInflater implements SkinLayoutInflater {
}
