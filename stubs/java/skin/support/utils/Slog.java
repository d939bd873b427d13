// Stands for skin-support's Slog (skin.support:skin-support; not served): its log switch.
package skin.support.utils;

public final class Slog {
    public static boolean DEBUG = false;

    private Slog() {
    }
}
