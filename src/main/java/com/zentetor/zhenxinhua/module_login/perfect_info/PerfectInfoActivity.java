/*
 * Collects a new user's avatar, nickname, gender, birthday and signature, submits them through
 * PerfectInfoViewModel, and opens "/main/index" once that view model emits a result. Each value
 * lives in a String field that a dialog or picker callback sets. The avatar flow runs in this
 * order: permission request, album picker (request 100), UCrop (request 69), then upload through
 * UploadAvatarViewModel, whose response sets avatarUrl. Confirming one step opens the next unset
 * one: nickname after the crop, gender after the nickname, and birthday after the gender.
 */
package com.zentetor.zhenxinhua.module_login.perfect_info;

import android.Manifest;
import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.example.fansonlib.base.BaseViewModel;
import com.example.fansonlib.image.ImageLoader;
import com.example.fansonlib.utils.DateUtils;
import com.example.fansonlib.utils.UriUtils;
import com.example.fansonlib.utils.log.LogHelper;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zentetor.zhenxinhua.common_mvm.upload_avatar.UploadAvatarViewModel;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;
import com.zentetor.zhenxinhua.common_server.bean.UploadPictureBean;
import com.zentetor.zhenxinhua.common_ui.MyToolbar;
import com.zentetor.zhenxinhua.common_ui.dialog.EditNicknameDialog;
import com.zentetor.zhenxinhua.common_ui.dialog.EditSignatureDialog;
import com.zentetor.zhenxinhua.common_ui.dialog.SelectAvatarDialog;
import com.zentetor.zhenxinhua.common_ui.dialog.SelectGenderDialog;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseVmActivity;
import com.zentetor.zhenxinhua.lib_common.impl.ImageLoaderEngine;
import com.zentetor.zhenxinhua.lib_common.utils.AgeCalculator;
import com.zentetor.zhenxinhua.module_login.R;
import com.zentetor.zhenxinhua.module_login.databinding.LoginActivityPerfectInfoBinding;
import com.yalantis.ucrop.UCrop;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 完善信息
 */

public class PerfectInfoActivity extends MyBaseVmActivity {

    /**
     * Each value stays null until its dialog confirms. avatarUrl comes only from the upload
     * response, never from the local crop path, so submitInfo refuses to submit until an upload
     * has returned.
     */
    private String avatarUrl, nickname, gender, birthday, signature;

    /**
     * The dialogs below are created on first use and reused after that, but each show call sets a
     * new listener.
     */
    private EditNicknameDialog nicknameDialog;
    private EditSignatureDialog signatureDialog;
    private SelectGenderDialog genderDialog;
    private SelectAvatarDialog avatarDialog;      //修改头像弹窗

    private com.bigkoo.pickerview.view.TimePickerView birthdayPicker;
    private UploadAvatarViewModel uploadAvatarViewModel;

    /**
     * Only the request made from the avatar dialog is stored here, so onDestroy can dispose it.
     * The request in initData is not kept.
     */
    private Disposable permissionDisposable;  //危险权限请求disposable


    @Override
    protected BaseViewModel createViewModel() {
        return buildViewModel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_perfect_info;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initData() {
        super.initData();

        // Runs as soon as the screen starts, so the avatar dialog opens without a tap. The single
        // Boolean from RxPermissions is true only when every listed permission is granted.
        new RxPermissions(this).request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                onPermissionResult(aBoolean);
            }


            public void onPermissionResult(Boolean granted) throws Exception {
                if (granted) {
                    try {
                        showAvatarDialog();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                } else {
                    ToastUtils.getInstance().showToast("拒绝权限无法进行下一步");
                }
            }
        });
    }


    protected PerfectInfoViewModel buildViewModel() {
        // ViewModelProviders scopes the instance to this activity, so the casts in
        // observeViewModel and submitInfo get the same object across configuration changes.
        return ViewModelProviders.of(this).get(PerfectInfoViewModel.class);
    }


    @Override
    protected void observeViewModel() {
        ((PerfectInfoViewModel) getViewModel()).getLiveData().observe(this, new Observer<DataNullBean.DataBean>() {
            @Override
            public void onChanged(@Nullable DataNullBean.DataBean dataBeans) {
                handleSuccess(dataBeans);
            }


            // Any emission, including null, hides the loading view, routes to the main index and
            // closes this screen. Errors never arrive here, because the view model sets the value
            // only on success.
            public void handleSuccess(@Nullable DataNullBean.DataBean dataBeans) {
                hideLoading();
                ARouter.getInstance().build("/main/index").navigation();
                finish();
            }
        });
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
    }


    @Override
    protected void initListener() {
        ((LoginActivityPerfectInfoBinding) binding).toolbar.setOnClickLeftListener(new MyToolbar.OnClickLeftListener() {
            @Override
            public void onClick(View v) {
                // Back leaves without submitting anything.
                finish();
            }
        });

        ((LoginActivityPerfectInfoBinding) binding).ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAvatarDialog();
            }
        });

        ((LoginActivityPerfectInfoBinding) binding).layoutNickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNicknameDialog();
            }
        });

        ((LoginActivityPerfectInfoBinding) binding).layoutGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGenderDialog();
            }
        });

        ((LoginActivityPerfectInfoBinding) binding).layoutBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBirthdayPicker();
            }
        });

        ((LoginActivityPerfectInfoBinding) binding).layoutSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSignatureDialog();
            }
        });

        ((LoginActivityPerfectInfoBinding) binding).btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitInfo();
            }
        });
    }


    private void submitInfo() {
        // Checks run in the order avatar, nickname, gender. The first empty one shows its toast
        // and stops the submit. Birthday and signature are optional and may be passed as null.
        if (TextUtils.isEmpty(avatarUrl)) {
            ToastUtils.getInstance().showToast(getString(R.string.login_select_avatar));
        } else if (TextUtils.isEmpty(nickname)) {
            ToastUtils.getInstance().showToast(getString(R.string.login_input_nickname));
        } else if (TextUtils.isEmpty(gender)) {
            ToastUtils.getInstance().showToast(getString(R.string.login_select_gender));
        } else {
            ((PerfectInfoViewModel) getViewModel()).submitInfo(avatarUrl, nickname, gender, birthday, signature);
        }
    }


    private void showNicknameDialog() {
        if (nicknameDialog == null) {
            // The initial text is fixed when the dialog is created. Reopening it later does not
            // re-read nickname.
            nicknameDialog = EditNicknameDialog.newInstance(TextUtils.isEmpty(nickname) ? "" : nickname);
        }
        nicknameDialog.setListener(new EditNicknameDialog.NicknameListener() {
            @Override
            public void onConfirm(String name) {
                nickname = name;
                ((LoginActivityPerfectInfoBinding) binding).tvNickname.setText(nickname);
                nicknameDialog.dismiss();

                // Confirm and dismiss both move on to the gender dialog while no gender is chosen.
                if (TextUtils.isEmpty(gender)) {
                    showGenderDialog();
                }
            }


            @Override
            public void onDismissed() {
                if (TextUtils.isEmpty(gender)) {
                    showGenderDialog();
                }
            }
        });
        nicknameDialog.showDialog(getSupportFragmentManager());
    }


    private void showSignatureDialog() {
        if (signatureDialog == null) {
            // The signature dialog always starts from an empty string, even after a signature was
            // confirmed.
            signatureDialog = EditSignatureDialog.newInstance("");
        }
        signatureDialog.setListener(new EditSignatureDialog.SignatureListener() {
            @Override
            public void onConfirm(String sign) {
                signature = sign;
                ((LoginActivityPerfectInfoBinding) binding).tvSignature.setText(signature);
                signatureDialog.dismiss();
            }
        });
        signatureDialog.showDialog(getSupportFragmentManager());
    }


    private void showGenderDialog() {
        if (genderDialog == null) {
            genderDialog = new SelectGenderDialog();
        }
        genderDialog.setListener(new SelectGenderDialog.GenderListener() {
            @Override
            public void onGenderSelected(String name) {
                // The raw value from the dialog is stored and submitted. Only "male" and "female"
                // update the label, so any other value is saved while the label stays unchanged.
                gender = name;
                genderDialog.dismiss();

                if (TextUtils.equals(gender, "male")) {
                    ((LoginActivityPerfectInfoBinding) binding).tvGender.setText(getString(R.string.male));
                } else if (TextUtils.equals(gender, "female")) {
                    ((LoginActivityPerfectInfoBinding) binding).tvGender.setText(getString(R.string.female));
                }

                // Continues the chain by opening the birthday picker while no birthday is set.
                if (TextUtils.isEmpty(birthday)) {
                    showBirthdayPicker();
                }
            }
        });
        genderDialog.showDialog(getSupportFragmentManager());
    }

    /**
     * 上传头像弹窗
     */
    public void showAvatarDialog() {
        // Lazily created and reused. Choosing an option dismisses it and asks for permissions
        // again before the album opens, even if they were granted at startup.
        if (avatarDialog == null) {
            avatarDialog = new SelectAvatarDialog();
        }
        avatarDialog.setListener(new SelectAvatarDialog.AvatarListener() {
            @Override
            public void onSelected() {
                avatarDialog.dismiss(); //关闭弹窗
                requestStoragePermission(); //请求读取存储与相机权限
            }
        });
        avatarDialog.showDialog(getSupportFragmentManager());
    }


    private void showBirthdayPicker() {
        if (birthdayPicker == null) {
            // The allowed range runs from 1 Jan 1900 (Calendar months are zero-based, so 0 is
            // January) to today.
            Calendar startDate = Calendar.getInstance();
            startDate.set(1900, 0, 1);

            Calendar endDate = Calendar.getInstance();
            // The year and day come from DateUtils and the month from the current Calendar. The
            // picker is built only once, so this end date stays at the day it was first opened.
            endDate.set(DateUtils.getCurrentYear(), endDate.get(Calendar.MONTH), DateUtils.getCurrentDay());
            birthdayPicker = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    LogHelper.getInstance().log("PerfectInfoActivity - 确认修改生日 ：" + date.toString());
                    // The formatted string from AgeCalculator is both shown in the label and sent
                    // on submit.
                    birthday = AgeCalculator.formatDate(date);
                    ((LoginActivityPerfectInfoBinding) binding).tvBirthday.setText(birthday);
                }
            })
                    .setSubmitColor(getResources().getColor(R.color.app_theme))
                    .setCancelColor(getResources().getColor(R.color.font_2))
                    .setTitleText(getString(R.string.login_birthday))
                    .setTitleColor(getResources().getColor(R.color.font_4))
                    .setRangDate(startDate, endDate)
                    .setDate(endDate)
                    .build();
        }
        // The picker instance is kept, so it reopens on its last selected date.
        birthdayPicker.show();
    }


    private void uploadAvatar(String path) {
        // Shows the local cropped file right away as a preview, before the upload finishes.
        ImageLoader.getInstance().loadImage(context, ((LoginActivityPerfectInfoBinding) binding).ivAvatar, path);

        // The observer is registered only on the first upload, so repeated uploads don't stack
        // observers on the same LiveData.
        if (uploadAvatarViewModel == null) {
            uploadAvatarViewModel = (UploadAvatarViewModel) obtainViewModel(UploadAvatarViewModel.class);
            uploadAvatarViewModel.getLiveData().observe(this, new Observer<UploadPictureBean.DataBean>() {
                @Override
                public void onChanged(@Nullable UploadPictureBean.DataBean dataBeans) {
                    handleUpload(dataBeans);
                }


                public void handleUpload(@Nullable UploadPictureBean.DataBean dataBeans) {
                    hideLoading();
                    // A null response only hides the loading view, and any previous avatarUrl is
                    // kept.
                    if (dataBeans != null) {
                        avatarUrl = dataBeans.getImg_url();
                        // Replaces the local preview with the image at the server URL that will be
                        // submitted.
                        ImageLoader.getInstance().loadImage(context, ((LoginActivityPerfectInfoBinding) binding).ivAvatar, avatarUrl);
                    }
                }
            });
        }
        // This loading view is hidden only when the upload observer receives a value.
        showLoading();
        uploadAvatarViewModel.uploadAvatar(path);
    }


    private void requestStoragePermission() {
        // Asks for storage and camera access and opens the album only when both are granted.
        // Otherwise it shows a toast.
        permissionDisposable = new RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        onPermissionResult(aBoolean);
                    }


                    public void onPermissionResult(Boolean granted) {
                        if (granted) {
                            openAlbum();
                        } else {
                            ToastUtils.getInstance().showToast(getString(R.string.permission_denied_cannot_next_step));
                        }
                    }
                });
    }


    public void openAlbum() {
        // Images only, one selection, with camera capture written through the app's fileprovider
        // authority, package name plus ".fileprovider". The chosen path returns to
        // onActivityResult under request code 100.
        com.zhihu.matisse.Matisse.from(this)
                .choose(com.zhihu.matisse.MimeType.ofImage())
                .countable(true).capture(true)
                .captureStrategy(new com.zhihu.matisse.internal.entity.CaptureStrategy(true, getPackageName() + ".fileprovider"))
                .maxSelectable(1).theme(R.style.Matisse_Dracula)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(-1).thumbnailScale(0.85f)
                .imageEngine(new ImageLoaderEngine())
                .forResult(100);
    }


    /**
     * Circular dim overlay with no grid or frame lines, and bottom controls hidden.
     */
    private void startCrop(Uri srcUri) {
        UCrop.Options options = new UCrop.Options();
        options.setCircleDimmedLayer(true);
        options.setShowCropGrid(false);                       //设置隐藏裁剪框网格
        options.setShowCropFrame(false);                      //设置隐藏裁剪框边缘线框
        options.setHideBottomControls(true);
        options.setToolbarWidgetColor(Color.parseColor("#ffffff"));
        options.setToolbarColor(Color.parseColor("#3c93e9"));
        options.setStatusBarColor(Color.parseColor("#3c93e9"));

        // Each crop writes a new file in internal storage named from the current millisecond
        // timestamp plus ".png". With a 1:1 ratio the avatar is always square. UCrop returns its
        // result to onActivityResult.
        UCrop.of(srcUri, Uri.fromFile(new File(getApplicationContext().getFilesDir(), System.currentTimeMillis() + ".png")))
                .withOptions(options)
                .withAspectRatio(1, 1)
                .start(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 100: album picker result
        if (requestCode == 100 && resultCode == RESULT_OK) {
            List<String> pathList = com.zhihu.matisse.Matisse.obtainPathResult(data);
            // Only the first path is used. An empty list or blank path does nothing, with no
            // toast.
            if (pathList.size() > 0 && !TextUtils.isEmpty(pathList.get(0))) {
                // Converts the picker's file path to a Uri, because UCrop takes a source Uri.
                startCrop(UriUtils.getInstance(this).getUriFromPath(this, pathList.get(0)));
            }
        }

        // 69: crop result
        if (resultCode == RESULT_OK && requestCode == 69) {
            // UCrop.getOutput reads the output Uri from the result intent. Its file path is what
            // gets previewed and uploaded.
            Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null && !TextUtils.isEmpty(resultUri.getPath())) {
                uploadAvatar(resultUri.getPath());

                // The crop result continues the setup chain at the nickname step.
                if (TextUtils.isEmpty(nickname)) {   //昵称为空时请输入昵称
                    showNicknameDialog();
                }
            } else {
                // Only a missing crop output shows this toast. A cancelled crop or picker has a
                // non-OK resultCode and is ignored silently.
                ToastUtils.getInstance().showToast(getString(R.string.unknown_error));
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Disposing stops a pending permission result from calling openAlbum after the activity is
        // gone.
        if (permissionDisposable != null && !permissionDisposable.isDisposed()) {
            permissionDisposable.dispose();
            permissionDisposable = null;
        }
    }

}
