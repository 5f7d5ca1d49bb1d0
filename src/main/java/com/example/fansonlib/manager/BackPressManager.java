package com.example.fansonlib.manager;

/**
 * 说明：返回键处理，页面实现 BackPressHandler 表示自己能处理返回键
 */
public class BackPressManager {

    /**
     * 同 helper.backpress.BackPressHandler：处理了返回 true
     */
    public interface BackPressHandler extends com.example.fansonlib.helper.backpress.BackPressHandler {
    }
}
