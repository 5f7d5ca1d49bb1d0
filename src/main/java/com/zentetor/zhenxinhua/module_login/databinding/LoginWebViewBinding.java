/*
 * Binds the two views of the login web page screen, the toolbar and the WebView, by id from the
 * inflated root.
 */
package com.zentetor.zhenxinhua.module_login.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;
import android.webkit.WebView;

import com.zentetor.zhenxinhua.common_ui.MyToolbar;
import com.zentetor.zhenxinhua.module_login.R;

/**
 * 说明：login_activity_webview 的绑定
 */
public class LoginWebViewBinding extends LayoutBinding {

    public final MyToolbar toolbar;
    public final WebView webView;

    public LoginWebViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        toolbar = root.findViewById(R.id.toolbar);
        // A null result here means the layout lacks web_view; the field then stays null.
        webView = root.findViewById(R.id.web_view);
    }
}
