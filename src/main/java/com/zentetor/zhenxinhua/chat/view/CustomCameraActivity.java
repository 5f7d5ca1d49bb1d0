/*
 * Launches the system camera, saves the returned bitmap as a JPEG in the UIKit media directory,
 * reports the file path through the static callback, and then finishes. The caller must assign
 * callback before starting this activity, and that one field is shared by every launch.
 */
package com.zentetor.zhenxinhua.chat.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 说明：拍照，交给系统相机，照片存为文件后把路径交给 callback
 */
public class CustomCameraActivity extends Activity {

    public static IUIKitCallBack callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can handle the capture intent, the error is reported and the screen closes at
        // once.
        if (intent.resolveActivity(getPackageManager()) == null) {
            if (callback != null) {
                callback.onError("camera", -1, "no camera app");
            }
            finish();
            return;
        }
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without EXTRA_OUTPUT the camera returns only a small bitmap under the data extra. A
        // cancel or a missing extra gives null, and then the activity finishes without calling the
        // callback.
        Bitmap photo = resultCode == RESULT_OK && data != null && data.getExtras() != null
                ? (Bitmap) data.getExtras().get("data") : null;
        if (photo != null && callback != null) {
            // The timestamp in the name keeps shots from overwriting each other, and mkdirs
            // creates the media directory on first use.
            File file = new File(TUIKitConstants.MEDIA_DIR, "camera_" + System.currentTimeMillis() + ".jpg");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                callback.onSuccess(file.getAbsolutePath());
            } catch (Exception e) {
                callback.onError("camera", -1, e.getMessage());
            }
        }
        finish();
    }
}
