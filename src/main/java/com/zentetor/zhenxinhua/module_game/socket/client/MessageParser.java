/*
 * Turns a raw JSON text frame into a typed message bean. The JSON is first read to find the
 * integer message_type, then the whole string is mapped by Gson to the class for that code. Empty
 * input, invalid JSON, a missing type and any unhandled type all return null.
 */
package com.zentetor.zhenxinhua.module_game.socket.client;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zentetor.zhenxinhua.module_game.socket.config.ImMessageType;
import com.zentetor.zhenxinhua.module_game.socket.pojo.RealTimeVoiceMessage;
import com.zentetor.zhenxinhua.module_game.socket.pojo.TextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageParser {

    private static final String TAG = MessageParser.class.getSimpleName();

    private Gson mGson;

    /**
     * Returns null in four cases: the string is empty, the JSON is invalid (the stack trace is
     * printed and jsonObject stays null), message_type is missing, or the type has no mapping.
     */
    public Object parse(String message) {
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            if (!jsonObject.has("message_type")) {
                Log.e(TAG, "message has no message_type ");
                return null;
            }
            // A message_type that is not numeric gives 0 from optInt, which falls to the default
            // case and returns null.
            int code = jsonObject.optInt("message_type");
            return parserMessageByCode(code, message);
        }
        return null;
    }

    /**
     * Only TEXT (1001) and REAL_TIME_VOICE (1004) are mapped. PICTURE (1002) and VOICE (1003) give
     * null, for example.
     */
    private Object parserMessageByCode(int code, String message) {
        Object messageBean = null;
        switch (code) {
            case ImMessageType.TEXT:
                messageBean = getGSon().fromJson(message, TextMessage.class);
                break;
            case ImMessageType.REAL_TIME_VOICE:
                messageBean = getGSon().fromJson(message, RealTimeVoiceMessage.class);
                break;

            default:
                break;
        }
        return messageBean;
    }

    /**
     * One Gson is created lazily and reused for the life of this parser instance.
     */
    private Gson getGSon() {
        if (mGson == null) {
            mGson = new Gson();
        }
        return mGson;
    }

}
