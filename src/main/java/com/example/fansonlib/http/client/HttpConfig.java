/*
 * Supplies the base URL that HttpManager puts before every path, read again on each call.
 */
package com.example.fansonlib.http.client;

/**
 * 说明：网络请求配置。系统属性 api.base.url 优先于代码设置的地址，使运行可以指向本机的服务
 */
public class HttpConfig {

    public static final String BASE_URL_PROPERTY = "api.base.url";

    private static String sBaseUrl;

    public static void setBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl;
    }

    public static String getBaseUrl() {
        // When the property is unset the stored value is used, which is null before setBaseUrl.
        return System.getProperty(BASE_URL_PROPERTY, sBaseUrl);
    }
}
