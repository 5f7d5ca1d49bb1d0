/*
 * Compresses a batch of local images and uploads each one separately, publishing every server
 * reply. uploadPictures calls compressAndUpload, which runs Luban compression on an io thread. It
 * then switches to the main thread and starts one repository upload per compressed file, passing
 * that file's index. Each successful upload sets resultLiveData once, so observers receive one
 * value per picture. Failures and errors post a MessageEvent carrying this class's name.
 */
package com.zentetor.zhenxinhua.common_mvm.upload_picture;

import android.annotation.SuppressLint;
import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.event.MessageEvent;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.UploadPictureBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;

public class UploadPictureViewModel extends MyBaseViewModel implements CallbackHolder.ResultCallbacks.ApiCallback {
    private List<String> imagePaths = new ArrayList<>();


    public UploadPictureViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository createRepository() {
        return newRepository();
    }

    protected UploadPictureRepository newRepository() {
        return new UploadPictureRepository();
    }

    public void uploadPictures(List<String> originalImagePaths) {
        //压缩
        compressAndUpload(originalImagePaths);
    }

    @SuppressLint("CheckResult")
    private void compressAndUpload(final List<String> originalImagePaths) {
        // Flowable.just emits the whole list as a single item, so compression runs once for the
        // batch. The io scheduler keeps the blocking Luban get() call off the calling thread.
        Flowable.just(originalImagePaths).observeOn(Schedulers.io()).map(new Function<List<String>, List<File>>() {
            @Override
            public List<File> apply(@NonNull List<String> originalImagePaths) throws Exception {
                return Luban.with(getApplication()).load(originalImagePaths).get();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<File>>() {
            @Override
            public void accept(@NonNull List<File> files) throws Exception {
                // i is the file's position in the compressed list, so three files start uploads 0,
                // 1 and 2, one after another without waiting for replies.
                for (int i = 0; i < files.size(); i++) {
                    ((UploadPictureRepository) getRepository()).uploadPicture(files.get(i).getPath(), i, getDeviceInfo(), UploadPictureViewModel.this);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                // A picture that cannot be read or compressed fails the upload like a refusal.
                onFailure(throwable.getMessage());
            }
        });
    }

    @Override
    public void onSuccess(UploadPictureBean.DataBean data) {
        // No notifyComplete is called here, so each per-picture reply only updates resultLiveData.
        resultLiveData.setValue(data);
    }

    @Override
    public void onFailure(String msg) {
        postEvent(new MessageEvent("UploadPictureViewModel"));
        ToastUtils.getInstance().showToast(msg);
    }

    @Override
    public void onError(int code, String msg) {
        // Unlike onFailure, no toast is shown; notifyError runs before the event is posted.
        notifyError(code, msg);
        postEvent(new MessageEvent("UploadPictureViewModel"));
    }
}
