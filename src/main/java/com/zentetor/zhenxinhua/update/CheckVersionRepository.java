package com.zentetor.zhenxinhua.update;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.http.HttpCallback;
import com.example.fansonlib.http.HttpManager;
import com.zentetor.zhenxinhua.common_server.bean.CheckVersionBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 说明：检查版本
 */
public class CheckVersionRepository extends BaseRepository {

    public void checkVersion(Map<String, Object> deviceInfo, final CallbackHolder.ResultCallbacks.ApiCallback callback) {
        Map<String, Object> params = new HashMap<>(deviceInfo);
        HttpManager.post("app/version", params, CheckVersionBean.class, new HttpCallback<CheckVersionBean>() {
            @Override
            public void onSuccess(CheckVersionBean bean) {
                if (bean.isSuccess()) {
                    callback.onVersionLoaded(bean.getData());
                } else {
                    callback.isPermissionDenied(bean.getMsg());
                }
            }

            @Override
            public void onError(int code, String msg) {
                callback.onVersionError(code, msg);
            }
        });
    }
}
