/*
 * Screen for binding or changing the user's phone number. Callers open it through start for a
 * result, and the isBind extra picks the title, the tip's visibility and the success text. Tapping
 * get-code checks the number and asks VerifyCodeViewModel to send a code; each successful send
 * then disables that button during a 60-second countdown. Confirm checks both fields and calls
 * BindPhoneNumViewModel.bindPhone. When that succeeds, a result dialog appears, and its confirm
 * button returns the entered number with result code 1002.
 */
package com.zentetor.zhenxinhua.bind.phone_num;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;

import com.example.fansonlib.base.BaseViewModel;
import com.example.fansonlib.utils.KeyboardUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_mvm.verify_code.VerifyCodeViewModel;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;
import com.zentetor.zhenxinhua.common_ui.MyToolbar;
import com.zentetor.zhenxinhua.common_ui.dialog.LoadingDialog;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseVmActivity;
import com.zentetor.zhenxinhua.lib_common.utils.ValidateUtils;
import com.zentetor.zhenxinhua.lib_common.utils.filter.TextInputFilter;
import com.zentetor.zhenxinhua.module_person.R;
import com.zentetor.zhenxinhua.module_person.databinding.PersonActivityBindPhoneNumBinding;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class BindPhoneActivity extends MyBaseVmActivity {
    /**
     * Created on the first valid get-code tap only, so the screen does not set it up unless a code
     * is requested.
     */
    private VerifyCodeViewModel verifyCodeViewModel;
    /**
     * A single dialog is reused, and a fresh confirm listener is attached each time it is shown.
     */
    private LoadingDialog resultDialog;
    /**
     * Holds the running countdown so onDestroy can stop it. Each new countdown replaces the
     * reference.
     */
    private Disposable disposable;
    /**
     * Binding mode is the default when the intent lacks the extra.
     */
    private boolean isBind = true;

    @Override
    protected BaseViewModel createViewModel() {
        return getPhoneNumViewModel();
    }

    /**
     * The caller gets request code 1001 back in onActivityResult, and the returned bundle holds
     * the number under "phone_num".
     */
    public static void start(Activity activity, boolean isBind) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        intent.putExtra("isBind", isBind);
        activity.startActivityForResult(intent, 1001);
    }

    protected BindPhoneNumViewModel getPhoneNumViewModel() {
        // ViewModelProviders hands back the same instance for this activity on repeated calls,
        // including across configuration changes.
        return ViewModelProviders.of(this).get(BindPhoneNumViewModel.class);
    }

    @Override
    protected void observeViewModel() {
        ((BindPhoneNumViewModel) viewModel).getLiveData().observe(this, new Observer<DataNullBean.DataBean>() {
            @Override
            public void onChanged(@Nullable DataNullBean.DataBean data) {
                // Any emitted value counts as success, because BindPhoneNumViewModel sets liveData
                // only in onSuccess; the payload itself is not read.
                hideLoading();
                showResultDialog(true, isBind ? getString(R.string.person_bind_phone_num_success) : getString(R.string.person_change_phone_num_success));
            }
        });
    }

    /**
     * The parameter named context carries the dialog message, not an Android Context. In this file
     * it is only called with isSuccess true.
     */
    private void showResultDialog(boolean isSuccess, String context) {
        if (resultDialog == null) {
            resultDialog = new LoadingDialog(this);
        }
        resultDialog.setOnConfirmListener(new LoadingDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                Intent data = new Intent();
                Bundle bundle = new Bundle();
                // The number is read from the input field at the moment the dialog is confirmed.
                bundle.putString("phone_num", ((PersonActivityBindPhoneNumBinding) binding).etPhoneNum.getText().toString());
                data.putExtras(bundle);
                setResult(1002, data);

                finish();
            }
        });
        resultDialog.setSuccess(isSuccess);
        resultDialog.setMessage(context);
        resultDialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.person_activity_bind_phone_num;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // After the base setup, each input keeps only its first existing filter and gets
        // TextInputFilter appended. Index 0 requires the view to already have at least one filter,
        // otherwise an ArrayIndexOutOfBoundsException is thrown.
        super.initView(savedInstanceState);

        ((PersonActivityBindPhoneNumBinding) binding).etPhoneNum.setFilters(new InputFilter[]{((PersonActivityBindPhoneNumBinding) binding).etPhoneNum.getFilters()[0], new TextInputFilter()});
        ((PersonActivityBindPhoneNumBinding) binding).etVerifyCode.setFilters(new InputFilter[]{((PersonActivityBindPhoneNumBinding) binding).etVerifyCode.getFilters()[0], new TextInputFilter()});
    }

    @Override
    protected void initData() {
        // Without an intent the defaults stay in place: binding mode, plus the layout's own title
        // and tip visibility.
        if (getIntent() != null) {
            isBind = getIntent().getBooleanExtra("isBind", true);

            ((PersonActivityBindPhoneNumBinding) binding).toolbar.setTitle(isBind ? getString(R.string.person_bind_phone_num) : getString(R.string.person_change_phone_num));
            ((PersonActivityBindPhoneNumBinding) binding).tvTip.setVisibility(isBind ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void initListener() {
        ((PersonActivityBindPhoneNumBinding) binding).toolbar.setOnClickLeftListener(new MyToolbar.OnClickLeftListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ((PersonActivityBindPhoneNumBinding) binding).btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNum = ((PersonActivityBindPhoneNumBinding) binding).etPhoneNum.getText().toString();
                String verifyCode = ((PersonActivityBindPhoneNumBinding) binding).etVerifyCode.getText().toString();
                // Both checks must pass before loading is shown and the request is sent. Otherwise
                // a single toast covers a bad value in either field.
                if (ValidateUtils.isMobile(phoneNum) && ValidateUtils.isVerifyCode(verifyCode)) {
                    showLoading();
                    ((BindPhoneNumViewModel) viewModel).bindPhone(phoneNum, verifyCode);
                } else {
                    ToastUtils.getInstance().showToast(getString(R.string.person_please_input_phone_num_verify_code));
                }
            }
        });

        ((PersonActivityBindPhoneNumBinding) binding).tvGetVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestVerifyCode();
            }
        });

        ((PersonActivityBindPhoneNumBinding) binding).etPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Move on to the code field once a full 11-digit number is entered
            @Override
            public void onTextChanged(CharSequence text, int i, int i1, int i2) {
                // Fires whenever the text is exactly 11 characters long, whether it was typed or
                // pasted.
                if (text.toString().length() == 11) {
                    ((PersonActivityBindPhoneNumBinding) binding).etPhoneNum.clearFocus();
                    ((PersonActivityBindPhoneNumBinding) binding).etVerifyCode.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        ((PersonActivityBindPhoneNumBinding) binding).etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Hide the keyboard once the 6-digit code is complete
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() == 6) {
                    KeyboardUtils.hideKeyboard(((PersonActivityBindPhoneNumBinding) binding).etVerifyCode);
                }
            }
        });
    }

    private void requestVerifyCode() {
        String phoneNum = ((PersonActivityBindPhoneNumBinding) binding).etPhoneNum.getText().toString();
        // An invalid number is ignored silently, with no toast and no request.
        if (ValidateUtils.isMobile(phoneNum)) {
            // The view model and its observer are created on the first request only, so repeated
            // taps add no extra observers; every tap still calls sendVerifyCode.
            if (verifyCodeViewModel == null) {
                verifyCodeViewModel = (VerifyCodeViewModel) obtainViewModel(VerifyCodeViewModel.class);
                verifyCodeViewModel.getLiveData().observe(this, new Observer<DataNullBean.DataBean>() {
                    // Runs on each successful send: it disables the button and starts the
                    // countdown. observeOn moves every tick and the completion onto the main
                    // thread, where the view updates must happen.
                    @Override
                    public void onChanged(@Nullable DataNullBean.DataBean data) {
                        ((PersonActivityBindPhoneNumBinding) binding).tvGetVerifyCode.setEnabled(false);
                        // Count down 60 seconds before another code can be requested
                        disposable = Flowable.intervalRange(1L, 61L, 0L, 1L, TimeUnit.SECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnNext(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long aLong) throws Exception {
                                        // intervalRange(1, 61, 0, 1 s) emits the values 1 to 61,
                                        // the first at once and then one per second. The label
                                        // shows 60 minus the value, so the first tick shows 59s.
                                        // doOnComplete re-enables the button after about 60
                                        // seconds.
                                        String countdownStr = (60L - aLong) + "s";
                                        ((PersonActivityBindPhoneNumBinding) binding).tvGetVerifyCode.setText(countdownStr);
                                    }
                                }).doOnComplete(new io.reactivex.functions.Action() {
                                    @Override
                                    public void run() throws Exception {
                                        ((PersonActivityBindPhoneNumBinding) binding).tvGetVerifyCode.setEnabled(true);
                                        ((PersonActivityBindPhoneNumBinding) binding).tvGetVerifyCode.setText(getString(R.string.person_get_verify_code));
                                    }
                                })
                                .subscribe();
                    }
                });
            }
            verifyCodeViewModel.sendVerifyCode(phoneNum);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks no longer touch the binding once the activity is
        // gone.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }
}
