/*
 * Shows the signed-in user's profile and lets them change avatar, nickname, gender, birthday and
 * signature, and bind or unbind QQ and WeChat accounts. On start, initData loads the profile
 * through the UserInfoViewModel, and its result fills the screen via showUserInfo. Each edit
 * dialog stores the chosen value in a field, then submitEditInfo sends a key/value pair. When the
 * server echoes the key back, onEditInfoSaved reads that same field to update the view and
 * broadcasts the change on the Rx bus. The avatar goes through a permission request, the picker,
 * the cropper and an upload, and only then submitEditInfo with the uploaded URL. The other view
 * models are created lazily on first use, so each LiveData observer is registered once.
 */
package com.zentetor.zhenxinhua.edit_info;

import android.Manifest;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.example.fansonlib.base.BaseViewModel;
import com.example.fansonlib.image.ImageLoader;
import com.example.fansonlib.rxbus.MyRxbus2;
import com.example.fansonlib.utils.DateUtils;
import com.example.fansonlib.utils.UriUtils;
import com.example.fansonlib.utils.log.LogHelper;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.example.fansonlib.widget.dialogfragment.ConfirmDialog;
import com.example.fansonlib.widget.dialogfragment.base.OnConfirmListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zentetor.qq.QqLoginCallback;
import com.zentetor.qq.QqLoginManager;
import com.zentetor.wxapi.wechatLogin.WxLoginCallback;
import com.zentetor.wxapi.wechatLogin.WxLoginManager;
import com.zentetor.zhenxinhua.bind.phone_num.BindPhoneActivity;
import com.zentetor.zhenxinhua.bind.qq_wx.BindQqWxViewModel;
import com.zentetor.zhenxinhua.bind.unbind_qq_wx.UnbindQqWxViewModel;
import com.zentetor.zhenxinhua.common_mvm.upload_avatar.UploadAvatarViewModel;
import com.zentetor.zhenxinhua.common_mvm.user_info.UserInfoViewModel;
import com.zentetor.zhenxinhua.common_server.bean.BindQqWxBean;
import com.zentetor.zhenxinhua.common_server.bean.EditInfoBean;
import com.zentetor.zhenxinhua.common_server.bean.UploadPictureBean;
import com.zentetor.zhenxinhua.common_server.bean.UserInfoBean;
import com.zentetor.zhenxinhua.common_ui.MyToolbar;
import com.zentetor.zhenxinhua.common_ui.dialog.EditNicknameDialog;
import com.zentetor.zhenxinhua.common_ui.dialog.EditSignatureDialog;
import com.zentetor.zhenxinhua.common_ui.dialog.SelectAvatarDialog;
import com.zentetor.zhenxinhua.common_ui.dialog.SelectGenderDialog;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseVmActivity;
import com.zentetor.zhenxinhua.lib_common.bean.EditInfo;
import com.zentetor.zhenxinhua.lib_common.impl.ImageLoaderEngine;
import com.zentetor.zhenxinhua.lib_common.utils.AgeCalculator;
import com.zentetor.zhenxinhua.module_person.R;
import com.zentetor.zhenxinhua.module_person.databinding.PersonActivityEditInfoBinding;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 修改个人信息
 */
public class EditInfoActivity extends MyBaseVmActivity<BaseViewModel, PersonActivityEditInfoBinding> {

    /**
     * Pending values chosen in the dialogs. onEditInfoSaved reads them once the server confirms a
     * key, so each must be set before submitEditInfo is called for that key. avatarUrl is filled
     * from the upload response, and age is derived from the chosen birthday.
     */
    private String avatarUrl, nickname, gender, age, signature, birthday;
    private EditInfoViewModel editInfoViewModel;
    private UploadAvatarViewModel uploadAvatarViewModel;
    private BindQqWxViewModel bindQqWxViewModel;
    private UnbindQqWxViewModel unbindQqWxViewModel;
    private EditNicknameDialog editNicknameDialog;
    private SelectGenderDialog selectGenderDialog;
    private EditSignatureDialog editSignatureDialog;
    private TimePickerView birthdayPicker;
    /**
     * Kept so onDestroy can dispose the permission request if it is still running.
     */
    private Disposable permissionSubscription;
    private SelectAvatarDialog selectAvatarDialog;
    /**
     * Each confirm dialog is built on first use and reused on later taps.
     */
    private ConfirmDialog unbindQqDialog, unbindWxDialog;

    @Override
    protected BaseViewModel createViewModel() {
        // The base view model is the user-info one. observeViewModel and initData cast
        // getViewModel() back to UserInfoViewModel, so this must keep returning that type.
        return createUserInfoViewModel();
    }

    /**
     * A separate protected factory lets a subclass supply another UserInfoViewModel.
     * ViewModelProviders ties the instance to this activity.
     */
    protected UserInfoViewModel createUserInfoViewModel() {
        return ViewModelProviders.of(this).get(UserInfoViewModel.class);
    }

    /**
     * The observer is bound to this activity's lifecycle, so it stops receiving updates once the
     * activity is destroyed.
     */
    @Override
    protected void observeViewModel() {
        ((UserInfoViewModel) getViewModel()).getLiveData().observe(this, new Observer<UserInfoBean.DataBean>() {
            @Override
            public void onChanged(@Nullable UserInfoBean.DataBean dataBean) {
                // Hides the loading shown in initData on every delivery, including a null one.
                hideLoading();
                showUserInfo(dataBean);
            }
        });
    }

    /**
     * Null data leaves the screen as laid out. Empty fields fall back to placeholder strings, and
     * editNickname and editSignature later compare against those placeholders to tell a real value
     * from an empty one.
     */
    private void showUserInfo(UserInfoBean.DataBean dataBean) {
        if (dataBean != null) {
            // 头像
            if (TextUtils.isEmpty(dataBean.getAvatar_url())) {
                ImageLoader.getInstance().loadImage(this, binding.ivAvatar, R.mipmap.ic_person);
            } else {
                ImageLoader.getInstance().loadImage(this, binding.ivAvatar, dataBean.getAvatar_url());
            }
            // 昵称
            binding.tvNickname.setText
                    (TextUtils.isEmpty(dataBean.getName()) ? getString(R.string.please_input) : dataBean.getName());
            // 性别
            if (TextUtils.equals(dataBean.getGender(), "male")) {
                binding.tvGender.setText(getString(R.string.male));
            } else if (TextUtils.equals(dataBean.getGender(), "female")) {
                binding.tvGender.setText(getString(R.string.female));
            } else {
                // Any gender other than "male" or "female", null included, shows the select
                // prompt.
                binding.tvGender.setText(getString(R.string.please_select));
            }
            // 生日
            binding.tvBirthday.setText
                    (TextUtils.isEmpty(dataBean.getBirthday()) ? getString(R.string.please_select) : dataBean.getBirthday());
            // 个性签名
            binding.tvSignature.setText
                    (TextUtils.isEmpty(dataBean.getSignature()) ? getString(R.string.person_no_signature) : dataBean.getSignature());
            // 手机号
            binding.tvPhone.setText(dataBean.getPhone_num());
            // QQ
            binding.switchQq.setChecked(dataBean.getIs_bind_qq() == 1);
            // 微信
            binding.switchWechat.setChecked(dataBean.getIs_bind_wx() == 1);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.person_activity_edit_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
    }

    @Override
    protected void initData() {
        // Loading is hidden when the user-info LiveData delivers. The user id is read from shared
        // preferences.
        showLoading();
        ((UserInfoViewModel) getViewModel()).loadUserInfo(SharedPrefUtils.getInstance().getString("user_id"));
    }


    @Override
    protected void initListener() {
        // The switches don't flip themselves on tap. Their checked state changes only when a bind
        // or unbind response arrives, so the click handlers below read the old state to decide
        // what to do.
        binding.switchWechat.setCanToggle(false);
        binding.switchQq.setCanToggle(false);
        // 关闭
        binding.toolbar.setOnClickLeftListener(new MyToolbar.OnClickLeftListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // 头像
        binding.layoutAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestAvatarPermission();
            }
        });
        // 昵称
        binding.layoutNickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editNickname();
            }
        });
        // 性别
        binding.layoutGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectGender();
            }
        });
        // 生日
        binding.layoutBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectBirthday();
            }
        });
        // 个性签名
        binding.layoutSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editSignature();
            }
        });
        // 微信
        binding.switchWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked means the account is currently bound, so a tap asks to unbind. Unchecked
                // starts WeChat authorization.
                if (binding.switchWechat.isChecked()) {
                    confirmUnbindWx();
                } else bindWechat();
            }
        });

        // QQ
        binding.switchQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (binding.switchQq.isChecked()) {
                    confirmUnbindQq();
                } else bindQq();
            }
        });
        // 绑定手机号
        binding.layoutPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes true when the phone label is empty. onActivityResult handles request 1001
                // with result 1002 as the return from binding.
                BindPhoneActivity.start(EditInfoActivity.this, TextUtils.isEmpty(
                        binding.tvPhone.getText().toString()));
            }
        });
    }

    /**
     * Runs WeChat authorization. On success, the unionId, not the openid, goes to bindQqWx as the
     * account identifier, with way "wechat". Cancelling does nothing, so the switch stays
     * unchecked.
     */
    private void bindWechat() {
        WxLoginManager.getInstance(getBaseContext()).login(new WxLoginCallback() {
            @Override
            public void onWxAuthCancel() {
            }

            @Override
            public void onWxLoginSuccess(String unionId, String openid, String nickname, String headUrl) {
                bindQqWx(unionId, nickname, headUrl, "wechat");
            }

            @Override
            public void onWxLoginFailed(String msg) {
                ToastUtils.getInstance().showToast(msg);
            }
        });
    }

    /**
     * QQ counterpart of bindWechat, sending unionId with way "qq". Activity results that
     * onActivityResult doesn't match are forwarded to QqLoginManager.
     */
    private void bindQq() {
        QqLoginManager.getInstance().login(this, new QqLoginCallback() {
            @Override
            public void onQqLoginSuccess(String unionId, String nickname, String sex, String headUrl) {
                bindQqWx(unionId, nickname, headUrl, "qq");
            }

            @Override
            public void onQqAuthCancel() {

            }

            @Override
            public void onQqLoginFailed(String message) {
                ToastUtils.getInstance().showToast(message);
            }
        });
    }

    /**
     * 确认取消绑定QQ
     */
    private void confirmUnbindQq() {
        // The dialog and its listener are created once, and later calls only reshow it. Confirming
        // sends way "qq"; cancelling or tapping outside leaves the switch checked.
        if (unbindQqDialog == null) {
            unbindQqDialog = ConfirmDialog.show(getString(R.string.tip),
                    getString(R.string.person_determine_unbind_qq));
            unbindQqDialog.setCancelOutside(true);
            unbindQqDialog.setOnConfirmListener(new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    unbindQqWx("qq");
                }
            });
        }
        unbindQqDialog.showDialog(getSupportFragmentManager());
    }

    /**
     * 确认取消绑定微信
     */
    private void confirmUnbindWx() {
        // Same pattern as confirmUnbindQq, but confirming sends way "wechat".
        if (unbindWxDialog == null) {
            unbindWxDialog = ConfirmDialog.show(getString(R.string.tip),
                    getString(R.string.person_determine_unbind_wx));
            unbindWxDialog.setCancelOutside(true);
            unbindWxDialog.setOnConfirmListener(new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    unbindQqWx("wechat");
                }
            });
        }
        unbindWxDialog.showDialog(getSupportFragmentManager());
    }

    // 申请头像权限
    private void requestAvatarPermission() {
        // Storage read and camera must both be granted: the request emits one combined boolean.
        // The subscription is kept so onDestroy can dispose it.
        permissionSubscription = new RxPermissions(this)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            showAvatarSelector();
                        } else {
                            ToastUtils.getInstance().showToast(getString(R.string.permission_denied_cannot_next_step));
                        }
                    }
                });
    }


    // 显示头像选择对话框
    public void showAvatarSelector() {
        if (selectAvatarDialog == null) {
            selectAvatarDialog = new SelectAvatarDialog();
        }
        // The listener is set on every show. Selecting dismisses the dialog first and then opens
        // the image picker.
        selectAvatarDialog.setListener(new SelectAvatarDialog.AvatarListener() {
            @Override
            public void onSelected() {
                selectAvatarDialog.dismiss();
                pickImage();
            }
        });
        selectAvatarDialog.showDialog(getSupportFragmentManager());
    }

    // 修改昵称
    private void editNickname() {
        // Turns the placeholder text into an empty starting value. Because the dialog is created
        // only once, this initial text is taken on the first open only.
        String name = binding.tvNickname.getText().toString();
        if (editNicknameDialog == null) {
            editNicknameDialog = EditNicknameDialog.newInstance(
                    TextUtils.equals(name, getString(R.string.please_input)) ? "" : name);
        }
        editNicknameDialog.setListener(new EditNicknameDialog.NicknameListener() {
            @Override
            public void onConfirm(String nickname) {
                editNicknameDialog.dismiss();
                // Stored before submitting so onEditInfoSaved can show it once the server confirms
                // the "nickname" key.
                EditInfoActivity.this.nickname = nickname;
                submitEditInfo("nickname", nickname);
            }

            @Override
            public void onDismissed() {

            }
        });
        editNicknameDialog.showDialog(getSupportFragmentManager());
    }

    // 选择性别
    private void selectGender() {
        if (selectGenderDialog == null) {
            selectGenderDialog = new SelectGenderDialog();
        }
        selectGenderDialog.setListener(new SelectGenderDialog.GenderListener() {
            @Override
            public void onGenderSelected(String gender) {
                // The dialog is not dismissed here. onEditInfoSaved dismisses selectGenderDialog
                // after the server confirms "gender".
                EditInfoActivity.this.gender = gender;
                submitEditInfo("gender", EditInfoActivity.this.gender);
            }
        });
        selectGenderDialog.showDialog(getSupportFragmentManager());
    }

    // 修改生日
    private void selectBirthday() {
        // The picker is built once, with a range from 1 January 1900 (Calendar months are 0-based,
        // so 0 is January) to today, and opens on today.
        if (birthdayPicker == null) {
            Calendar startDate = Calendar.getInstance();
            startDate.set(1900, 0, 1);
            Calendar endDate = Calendar.getInstance();
            endDate.set(DateUtils.getCurrentYear(), endDate.get(Calendar.MONTH), DateUtils.getCurrentDayOfMonth());
            birthdayPicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    LogHelper.getInstance().log("PerfectInfoActivity - 确认修改生日 ：" + date.toString());
                    birthdayPicker.dismiss();
                    // Keeps both the formatted date, which is shown in the view, and the computed
                    // age, which onEditInfoSaved posts on the bus for the "birthday" key. For
                    // example, a date 30 years back sets age to "30", while the server receives
                    // the formatted date.
                    EditInfoActivity.this.birthday = AgeCalculator.formatDate(date);
                    EditInfoActivity.this.age = String.valueOf(AgeUtils.getAge(date));
                    submitEditInfo("birthday", birthday);
                }
            }).setSubmitColor(getResources().getColor(R.color.app_theme))
                    .setCancelColor(getResources().getColor(R.color.font_2))
                    .setTitleText(getString(R.string.birthday))
                    .setTitleColor(getResources().getColor(R.color.font_4))
                    .setRangDate(startDate, endDate)
                    .setDate(endDate)
                    .build();
        }
        birthdayPicker.show();
    }

    // 修改个性签名
    private void editSignature() {
        // Unlike the nickname dialog, a new instance is built on every open. It always starts from
        // the currently shown signature, with the no-signature placeholder turned into an empty
        // string.
        String shownSignature = binding.tvSignature.getText().toString();
        editSignatureDialog = EditSignatureDialog.newInstance(
                TextUtils.equals(shownSignature, getString(R.string.person_no_signature)) ? "" : shownSignature);
        editSignatureDialog.setListener(new EditSignatureDialog.SignatureListener() {
            @Override
            public void onConfirm(String content) {
                EditInfoActivity.this.signature = content;
                editSignatureDialog.dismiss();
                submitEditInfo("signature", signature);
            }
        });
        editSignatureDialog.showDialog(getSupportFragmentManager());
    }

    // 提交修改
    private void submitEditInfo(String key, String value) {
        // The view model and its observer are created on the first submit only, so all later edits
        // share one observer. Every submit shows loading. The observer hides it on each delivery,
        // including null, and acts only on a non-null response.
        if (editInfoViewModel == null) {
            editInfoViewModel = obtainViewModel(EditInfoViewModel.class);
            editInfoViewModel.getLiveData().observe(this, new Observer<EditInfoBean.DataBean>() {
                @Override
                public void onChanged(@Nullable EditInfoBean.DataBean dataBean) {
                    hideLoading();
                    if (dataBean != null) {
                        // The key echoed in the response, not the one sent, selects which pending
                        // field onEditInfoSaved applies.
                        onEditInfoSaved(dataBean.getKey());
                    }
                }
            });
        }
        showLoading();
        editInfoViewModel.editInfo(key, value);
    }

    // 保存信息成功，更新UI
    private void onEditInfoSaved(String key) {
        // Applies the pending field for the confirmed key. Avatar and nickname are also persisted
        // to shared preferences, the view is updated, and an EditInfo with key and value is posted
        // on the Rx bus under code 1001. An unrecognised key still posts an item whose value was
        // never set.
        EditInfo item = new EditInfo();
        switch (key) {
            case "avatar_url":
                SharedPrefUtils.getInstance().putString("user_avatar", avatarUrl);
                ImageLoader.getInstance().loadImage(this, binding.ivAvatar, avatarUrl);
                item.setValue(avatarUrl);
                break;
            case "nickname":
                SharedPrefUtils.getInstance().putString("user_name", nickname);
                binding.tvNickname.setText(nickname);
                item.setValue(nickname);
                break;
            case "gender":
                // A gender other than "male" or "female" leaves the label unchanged but is still
                // posted.
                if (TextUtils.equals(gender, "male")) {
                    binding.tvGender.setText(getString(R.string.male));
                } else if (TextUtils.equals(gender, "female")) {
                    binding.tvGender.setText(getString(R.string.female));
                }
                item.setValue(gender);
                selectGenderDialog.dismiss();
                break;
            case "birthday":
                binding.tvBirthday.setText(birthday);
                // The bus carries the age for "birthday", while the label shows the formatted
                // date.
                item.setValue(age);
                birthdayPicker.dismiss();
                break;
            case "signature":
                binding.tvSignature.setText(signature);
                item.setValue(signature);
                break;
            default:
                break;
        }
        item.setKey(key);
        MyRxbus2.getInstance().send(1001, item);
    }

    // 绑定QQ微信账号
    private void bindQqWx(String openid, String nickname, String headUrl, String way) {
        // The observer is registered once. The response's way, "qq" or "wechat", decides which
        // switch turns on, so the UI changes only after the server accepts the bind.
        if (bindQqWxViewModel == null) {
            bindQqWxViewModel = obtainViewModel(BindQqWxViewModel.class);
            bindQqWxViewModel.getLiveData().observe(this, new Observer<BindQqWxBean.DataBean>() {
                @Override
                public void onChanged(@Nullable BindQqWxBean.DataBean dataBean) {
                    hideLoading();
                    if (dataBean != null) {
                        if (TextUtils.equals(dataBean.getWay(), "qq")) {
                            binding.switchQq.setChecked(true);
                        } else if (TextUtils.equals(dataBean.getWay(), "wechat")) {
                            binding.switchWechat.setChecked(true);
                        }
                    }
                }
            });
        }
        showLoading();
        bindQqWxViewModel.bindQqWx(openid, nickname, headUrl, way);
    }

    // 取消绑定QQ/微信
    private void unbindQqWx(String way) {
        // Mirrors bindQqWx: on a confirmed response, the switch named by the returned way is
        // turned off.
        if (unbindQqWxViewModel == null) {
            unbindQqWxViewModel = obtainViewModel(UnbindQqWxViewModel.class);
            unbindQqWxViewModel.getLiveData().observe(this, new Observer<BindQqWxBean.DataBean>() {
                @Override
                public void onChanged(@Nullable BindQqWxBean.DataBean dataBean) {
                    hideLoading();
                    if (dataBean != null) {
                        if (TextUtils.equals(dataBean.getWay(), "qq")) {
                            binding.switchQq.setChecked(false);
                        } else if (TextUtils.equals(dataBean.getWay(), "wechat")) {
                            binding.switchWechat.setChecked(false);
                        }
                    }
                }
            });
        }
        showLoading();
        unbindQqWxViewModel.unbindQqWx(way);
    }

    // 上传头像
    private void uploadAvatar(String path) {
        // Uploads the cropped file. A non-null response stores the returned image URL in avatarUrl
        // and submits it as "avatar_url", so onEditInfoSaved then shows and caches it. Loading is
        // hidden here and shown again by submitEditInfo.
        if (uploadAvatarViewModel == null) {
            uploadAvatarViewModel = obtainViewModel(UploadAvatarViewModel.class);
            uploadAvatarViewModel.getLiveData().observe(this, new Observer<UploadPictureBean.DataBean>() {
                @Override
                public void onChanged(@Nullable UploadPictureBean.DataBean dataBean) {
                    hideLoading();
                    if (dataBean != null) {
                        avatarUrl = dataBean.getImg_url();
                        submitEditInfo("avatar_url", avatarUrl);
                    }
                }
            });
        }
        showLoading();
        uploadAvatarViewModel.uploadAvatar(path);
    }


    /**
     * 打开相册
     */
    public void pickImage() {
        // Opens the picker for one image, with in-picker camera capture saved through the app's
        // fileprovider authority. The chosen path comes back in onActivityResult under request
        // code 100.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, getPackageName() + ".fileprovider")) // 图片保存路径
                .maxSelectable(1)
                .theme(R.style.Matisse_Dracula)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(-1)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageLoaderEngine())
                .forResult(100);
    }

    // 头像裁剪
    private void cropAvatar(Uri sourceUri) {
        // Square 1:1 crop shown under a circular overlay, with no grid, frame or bottom controls.
        // Output goes to a new file in the app's internal files directory, named by the current
        // time in milliseconds so each crop gets its own file. The result returns with
        // UCrop.REQUEST_CROP.
        UCrop.Options options = new UCrop.Options();
        options.setCircleDimmedLayer(true);
        options.setShowCropGrid(false);
        options.setShowCropFrame(false);
        options.setHideBottomControls(true);
        options.setToolbarWidgetColor(Color.parseColor("#ffffff"));
        options.setToolbarColor(Color.parseColor("#3c93e9"));
        options.setStatusBarColor(Color.parseColor("#3c93e9"));
        UCrop.of(sourceUri, Uri.fromFile(new File(getApplicationContext().getFilesDir(),
                System.currentTimeMillis() + ".png"))).withOptions(options).
                withAspectRatio(1, 1)
                .start(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches by request code: 1001 with result 1002 is the return from phone binding, 100 is
        // the image picker, and UCrop.REQUEST_CROP is the cropper. Anything else goes to
        // QqLoginManager, including a cancelled picker or crop, since those fail the RESULT_OK
        // checks.
        if (requestCode == 1001
                && resultCode == 1002
                && data != null) {//绑定手机号成功
            String phoneNum = data.getStringExtra("phone_num");
            // An empty returned number shows the bind-phone prompt instead.
            binding.tvPhone.setText(TextUtils.isEmpty(phoneNum) ?
                    getString(R.string.person_bind_phone) : phoneNum);
        } else if (requestCode == 100 && resultCode == RESULT_OK) {//获取头像
            List<String> mSelected = Matisse.obtainPathResult(data);
            // Only the first path is used, which matches maxSelectable(1) in pickImage. An empty
            // list or blank path skips cropping.
            if (mSelected.size() > 0 && !TextUtils.isEmpty(mSelected.get(0))) {
                Uri uri = UriUtils.getInstance(this).getUriFromPath(this, mSelected.get(0));
                cropAvatar(uri);
            }
        } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            Uri uri = UCrop.getOutput(data);
            // A missing output uri or empty path shows a generic error toast instead of uploading.
            if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
                uploadAvatar(uri.getPath());
            } else {
                ToastUtils.getInstance().showToast(getString(R.string.unknown_error));
            }
        } else {
            QqLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes a still-running permission request so its callback can't reach a destroyed
        // activity.
        if (permissionSubscription != null && !permissionSubscription.isDisposed()) {
            permissionSubscription.dispose();
            permissionSubscription = null;
        }
    }
}
