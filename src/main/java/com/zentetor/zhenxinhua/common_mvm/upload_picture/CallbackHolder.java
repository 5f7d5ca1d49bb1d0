/*
 * Callbacks for uploading one picture; the data in onSuccess carries that picture's index, so
 * several uploads can be matched back to their images.
 */
package com.zentetor.zhenxinhua.common_mvm.upload_picture;

import com.zentetor.zhenxinhua.common_server.bean.UploadPictureBean;

/**
 * 说明：上传图片的回调（每张图一次）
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
