package app.config;

import java.util.HashMap;
import java.util.Locale;

public class ConfigStore {
    /**
     * Keys are stored lowercased with Locale.ENGLISH, so lookups ignore case and do not depend on
     * the device locale.
     */
    private HashMap<String, String> values = new HashMap<String, String>(20);


    /**
     * Returns the value for a property.
     *
     * @param key      The name of the desired property.
     * @param fallback The fallback value to use if no value was set.
     * @return The value for the desired property, or the fallback value.
     */
    public String getString(String key, String fallback) {
        key = key.toLowerCase(Locale.ENGLISH);
        String value = values.get(key);
        return value != null ? value : fallback;
    }


    public boolean getBoolean(String key, boolean fallback) {
        key = key.toLowerCase(Locale.ENGLISH);
        String value = values.get(key);
        // A stored value other than "true" (any case) reads as false; the fallback is used only
        // when the key is absent.
        return value != null ? Boolean.parseBoolean(value) : fallback;
    }

    public void put(String key, String value) {
        this.values.put(key.toLowerCase(Locale.ENGLISH), value);
    }
}
