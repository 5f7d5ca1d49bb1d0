/*
 * Runs QQ login as three chained steps through the Tencent SDK. login gets the openid and access
 * token, loadUnionId asks for the unionid with that session, and loadUserInfo gets nickname,
 * gender and avatar before calling onQqLoginSuccess. Each step answers through a Listener that
 * sends cancels and errors straight to the callback. The singleton keeps the Tencent instance and
 * the latest login listener, which onActivityResult needs, so the login screen must forward its
 * results here.
 */
package com.zentetor.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.UnionInfo;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 说明：QQ 登录：QQ 授权后取 unionid 和用户资料（昵称、性别、头像）交给回调；
 * 登录页把 onActivityResult 转给这里
 */
public class QqLoginManager {

    /**
     * QQ 互联的 AppID（占位）
     */
    private static final String APP_ID = "100000000";

    private static QqLoginManager instance;

    private Tencent tencent;
    private IUiListener loginListener;

    public static synchronized QqLoginManager getInstance() {
        if (instance == null) {
            instance = new QqLoginManager();
        }
        return instance;
    }

    /**
     * The later steps keep only the application context; the activity is used just to launch
     * login.
     */
    public void login(Activity activity, final QqLoginCallback callback) {
        final Context context = activity.getApplicationContext();
        if (tencent == null) {
            tencent = Tencent.createInstance(APP_ID, context);
        }
        // Each call replaces the previous listener, so onActivityResult reaches only the latest
        // login.
        loginListener = new Listener(callback) {
            @Override
            void onAnswer(JSONObject answer) {
                String openId = answer.optString("openid");
                String accessToken = answer.optString("access_token");
                // Both values are needed to set the session on tencent. If either is missing, the
                // answer's msg, or a default text, goes to onQqLoginFailed.
                if (openId.isEmpty() || accessToken.isEmpty()) {
                    callback.onQqLoginFailed(answer.optString("msg", "QQ登录失败"));
                    return;
                }
                tencent.setOpenId(openId);
                tencent.setAccessToken(accessToken, answer.optString("expires_in"));
                loadUnionId(context, callback);
            }
        };
        tencent.login(activity, "get_simple_userinfo", loginListener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (loginListener != null) {
            // Before the first login call there is no listener, and the result is ignored.
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }
    }

    private void loadUnionId(final Context context, final QqLoginCallback callback) {
        new UnionInfo(context, tencent.getQQToken()).getUnionId(new Listener(callback) {
            @Override
            void onAnswer(JSONObject answer) {
                // A missing unionid is passed on as an empty string, because optString returns
                // empty for absent keys.
                loadUserInfo(context, answer.optString("unionid"), callback);
            }
        });
    }

    private void loadUserInfo(Context context, final String unionId, final QqLoginCallback callback) {
        new UserInfo(context, tencent.getQQToken()).getUserInfo(new Listener(callback) {
            @Override
            void onAnswer(JSONObject answer) {
                callback.onQqLoginSuccess(unionId, answer.optString("nickname"),
                        answer.optString("gender"), answer.optString("figureurl_qq_2"));
            }
        });
    }

    /**
     * QQ 的应答：取消和出错交给回调，应答内容交给 onAnswer
     */
    private abstract static class Listener implements IUiListener {

        private final QqLoginCallback callback;

        Listener(QqLoginCallback callback) {
            this.callback = callback;
        }

        abstract void onAnswer(JSONObject answer);

        @Override
        public void onComplete(Object response) {
            // Any answer that is not a JSONObject counts as a failure.
            if (response instanceof JSONObject) {
                onAnswer((JSONObject) response);
            } else {
                callback.onQqLoginFailed("QQ登录失败");
            }
        }

        @Override
        public void onError(UiError error) {
            callback.onQqLoginFailed(error.errorMessage);
        }

        @Override
        public void onCancel() {
            callback.onQqAuthCancel();
        }
    }
}
