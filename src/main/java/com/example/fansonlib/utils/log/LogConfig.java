/*
 * Immutable logging settings made through Builder; the defaults are debug off and the tag
 * "LogHelper".
 */
package com.example.fansonlib.utils.log;

/**
 * 说明：日志配置
 */
public class LogConfig {

    private final boolean debug;
    private final String tag;

    /**
     * Values are copied at build time, so later changes to the Builder do not reach this object.
     */
    private LogConfig(Builder builder) {
        this.debug = builder.debug;
        this.tag = builder.tag;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getTag() {
        return tag;
    }

    public static class Builder {
        private boolean debug;
        private String tag = "LogHelper";

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public LogConfig build() {
            return new LogConfig(this);
        }
    }
}
