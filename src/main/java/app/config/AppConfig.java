package app.config;

import android.content.Context;

/**
 * Application Configuration
 */
public class AppConfig {

    private static ConfigStore config = new ConfigStore();

    public static void init(Context context) {
        loadConfig(context);
    }


    private static void loadConfig(Context context) {
        ConfigXmlLoader loader = new ConfigXmlLoader();
        loader.load(context);
        // The loader's store replaces the default one; with no app_config resource it stays empty,
        // so every getter returns its fallback.
        config = loader.getStore();
    }

    /**
     * If load local bundle or remote bundle
     *
     * @return true: loading local bundle; false loading remote bundle
     */
    public static Boolean isLaunchLocally() {
        return config.getBoolean("launch_locally", false);
    }

    public static String getLaunchUrl() {
        // local_url applies only when launch_locally reads as true; otherwise launch_url is used,
        // and it falls back to an empty string.
        return isLaunchLocally()
                ? config.getString("local_url", "file://assets/index.js")
                : config.getString("launch_url", "");
    }


}
