/*
 * Login screen offering phone-and-code, WeChat and QQ login. The phone path sends a code through
 * VerifyCodeViewModel, runs a countdown on the send button when that view model posts, then logs
 * in through the activity's own VerifyLoginViewModel. The WeChat and QQ paths run the platform's
 * auth through their managers, whose callbacks this activity implements, then log in through
 * WxLoginViewModel or QqLoginViewModel. Each result observer stores the user's id, name and avatar
 * in shared preferences. It then opens PerfectInfoActivity when is_register is 0, or sends event
 * 1002 on MyRxbus2 and closes the screen.
 */
package com.zentetor.zhenxinhua.module_login.login;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.fansonlib.base.BaseViewModel;
import com.example.fansonlib.rxbus.MyRxbus2;
import com.example.fansonlib.utils.KeyboardUtils;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.qq.QqLoginCallback;
import com.zentetor.qq.QqLoginManager;
import com.zentetor.wxapi.wechatLogin.WxLoginCallback;
import com.zentetor.wxapi.wechatLogin.WxLoginManager;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;
import com.zentetor.zhenxinhua.common_server.bean.LoginBean;
import com.zentetor.zhenxinhua.common_ui.MyToolbar;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseVmActivity;
import com.zentetor.zhenxinhua.lib_common.utils.ValidateUtils;
import com.zentetor.zhenxinhua.module_login.R;
import com.zentetor.zhenxinhua.module_login.databinding.LoginActivityBindingImpl;
import com.zentetor.zhenxinhua.module_login.perfect_info.PerfectInfoActivity;
import com.zentetor.zhenxinhua.module_login.qq_login.QqLoginViewModel;
import com.zentetor.zhenxinhua.module_login.verify_code.VerifyCodeViewModel;
import com.zentetor.zhenxinhua.module_login.wx_login.WxLoginViewModel;

import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

@Route(path = "/login/index")
public class LoginActivity extends MyBaseVmActivity<VerifyLoginViewModel, LoginActivityBindingImpl> implements QqLoginCallback, WxLoginCallback {

    /**
     * This and the two view models below are created on first use, and each gets its single
     * observer at that moment, so repeated taps reuse one observer.
     */
    private VerifyCodeViewModel verifyCodeViewModel;
    private QqLoginViewModel qqLoginViewModel;
    private WxLoginViewModel wxLoginViewModel;
    /**
     * The running countdown's subscription, kept so onDestroy can stop it.
     */
    private io.reactivex.disposables.Disposable disposable;

    @Override
    protected VerifyLoginViewModel createViewModel() {
        return getVerifyLoginViewModel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_login;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The agreement checkbox starts from the "agree_agreement" preference and is unchecked
        // when that preference was never stored.
        binding.cbAgreement.setSelect(SharedPrefUtils.getInstance().getBoolean("agree_agreement", false));
    }

    protected VerifyLoginViewModel getVerifyLoginViewModel() {
        return obtainViewModel(VerifyLoginViewModel.class);
    }

    @Override
    protected void observeViewModel() {
        // Receives the result of the phone login started in doLogin.
        getViewModel().getResultData().observe(this, new Observer<LoginBean.DataBean>() {
            @Override
            public void onChanged(@Nullable LoginBean.DataBean dataBean) {
                handleLoginResult(dataBean);
            }

            public void handleLoginResult(@Nullable LoginBean.DataBean dataBean) {
                // A result counts as a login only if it has a user with a non-empty id; anything
                // else is ignored.
                if (dataBean != null && dataBean.getUser() != null && !TextUtils.isEmpty(dataBean.getUser().getId())) {
                    binding.etVerifyCode.setText("");// 清空验证码
                    SharedPrefUtils.getInstance().putString("user_id", dataBean.getUser().getId());
                    SharedPrefUtils.getInstance().putString("user_name", dataBean.getUser().getName());
                    SharedPrefUtils.getInstance().putString("user_avatar", dataBean.getUser().getAvatar_url());
                    // An is_register of 0 sends the user to complete their profile; any other
                    // value announces event 1002 and closes the screen.
                    if (dataBean.getIs_register() == 0) {
                        jumpToPerfectInfo();
                    } else {
                        MyRxbus2.getInstance().send(1002);
                        finish();
                    }
                }
            }
        });
    }

    public void jumpToPerfectInfo() {
        startNewActivity(PerfectInfoActivity.class);
    }

    /**
     * Nothing is loaded on start; every request follows a user action.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        binding.toolbar.setOnClickLeftListener(new MyToolbar.OnClickLeftListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.tvSendCode.setOnClickListener(new View.OnClickListener() {// 发送验证码
            @Override
            public void onClick(View v) {
                sendVerifyCode();
            }
        });

        binding.btnLogin.setOnClickListener(new View.OnClickListener() {// 提交登录
            @Override
            public void onClick(View v) {
                doLogin();
            }
        });

        binding.tvUserAgreement.setOnClickListener(new View.OnClickListener() {// 《用户协议》
            @Override
            public void onClick(View v) {
                // Both legal links open in the shared web view route, each given a title and a
                // link.
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/common/web_view")
                        .withString("title", getString(R.string.login_user_agreement))
                        .withString("link", "http://app.example/user/privacy")
                        .navigation();
            }
        });

        binding.tvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {// 《隐私政策》
            @Override
            public void onClick(View v) {
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/common/web_view")
                        .withString("title", getString(R.string.login_privacy_policy))
                        .withString("link", "http://app.example/member/agreement")
                        .navigation();
            }
        });

        binding.ivWxLogin.setOnClickListener(new View.OnClickListener() {// 微信登录
            @Override
            public void onClick(View v) {
                // Starts WeChat auth with this activity as the callback; the outcome returns
                // through onWxLoginSuccess, onWxLoginFailed or onWxAuthCancel.
                WxLoginManager.getInstance(LoginActivity.this)
                        .login(LoginActivity.this);
            }
        });

        binding.ivQqLogin.setOnClickListener(new View.OnClickListener() {// QQ登录
            @Override
            public void onClick(View v) {
                // Starts QQ auth with this activity as both context and callback; its result also
                // depends on the forwarding in onActivityResult below.
                QqLoginManager.getInstance()
                        .login(LoginActivity.this, LoginActivity.this);
            }
        });

        binding.etPhone.addTextChangedListener(new TextWatcher() {// 输入手机号
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String inputPhone = s.toString();
                // onTextChanged fires on every edit, so focus also moves when a longer entry is
                // trimmed back to 11 characters; only the length is checked here, not the format.
                if (inputPhone.length() == 11) {// 输入11位手机号自动跳转到下一个输入框
                    binding.etPhone.clearFocus();
                    binding.etVerifyCode.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        binding.etVerifyCode.addTextChangedListener(new TextWatcher() {// 输入验证码
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String inputVerifyCode = s.toString();
                // As with the phone field, only the length of 6 is checked here; the format is
                // checked in doLogin.
                if (inputVerifyCode.length() == 6) {// 输入6位验证码，隐藏键盘
                    KeyboardUtils.hideSoftInput(binding.etVerifyCode);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to QqLoginManager so the QQ login started in the listener above
        // can receive them.
        QqLoginManager.getInstance()
                .onActivityResult(requestCode, resultCode, data);
    }

    private void sendVerifyCode() {
        String inputPhone = binding.etPhone.getText().toString();
        // An invalid phone number is ignored without any message.
        if (ValidateUtils.isMobile(inputPhone)) {
            if (verifyCodeViewModel == null) {
                verifyCodeViewModel = obtainViewModel(VerifyCodeViewModel.class);
                verifyCodeViewModel.getResultData().observe(this, new Observer<DataNullBean.DataBean>() {
                    @Override
                    public void onChanged(@Nullable DataNullBean.DataBean dataBean) {
                        // Each value posted by VerifyCodeViewModel starts a countdown.
                        startCountdown(dataBean);
                    }

                    public void startCountdown(@Nullable DataNullBean.DataBean dataBean) {
                        // Disabling the send button blocks a second request, and so a second
                        // countdown, until this one completes. intervalRange(1, 61, 0, 1, SECONDS)
                        // emits 1 up to 61, the first at once and then one per second; it ticks on
                        // an io thread and is handled on the main thread.
                        binding.tvSendCode.setEnabled(false);
                        // 每秒更新一次，共60秒
                        disposable = Flowable.intervalRange(1L, 61L, 0L, 1L, TimeUnit.SECONDS)
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .doOnNext(new io.reactivex.functions.Consumer<Long>() {
                                    @Override
                                    public void accept(Long val) throws Exception {
                                        updateCountdown(val);
                                    }

                                    public void updateCountdown(Long val) {
                                        // Counts down from 60: the first value, 1, shows "59s",
                                        // and value 30 shows "30s".
                                        String countdownStr = 60L - val + "s";
                                        binding.tvSendCode.setText(countdownStr);
                                    }
                                }).doOnComplete(new io.reactivex.functions.Action() {
                                    @Override
                                    public void run() {
                                        // Completion follows the last value and returns the button
                                        // to its enabled, untimed state.
                                        binding.tvSendCode.setEnabled(true);
                                        binding.tvSendCode.setText(getString(R.string.login_send_verify_code));// 还原发送验证码状态
                                    }
                                }).subscribe();
                    }
                });
            }
            // Sent on every valid tap, including the first, once the observer is in place.
            verifyCodeViewModel.sendVerifyCode(inputPhone);
        }
    }

    private void doLogin() {
        // The agreement must be ticked before either field is checked.
        if (!binding.cbAgreement.isSelect()) {
            ToastUtils.getInstance().showToast(getString(R.string.login_please_agree_agreement));
        } else {
            String inputPhone = binding.etPhone.getText().toString();
            String inputVerifyCode = binding.etVerifyCode.getText().toString();
            if (ValidateUtils.isMobile(inputPhone)
                    && ValidateUtils.isVerifyCode(inputVerifyCode)) {// 手机号和验证码都通过验证时
                // Loading is shown only once both values pass; the outcome then reaches the
                // observer in observeViewModel.
                showLoading();
                viewModel.loginByPhone(inputPhone, inputVerifyCode);
            } else {
                ToastUtils.getInstance().showToast(getString(R.string.login_input_correct_phone_verify));
            }
        }
    }

    /**
     * Cancel needs no cleanup, because loading is shown only after auth succeeds, in loginWithWx.
     */
    @Override
    public void onWxAuthCancel() {

    }

    @Override
    public void onWxLoginSuccess(String unionId, String openId, String name, String photoUrl) {
        // The openId is not forwarded, and email is passed as an empty string.
        loginWithWx(unionId, name, photoUrl, "");
    }

    private void loginWithWx(String unionId, String name, String photoUrl, String email) {
        // Created and observed once, on the first WeChat login; later logins reuse both.
        if (wxLoginViewModel == null) {
            wxLoginViewModel = obtainViewModel(WxLoginViewModel.class);
            wxLoginViewModel.getResultData().observe(this, new Observer<LoginBean.DataBean>() {
                @Override
                public void onChanged(@Nullable LoginBean.DataBean dataBean) {
                    handleLoginResult(dataBean);
                }

                public void handleLoginResult(@Nullable LoginBean.DataBean dataBean) {
                    // Hiding first clears the loading state for every posted value, including
                    // values ignored below.
                    hideLoading();
                    if (dataBean != null && dataBean.getUser() != null && !TextUtils.isEmpty(dataBean.getUser().getId())) {
                        SharedPrefUtils.getInstance().putString("user_id", dataBean.getUser().getId());
                        SharedPrefUtils.getInstance().putString("user_name", dataBean.getUser().getName());
                        SharedPrefUtils.getInstance().putString("user_avatar", dataBean.getUser().getAvatar_url());
                        if (dataBean.getIs_register() == 0) {
                            // Same routing as the phone login: new users complete their profile,
                            // and others trigger event 1002 and close the screen.
                            startNewActivity(PerfectInfoActivity.class);
                        } else {
                            MyRxbus2.getInstance().send(1002);
                            finish();
                        }
                    }
                }
            });
        }
        showLoading();
        // Arguments go as union id, an empty string, photo URL, then name.
        wxLoginViewModel.login(unionId, "", photoUrl, name);
    }

    @Override
    public void onWxLoginFailed(String msg) {
        // Failures are reported only by a message; no loading was shown, so none has to be hidden.
        ToastUtils.getInstance().showMessage(msg);
    }

    /**
     * As with WeChat, a cancel leaves nothing to undo.
     */
    @Override
    public void onQqAuthCancel() {

    }

    @Override
    public void onQqLoginSuccess(String unionId, String name, String sex, String photoUrl) {
        loginWithQq(unionId, name, sex, photoUrl);
    }

    private void loginWithQq(String unionId, String name, String sex, String photoUrl) {
        if (qqLoginViewModel == null) {
            qqLoginViewModel = obtainViewModel(QqLoginViewModel.class);
            qqLoginViewModel.getResultData().observe(this, new Observer<LoginBean.DataBean>() {
                @Override
                public void onChanged(@Nullable LoginBean.DataBean dataBean) {
                    handleLoginResult(dataBean);
                }

                public void handleLoginResult(@Nullable LoginBean.DataBean dataBean) {
                    hideLoading();
                    // Same checks and routing as the WeChat observer above.
                    if (dataBean != null && dataBean.getUser() != null && !TextUtils.isEmpty(dataBean.getUser().getId())) {
                        SharedPrefUtils.getInstance().putString("user_id", dataBean.getUser().getId());
                        SharedPrefUtils.getInstance().putString("user_name", dataBean.getUser().getName());
                        SharedPrefUtils.getInstance().putString("user_avatar", dataBean.getUser().getAvatar_url());
                        if (dataBean.getIs_register() == 0) {
                            startNewActivity(PerfectInfoActivity.class);
                        } else {
                            MyRxbus2.getInstance().send(1002);
                            finish();
                        }
                    }
                }
            });
        }
        showLoading();
        // Same argument order as the WeChat login: union id, empty string, photo URL, name.
        qqLoginViewModel.login(unionId, "", photoUrl, name);
    }

    @Override
    public void onQqLoginFailed(String msg) {
        ToastUtils.getInstance().showMessage(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a countdown that is still running, so it does not update the send button after the
        // screen is gone.
        if (disposable != null
                && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }
}
