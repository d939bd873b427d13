// Stands for skin-support's SkinLayoutInflater (skin.support:skin-support; not served): a helper that
// makes skinnable views of one widget family.
package skin.support.app;

public interface SkinLayoutInflater {
}
