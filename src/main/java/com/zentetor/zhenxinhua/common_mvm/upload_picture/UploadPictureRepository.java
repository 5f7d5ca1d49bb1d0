/*
 * Uploads one picture file and returns its data tagged with the caller's index, so a batch of
 * uploads can be matched back to their images.
 */
package com.zentetor.zhenxinhua.common_mvm.upload_picture;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.UploadPictureBean;

import java.io.File;
import java.util.Map;

/**
 * 说明：上传一张图片：文件以 multipart 的 file 部分发送，应答为图片地址，带回这张图的序号
 */
public class UploadPictureRepository extends BaseRepository {

    /**
     * index is sent to the server and also captured by the answer object, so the result is tied to
     * it even when the answer omits it.
     */
    public void uploadPicture(String imagePath, final int index, Map<String, Object> deviceInfo, final CallbackHolder.ResultCallbacks.ApiCallback callback) {
        Map<String, Object> params = params(deviceInfo);
        params.put("index", index);
        upload("upload/picture", params, "file", new File(imagePath), UploadPictureBean.class, new Answer<UploadPictureBean>() {
            @Override
            public void success(UploadPictureBean bean) {
                // A null data part is replaced by a new DataBean before the index is set, so the
                // callback always gets an index; picture 2 of a batch comes back with index 2.
                UploadPictureBean.DataBean data = bean.getData() == null ? new UploadPictureBean.DataBean() : bean.getData();
                data.setIndex(index);
                callback.onSuccess(data);
            }

            @Override
            public void failure(int code, String msg) {
                // Failures lose the index; only the message is passed on.
                callback.onFailure(msg);
            }

            @Override
            public void error(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }
}
