// Stands for skin-support's SkinCardViewInflater (not served): the skin helper for CardView (skin-support-cardview).
// With no skin package loaded the app's own resources are the skin, so it changes nothing.
package skin.support.app;

public class SkinCardViewInflater implements SkinLayoutInflater {
}
