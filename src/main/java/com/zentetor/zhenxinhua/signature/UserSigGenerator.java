/*
 * Builds a login signature for a user id. It takes an HMAC-SHA256 over four newline-ended lines
 * (id, app id, time, lifetime), puts those fields and the signature into a JSON record, then
 * compresses it with zlib and Base64-encodes it.
 */
package com.zentetor.zhenxinhua.signature;

import android.util.Base64;

import com.zentetor.zhenxinhua.constant.TIMConstant;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.Deflater;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 说明：在本地用 SDK_APP_ID 与 SDK_KEY 生成腾讯 IM 登录签名（userSig，TLS 2.0 格式）
 */
public class UserSigGenerator {

    /**
     * 签名有效期（秒），7 天
     */
    private static final long EXPIRE = 604800;

    public static String genUserSig(String userId) {
        // Read once, so the signed text and the JSON carry the same second.
        long time = System.currentTimeMillis() / 1000;
        String content = "TLS.identifier:" + userId + "\n"
                + "TLS.sdkappid:" + TIMConstant.SDK_APP_ID + "\n"
                + "TLS.time:" + time + "\n"
                + "TLS.expire:" + EXPIRE + "\n";
        try {
            Mac hmac = Mac.getInstance("HmacSHA256");
            hmac.init(new SecretKeySpec(TIMConstant.SDK_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String sig = Base64.encodeToString(hmac.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            JSONObject json = new JSONObject();
            json.put("TLS.ver", "2.0");
            json.put("TLS.identifier", userId);
            json.put("TLS.sdkappid", TIMConstant.SDK_APP_ID);
            json.put("TLS.expire", EXPIRE);
            json.put("TLS.time", time);
            json.put("TLS.sig", sig);
            Deflater deflater = new Deflater();
            deflater.setInput(json.toString().getBytes(StandardCharsets.UTF_8));
            deflater.finish();
            // A single deflate call into 2048 bytes; the output is complete only when the
            // compressed record fits within it.
            byte[] buffer = new byte[2048];
            int length = deflater.deflate(buffer);
            deflater.end();
            // The three Base64 symbols '+', '/' and '=' are swapped for '*', '-' and '_'.
            return Base64.encodeToString(Arrays.copyOf(buffer, length), Base64.NO_WRAP)
                    .replace('+', '*').replace('/', '-').replace('=', '_');
        } catch (Exception e) {
            // Any failure returns an empty string instead of throwing, so callers must check for
            // it.
            return "";
        }
    }
}
