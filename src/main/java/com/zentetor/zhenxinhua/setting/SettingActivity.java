/*
 * Settings screen that wires each row to an action: opening other screens or web pages, clearing
 * the cache, opening the market to rate the app, logging out, and checking for updates. The update
 * check runs in steps. A tap registers a local receiver and starts CheckVersionService, and the
 * receiver compares the broadcast version code with the installed one. A newer version opens
 * UpdateDialog; confirming it stores the download URL and requests storage permissions, and a
 * grant starts downloadApk, which installs the file once it is downloaded. onDestroy unregisters
 * the receiver and disposes of the pending permission request.
 */
package com.zentetor.zhenxinhua.setting;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.fansonlib.base.StringUtils;
import com.example.fansonlib.callback.OnSingleClickListener;
import com.example.fansonlib.network.download.core.DownloadCallback;
import com.example.fansonlib.network.download.core.DownloadHelper;
import com.example.fansonlib.rxbus.MyRxbus2;
import com.example.fansonlib.utils.FileUtils;
import com.example.fansonlib.utils.log.LogHelper;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.example.fansonlib.widget.dialogfragment.DoubleDialog;
import com.example.fansonlib.widget.dialogfragment.base.OnDialogConfirmListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zentetor.zhenxinhua.about_us.AboutUsActivity;
import com.zentetor.zhenxinhua.common_server.bean.CheckVersionBean;
import com.zentetor.zhenxinhua.common_ui.MyToolbar;
import com.zentetor.zhenxinhua.common_ui.dialog.ConfirmDialog;
import com.zentetor.zhenxinhua.edit_info.EditInfoActivity;
import com.zentetor.zhenxinhua.feedback.FeedbackActivity;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseActivity;
import com.zentetor.zhenxinhua.lib_common.utils.CacheUtils;
import com.zentetor.zhenxinhua.lib_common.utils.MarketUtils;
import com.zentetor.zhenxinhua.module_person.R;
import com.zentetor.zhenxinhua.module_person.databinding.SettingBinding;
import com.zentetor.zhenxinhua.service.CheckVersionService;
import com.zentetor.zhenxinhua.tencent_cloud.LogoutCallback;
import com.zentetor.zhenxinhua.tencent_cloud.TencentCloudHelper;
import com.zentetor.zhenxinhua.update.UpdateDialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;

public class SettingActivity extends MyBaseActivity<SettingBinding> {

    /**
     * Created on the first check-version tap and unregistered in onDestroy.
     */
    private VersionUpdateReceiver receiver;

    /**
     * Set when the user confirms the update dialog, and read later by downloadApk once permission
     * is granted.
     */
    private String downloadUrl;

    /**
     * Kept so the permission request can be disposed of if the screen is destroyed before the user
     * answers.
     */
    private Disposable permissionDisposable;

    @Override
    protected int getLayoutId() {
        return R.layout.person_activity_setting;
    }

    @Override
    protected void initView(Bundle bundle) {
        super.initView(bundle);
    }

    @Override
    protected void initData() {
        refreshCacheSize();
    }

    /**
     * Called on start and again after clearing, so the shown size matches what is left on disk.
     */
    private void refreshCacheSize(){
        binding.tvCacheSize.setText(CacheUtils.getCacheSize(this));
    }

    @Override
    protected void initListener() {
        binding.toolbar.setOnClickLeftListener(new MyToolbar.OnClickLeftListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.itemEditInfo.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startNewActivity(EditInfoActivity.class);
            }
        });
        binding.itemAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewActivity(AboutUsActivity.class);
            }
        });
        binding.itemFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewActivity(FeedbackActivity.class);
            }
        });
        binding.itemCheckVersion.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The receiver must be registered before the service starts, so the broadcast is
                // not sent before anyone listens for it.
                registerUpdateReceiver();
                Intent service = new Intent(SettingActivity.this, CheckVersionService.class);
                startService(service);
            }
        });
        binding.itemClearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearCacheDialog();
            }
        });
        binding.itemScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 去应用市场评分
                SharedPrefUtils.getInstance().put("has_score", true);
                MarketUtils.openMarket(StringUtils.getApp().getPackageName(), "");
            }
        });

        binding.itemUserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 用户协议
                ARouter.getInstance().build("/common/web_view")
                        .withString("title", getString(R.string.person_user_agreement))
                        .withString("link", "http://app-host.example/user/privacy")
                        .navigation();
            }
        });
        binding.itemPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 隐私政策
                ARouter.getInstance().build("/common/web_view")
                        .withString("title", getString(R.string.person_privacy_policy))
                        .withString("link", "http://app-host.example/member/agreement")
                        .navigation();
            }
        });
        binding.itemLogout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // 退出登录
                showLogoutDialog();
            }
        });
    }

    /**
     * The cache is cleared only after the user confirms in the dialog.
     */
    private void showClearCacheDialog() {
        DoubleDialog.newInstance(StringUtils.getString(R.string.person_confirm_clear_memory))
                .setOnConfirmListener(new OnDialogConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // 清除缓存
                        CacheUtils.clearCache(SettingActivity.this);
                        refreshCacheSize();
                    }
                })
                .show(getSupportFragmentManager());
    }

    private void showLogoutDialog() {
        // 显示退出登录弹窗
        ConfirmDialog.newInstance(getString(R.string.confirm_logout))
                .setOnConfirmListener(new OnDialogConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Removes the stored user id, which other screens read, for example to
                        // load notices.
                        SharedPrefUtils.getInstance().remove(new String[]{"user_id"});
                        // Posts event 1003 on the shared Rx bus before the cloud logout starts.
                        MyRxbus2.getInstance().send(1003);
                        // 腾讯云登出
                        TencentCloudHelper.logout(new LogoutCallback() {
                            @Override
                            public void onSuccess() {
                                LogHelper.getInstance().logD("腾讯云登出成功");
                            }

                            @Override
                            public void onFailure(String errorMsg) {
                                LogHelper.getInstance().logE("腾讯云登出失败");
                            }
                        });
                        // 跳转登录页
                        ARouter.getInstance().build("/login/index").navigation();
                        finish();
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * The null check makes repeated taps reuse one registration instead of adding duplicate
     * receivers.
     */
    private void registerUpdateReceiver() {
        if (receiver == null) {
            receiver = new VersionUpdateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.zentetor.zhenxinhua.update");
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        }
    }

    /**
     * Handles the version-check broadcast and decides between the update dialog and an "already
     * latest" toast.
     */
    private class VersionUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogHelper.getInstance().logD("BaseUpdateActivity - 接收到版本更新的广播");
            if (intent != null) {
                CheckVersionBean.DataBean bean = intent.getParcelableExtra("param_check_update");
                if (bean != null) {
                    int localVersionCode = StringUtils.getVersionCode(SettingActivity.this);
                    // Only a strictly higher server code counts as an update: local 5 with server
                    // 6 shows the dialog, while local 6 with server 6 shows the toast.
                    if (localVersionCode < bean.getVersion_code()) {
                        showUpdateDialog(bean);
                    } else {
                        ToastUtils.getInstance().
                                showToast(getString(R.string.lib_is_latest_version));
                    }
                }
            }
        }
    }

    /**
     * The dialog is dismissed right after confirming; the download starts only after the
     * permission result comes back.
     */
    protected void showUpdateDialog(CheckVersionBean.DataBean data) {
        final UpdateDialog dialog = new UpdateDialog(SettingActivity.this, data);
        dialog.setOnConfirmListener(new UpdateDialog.OnUpdateConfirmListener() {
            @Override
            public void onConfirm() {
                LogHelper.getInstance().logD("BaseUpdateActivity - 点击下载新版本");
                SettingActivity.this.downloadUrl = data.getDownload_url();
                // 请求存储权限
                requestStoragePermission();

                dialog.dismiss();
            }
        });
        dialog.show();
        LogHelper.getInstance().logD("BaseUpdateActivity - 弹出新版本Window");
    }

    /**
     * Requests write and read storage permissions together, and the consumer gets one combined
     * result that is true only when both are granted.
     */
    private void requestStoragePermission() {
        permissionDisposable = new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        onPermissionResult(result);
                    }

                    public void onPermissionResult(Boolean result) {
                        if (result) {
                            // 申请成功
                            downloadApk();
                        } else {
                            ToastUtils.getInstance().
                                    showToast(getString(R.string.permission_denied_cannot_next_step));
                        }
                    }
                });
    }

    public void downloadApk() {
        ToastUtils.getInstance().showToast(getString(R.string.lib_downloading));
        // The file is saved under the root of external storage with that name, which is why
        // storage permission is needed first.
        DownloadHelper.download(downloadUrl, Environment.getExternalStorageDirectory().getAbsolutePath(),
                "QiPaZhenXinHua", new DownloadCallback<File>() {
                    @Override
                    public void onSuccess(File result) {
                        LogHelper.getInstance().logD("SettingActivity - onDownLoadSuccess : " + result.getName());
                        // Installing goes through the app's file provider, whose authority is the
                        // package name with ".fileprovider" appended.
                        FileUtils.installApk(SettingActivity.this, result,
                                StringUtils.getApp().getPackageName() + ".fileprovider");
                    }

                    @Override
                    public void onFail(Throwable e) {
                        LogHelper.getInstance().logE("SettingActivity - onDownLoadFail : " + e.getMessage());
                    }

                    @Override
                    public void onProgress(int percentage, long totalSize) {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // Only the "not registered" case is swallowed; any other IllegalArgumentException
                // is rethrown.
                if (e.getMessage().contains("Receiver not registered")) {
                    // Ignore this exception. This is exactly what is desired
                } else {
                    // unexpected, re-throw
                    throw e;
                }
            }
        }
        if (permissionDisposable != null) {
            if (!permissionDisposable.isDisposed()) {
                permissionDisposable.dispose();
                permissionDisposable = null;
            }
        }
    }
}
