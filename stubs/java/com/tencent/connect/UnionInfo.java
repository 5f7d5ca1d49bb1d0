package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ Connect SDK's UnionInfo (the SDK is not served): the signed-in user's
 * unionid, from the account Tencent.qqUser played.
 */
public class UnionInfo {

    private final QQToken token;

    public UnionInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUnionId(IUiListener listener) {
        Tencent.answer(token, listener, new Tencent.Answer() {
            @Override
            public JSONObject of(Tencent.QqUser user) throws JSONException {
                return new JSONObject().put("client_id", token.getAppId())
                        .put("openid", user.openId).put("unionid", user.unionId);
            }
        });
    }
}
