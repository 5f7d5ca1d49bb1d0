/*
 * Callbacks for uploading an avatar: success with the uploaded picture's data, failure with a
 * message, and error with code and message.
 */
package com.zentetor.zhenxinhua.common_mvm.upload_avatar;

import com.zentetor.zhenxinhua.common_server.bean.UploadPictureBean;

/**
 * 说明：上传头像的回调
 */
public interface CallbackHolder {

    interface ResultCallbacks {

        interface ApiCallback {
            void onSuccess(UploadPictureBean.DataBean data);

            void onFailure(String msg);

            void onError(int code, String msg);
        }
    }
}
