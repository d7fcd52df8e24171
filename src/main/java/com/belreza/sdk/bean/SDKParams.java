/*
 * Copies the developer config into a map once, trimming each value but not each key.
 */
package com.belreza.sdk.bean;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The developer config, key to value.
 */
public class SDKParams {
    private final Map<String, String> configs = new HashMap<String, String>();

    public SDKParams(Properties properties) {
        for (String key : properties.stringPropertyNames()) {
            // Trim example: a line AppID =  123  is stored under the key AppID with the value 123.
            configs.put(key, properties.getProperty(key).trim());
        }
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    public String getString(String key) {
        return configs.get(key);
    }

    /**
     * Throws NumberFormatException when the value is not a whole number.
     */
    public int getInt(String key) {
        // A missing key passes null to parseInt, which throws NumberFormatException, so call
        // contains first when the key is optional.
        return Integer.parseInt(configs.get(key));
    }

    @Override
    public String toString() {
        return configs.toString();
    }
}
