/*
 * Implemented by a page that may take the back key; returning false lets the host handle it.
 */
package com.example.fansonlib.helper.backpress;

/**
 * 说明：可以处理返回键的页面，处理了返回 true
 */
public interface BackPressHandler {

    boolean onBackPressed();
}
