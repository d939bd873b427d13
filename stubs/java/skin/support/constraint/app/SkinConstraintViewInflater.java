// Stands for skin-support's SkinConstraintViewInflater (not served): the skin helper for ConstraintLayout (skin-support-constraint-layout).
// With no skin package loaded the app's own resources are the skin, so it changes nothing.
package skin.support.constraint.app;

import skin.support.app.SkinLayoutInflater;

public class SkinConstraintViewInflater implements SkinLayoutInflater {
}
