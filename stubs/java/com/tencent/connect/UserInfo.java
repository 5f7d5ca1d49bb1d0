package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ Connect SDK's UserInfo (the SDK is not served): the signed-in user's
 * nickname, gender and avatar (figureurl_qq_2), from the account Tencent.qqUser played.
 */
public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        Tencent.answer(token, listener, new Tencent.Answer() {
            @Override
            public JSONObject of(Tencent.QqUser user) throws JSONException {
                return new JSONObject().put("ret", 0).put("nickname", user.nickname)
                        .put("gender", user.gender).put("figureurl_qq_2", user.figureUrl);
            }
        });
    }
}
