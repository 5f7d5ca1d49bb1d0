/*
 * Supplies the chat input's extra panel with two buttons that send an image into the chat. One
 * picks an image from the gallery and the other takes a photo through CustomCameraActivity. Both
 * first pass checkPermissionGroup, which stops at the first missing permission and shows a dialog
 * leading to the app's settings page. A picked image returns through onActivityResult, and a photo
 * returns through a static callback on the camera activity. Either way an image message is built
 * and sent on the ChatLayout set through setChatLayout.
 */
package com.zentetor.zhenxinhua.chat.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.BaseInputFragment;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.zentetor.zhenxinhua.tencent_im.R;

import java.io.File;

public class CustomInputFragment extends BaseInputFragment {

    /**
     * Null until setChatLayout is called. Both send paths check it and drop the image without
     * notice when it is unset.
     */
    private ChatLayout chatLayout;

    public void setChatLayout(ChatLayout chatLayout){
        this.chatLayout = chatLayout;
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_input_custom, container, false);
        ImageView iv_photo = view.findViewById(R.id.iv_photo);
        iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
            }
        });

        ImageView iv_camera = view.findViewById(R.id.iv_camera);
        iv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
            }
        });

        return view;
    }

    protected boolean checkPermission(String permission) {
        // Below API 23 permissions are granted at install, so this returns true without checking.
        // On newer versions a missing permission shows the settings dialog and returns false. The
        // permission is never requested from the user here.
        if (Build.VERSION.SDK_INT >= 23 && ActivityCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
            showPermissionDialog();
            return false;
        }
        return true;
    }

    /**
     * Built on this fragment's first call and then reused, bound to the activity of this fragment.
     */
    private AlertDialog permissionDialog;

    private void showPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = new AlertDialog.Builder(getActivity())
                    .setMessage("\u4f7f\u7528\u8be5\u529f\u80fd\uff0c\u9700\u8981\u5f00\u542f\u6743\u9650\uff0c\u9274\u4e8e\u60a8\u7981\u7528\u76f8\u5173\u6743\u9650\uff0c\u8bf7\u624b\u52a8\u8bbe\u7f6e\u5f00\u542f\u6743\u9650")
                    .setPositiveButton("\u8bbe\u7f6e", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (permissionDialog != null) {
                                permissionDialog.cancel();
                            }
                            // A "package:" URI with this app's package name opens the app's own
                            // details page in system settings, where the permission can be granted
                            // by hand.
                            Uri packageURI = Uri.parse("package:" + getActivity().getPackageName());
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            getActivity().startActivity(intent);
                        }
                    }).setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (permissionDialog != null) {
                                permissionDialog.cancel();
                            }
                        }
                    }).create();
        }
        permissionDialog.show();
    }

    /**
     * Because && short-circuits, only the first missing permission is reached, so each tap shows
     * the dialog at most once. Types other than 1 and 4 need storage alone.
     */
    protected boolean checkPermissionGroup(int type) {
        // storage is needed for every type; taking a photo (1) also needs the camera, picking one (4) does not
        if (!(checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) && checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE))) {
            return false;
        }
        if (type == 4) {
            return true;
        }
        if (type == 1) {
            if (!checkPermission(Manifest.permission.CAMERA)) {
                return false;
            }
        }
        return true;
    }

    protected void openGallery() {
        if (checkPermissionGroup(4)) {
            // GET_CONTENT with an image MIME type and the openable category asks for an image that
            // can be read as a stream. The result comes back to onActivityResult under request
            // code 1012.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, 1012);
        }
    }

    protected void openCamera() {
        if (checkPermissionGroup(1)) {
            Intent intent = new Intent(getActivity(), CustomCameraActivity.class);
            intent.putExtra("camera_type", 257);
            // The callback lives in a static field on CustomCameraActivity, so it is set just
            // before the activity starts. data is read as a file path through toString and wrapped
            // in a file Uri for the image message.
            CustomCameraActivity.callback = new IUIKitCallBack() {
                @Override
                public void onSuccess(Object data) {
                    MessageInfo message = MessageInfoUtil.buildImageMessage(Uri.fromFile(new File(data.toString())), true);
                    if (chatLayout != null){
                        chatLayout.sendMessage(message, false);
                    }
                }

                @Override
                public void onError(String module, int errCode, String errMsg) { }
            };
            // A plain start is enough because the photo returns through the callback, not through
            // onActivityResult.
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data){
        // Only a successful result under 1012 is handled. A cancelled pick or any other request
        // code sends nothing.
        if (requestCode == 1012 && resultCode == Activity.RESULT_OK) {
            MessageInfo message = MessageInfoUtil.buildImageMessage(data.getData(), true);
            if (chatLayout != null){
                chatLayout.sendMessage(message, false);
            }
        }
    }
}
