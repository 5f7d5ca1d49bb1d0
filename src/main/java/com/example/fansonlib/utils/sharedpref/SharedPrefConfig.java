/*
 * Holds the SharedPreferences file name, "shared_pref" unless the Builder sets another.
 */
package com.example.fansonlib.utils.sharedpref;

/**
 * 说明：键值对缓存的配置
 */
public class SharedPrefConfig {

    private final String fileName;

    private SharedPrefConfig(Builder builder) {
        this.fileName = builder.fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public static class Builder {
        private String fileName = "shared_pref";

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public SharedPrefConfig build() {
            return new SharedPrefConfig(this);
        }
    }
}
