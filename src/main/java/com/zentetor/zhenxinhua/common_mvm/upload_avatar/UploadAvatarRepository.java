/*
 * Uploads one image file as the user's avatar and passes the picture data from the answer on to
 * the avatar callbacks.
 */
package com.zentetor.zhenxinhua.common_mvm.upload_avatar;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.UploadPictureBean;

import java.io.File;
import java.util.Map;

/**
 * 说明：上传头像：文件以 multipart 的 file 部分发送，应答为图片地址
 */
public class UploadAvatarRepository extends BaseRepository {

    /**
     * No user id is added to the parameters; only the map from params(deviceInfo) travels along
     * with the file.
     */
    public void uploadAvatar(String imagePath, Map<String, Object> deviceInfo, final CallbackHolder.ResultCallbacks.ApiCallback callback) {
        Map<String, Object> params = params(deviceInfo);
        // new File only wraps the path string and does not check that the file exists.
        upload("upload/avatar", params, "file", new File(imagePath), UploadPictureBean.class, new Answer<UploadPictureBean>() {
            @Override
            public void success(UploadPictureBean bean) {
                callback.onSuccess(bean.getData());
            }

            @Override
            public void failure(int code, String msg) {
                // Failure passes the message alone; error passes code and message.
                callback.onFailure(msg);
            }

            @Override
            public void error(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }
}
