/*
 * Displays a web page under a toolbar. initView hides the on-screen zoom buttons and sets
 * single-column layout, initData puts the "title" intent extra on the toolbar and loads the "link"
 * extra as the URL, and the toolbar's left button finishes the activity. onDestroy detaches and
 * dismantles the WebView before releasing the toolbar's listener. The screen is reached through
 * the router path on the class.
 */
package com.zentetor.zhenxinhua.module_login.web;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zentetor.zhenxinhua.common_ui.MyToolbar;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseActivity;
import com.zentetor.zhenxinhua.module_login.R;
import com.zentetor.zhenxinhua.module_login.databinding.LoginWebViewBinding;

@Route(path = "/common/web_view")
public class WebViewActivity extends MyBaseActivity<LoginWebViewBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_webview;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        initWebSettings();
    }

    //缩放控制
    private void initWebSettings() {
        binding.webView.getSettings()
                .setDisplayZoomControls(false);
        binding.webView.getSettings()
                .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    @Override
    protected void initData() {
        // A missing extra reads as null and is passed on unchanged as the title or the URL.
        if(getIntent() != null){
            binding.toolbar.setTitle(getIntent().getStringExtra("title"));
            binding.webView.loadUrl(getIntent().getStringExtra("link"));
        }
    }

    @Override
    protected void initListener() {
        binding.toolbar.setOnClickLeftListener(new MyToolbar.OnClickLeftListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 销毁webView
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (binding.webView != null) {
            // Detaching first means the view hierarchy no longer holds the WebView when destroy
            // runs.
            ViewParent parent = binding.webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(binding.webView);
            }

            // destroy() comes last because a WebView must not be used after it. clearCache(true)
            // also removes cached files on disk, not only memory.
            binding.webView.getSettings().setJavaScriptEnabled(false);
            binding.webView.setVisibility(View.GONE);
            binding.webView.removeAllViews();
            binding.webView.clearHistory();
            binding.webView.clearCache(true);
            binding.webView.destroy();
        }
        // Done after the WebView teardown so the toolbar's click listener is released even when
        // binding.webView is null.
        binding.toolbar.destroyListener();
    }
}
