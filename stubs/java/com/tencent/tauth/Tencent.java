package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the QQ Connect SDK's Tencent (the SDK is not served, and QQ sign-in is a service
 * that is not rebuilt). There is no QQ app on this host: {@link #qqUser} plays it. A test sets it
 * to the account that authorizes the app; while it is null the user cancels every login.
 *
 * <p>A login is answered on the main thread with the SDK's JSON (ret, openid, access_token,
 * expires_in); the access token it issues is what UserInfo and UnionInfo accept. The SDK answers a
 * login through the activity result the app forwards to {@link #onActivityResultData}; the
 * stand-in answers at once, so nothing is pending there.
 */
public class Tencent {

    /** A QQ account as QQ describes it to the app. */
    public static class QqUser {
        public final String openId;
        public final String unionId;
        public final String nickname;
        public final String gender;
        public final String figureUrl;

        public QqUser(String openId, String unionId, String nickname, String gender, String figureUrl) {
            this.openId = openId;
            this.unionId = unionId;
            this.nickname = nickname;
            this.gender = gender;
            this.figureUrl = figureUrl;
        }
    }

    /** The account signed in to QQ that authorizes a login; null: the user cancels. */
    public static volatile QqUser qqUser;

    private static final Map<String, QqUser> TOKENS = new ConcurrentHashMap<>();
    private static final AtomicLong SEQ = new AtomicLong();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        final QqUser user = qqUser;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (user == null) {
                    listener.onCancel();
                    return;
                }
                String accessToken = "qq-token-" + SEQ.incrementAndGet();
                TOKENS.put(accessToken, user);
                try {
                    listener.onComplete(new JSONObject().put("ret", 0).put("openid", user.openId)
                            .put("access_token", accessToken).put("expires_in", "7776000"));
                } catch (JSONException e) {
                    listener.onError(new UiError(-4, e.getMessage(), null));
                }
            }
        });
        return 0;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken);
    }

    public QQToken getQQToken() {
        return token;
    }

    /**
     * Not SDK API: how the stand-in's UserInfo and UnionInfo answer a request made with a token, on
     * the main thread: the account's answer, or the SDK's error for a token it did not issue.
     */
    public static void answer(QQToken token, final IUiListener listener, final Answer answer) {
        final QqUser user = token.getAccessToken() == null ? null : TOKENS.get(token.getAccessToken());
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (user == null) {
                    listener.onError(new UiError(100016, "access token check failed", null));
                    return;
                }
                try {
                    listener.onComplete(answer.of(user));
                } catch (JSONException e) {
                    listener.onError(new UiError(-4, e.getMessage(), null));
                }
            }
        });
    }

    /** The JSON an API answers for an account. */
    public interface Answer {
        JSONObject of(QqUser user) throws JSONException;
    }
}
