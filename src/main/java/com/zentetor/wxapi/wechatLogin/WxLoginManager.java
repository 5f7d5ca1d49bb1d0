/*
 * Runs WeChat login. login sends an auth request carrying a fresh state value, and the answer
 * comes back through onResp. loadUser then trades the code for a token and the user profile on an
 * IO thread and reports on the main thread. The singleton holds the API, the pending callback and
 * the state of the latest request.
 */
package com.zentetor.wxapi.wechatLogin;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.sns.SnsApi;

import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 说明：微信登录：微信授权得到 code，用 code 换取 access_token、openid、unionid，
 * 再取用户资料（昵称、头像）交给回调
 */
public class WxLoginManager implements IWXAPIEventHandler {

    /**
     * 微信开放平台的 AppID 和 AppSecret（占位）
     */
    private static final String APP_ID = "wx0000000000000000";
    private static final String APP_SECRET = "00000000000000000000000000000000";

    private static WxLoginManager instance;

    private final IWXAPI api;
    /**
     * Replaced on each login; onResp ignores every answer until a login has set it.
     */
    private WxLoginCallback callback;
    private String state;

    private WxLoginManager(Context context) {
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
        api.setEntryHandler(this);
    }

    public static synchronized WxLoginManager getInstance(Context context) {
        if (instance == null) {
            instance = new WxLoginManager(context.getApplicationContext());
        }
        return instance;
    }

    public void login(WxLoginCallback callback) {
        this.callback = callback;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The current time in milliseconds gives each request a different state, and onResp
        // rejects an answer whose state does not match.
        req.state = state = String.valueOf(System.currentTimeMillis());
        // A false result from sendReq is reported as a failure right away.
        if (!api.sendReq(req)) {
            callback.onWxLoginFailed("无法打开微信");
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only auth responses are handled, and only once login has set a callback.
        if (!(resp instanceof SendAuth.Resp) || callback == null) {
            return;
        }
        SendAuth.Resp authResp = (SendAuth.Resp) resp;
        if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            callback.onWxAuthCancel();
        } else if (resp.errCode != BaseResp.ErrCode.ERR_OK || state == null || !state.equals(authResp.state)) {
            callback.onWxLoginFailed(resp.errStr == null ? "微信授权失败" : resp.errStr);
        } else {
            loadUser(authResp.code, callback);
        }
    }

    /**
     * 用 code 换 token 再取用户资料，在 IO 线程请求，结果回到主线程
     */
    private void loadUser(final String code, final WxLoginCallback callback) {
        Observable.fromCallable(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                // The two calls run in order inside one callable, and the token answer supplies
                // access_token and openid for the user-info call. getString throws if either is
                // missing, which ends in the error consumer.
                JSONObject token = check(SnsApi.accessToken(APP_ID, APP_SECRET, code));
                return check(SnsApi.userInfo(token.getString("access_token"), token.getString("openid")));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject user) {
                        callback.onWxLoginSuccess(user.optString("unionid"), user.optString("openid"),
                                user.optString("nickname"), user.optString("headimgurl"));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Any exception from either request, including the IOException built by
                        // check, arrives here with its message.
                        callback.onWxLoginFailed(throwable.getMessage());
                    }
                });
    }

    /**
     * A body containing errcode is treated as an error and turned into an IOException carrying
     * errmsg, which stops the chain before the next request.
     */
    private static JSONObject check(JSONObject answer) throws IOException {
        if (answer.has("errcode")) {
            throw new IOException(answer.optString("errmsg"));
        }
        return answer;
    }
}
