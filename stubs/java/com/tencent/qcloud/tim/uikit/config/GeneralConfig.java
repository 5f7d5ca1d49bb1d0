package com.tencent.qcloud.tim.uikit.config;

/**
 * Stand-in for TUIKit's general settings (TUIKit is not served); the app keeps the defaults.
 */
public class GeneralConfig {
}
