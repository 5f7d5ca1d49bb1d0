package com.tencent.mm.sns;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for WeChat's OAuth web API (api.weixin.qq.com sns/oauth2/access_token and sns/userinfo,
 * which apps call over HTTPS; WeChat sign-in is a service that is not rebuilt). It knows only the
 * codes the WeChat SDK stand-in issued for the account WXAPIFactory.wechatUser played, answers in
 * the API's JSON, and refuses anything else with the API's errcode/errmsg. A code is good once.
 */
public final class SnsApi {

    /** A WeChat account as the API describes it to an app. */
    public static class WechatUser {
        public final String openId;
        public final String unionId;
        public final String nickname;
        public final String headImgUrl;

        public WechatUser(String openId, String unionId, String nickname, String headImgUrl) {
            this.openId = openId;
            this.unionId = unionId;
            this.nickname = nickname;
            this.headImgUrl = headImgUrl;
        }
    }

    private static final Map<String, WechatUser> CODES = new ConcurrentHashMap<>();
    private static final Map<String, WechatUser> TOKENS = new ConcurrentHashMap<>();
    private static final AtomicLong SEQ = new AtomicLong();

    private SnsApi() {
    }

    /** Called by the SDK stand-in when the account authorizes a sign-in. */
    public static String issueCode(String appId, WechatUser user) {
        String code = "wx-code-" + SEQ.incrementAndGet();
        CODES.put(code, user);
        return code;
    }

    /** sns/oauth2/access_token: a code for the token, openid and unionid. */
    public static JSONObject accessToken(String appId, String secret, String code) throws JSONException {
        WechatUser user = code == null ? null : CODES.remove(code);
        if (user == null) {
            return new JSONObject().put("errcode", 40029).put("errmsg", "invalid code");
        }
        String token = "wx-token-" + SEQ.incrementAndGet();
        TOKENS.put(token, user);
        return new JSONObject().put("access_token", token).put("expires_in", 7200)
                .put("openid", user.openId).put("unionid", user.unionId).put("scope", "snsapi_userinfo");
    }

    /** sns/userinfo: the profile of the token's user. */
    public static JSONObject userInfo(String accessToken, String openId) throws JSONException {
        WechatUser user = accessToken == null ? null : TOKENS.get(accessToken);
        if (user == null || !user.openId.equals(openId)) {
            return new JSONObject().put("errcode", 40001).put("errmsg", "invalid credential, access_token is invalid");
        }
        return new JSONObject().put("openid", user.openId).put("unionid", user.unionId)
                .put("nickname", user.nickname).put("headimgurl", user.headImgUrl);
    }
}
