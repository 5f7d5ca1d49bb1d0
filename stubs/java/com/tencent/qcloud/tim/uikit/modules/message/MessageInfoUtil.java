package com.tencent.qcloud.tim.uikit.modules.message;

import android.content.Context;
import android.net.Uri;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for TUIKit's message builders (TUIKit is not served): outgoing text, image and voice
 * messages, and the model of a received TIMMessage.
 */
public class MessageInfoUtil {

    public static MessageInfo buildTextMessage(String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        MessageInfo info = outgoing(elem, MessageInfo.MSG_TYPE_TEXT);
        info.setExtra(text);
        return info;
    }

    /** The image at uri (file, content or http); a content image is copied to a file first. */
    public static MessageInfo buildImageMessage(Uri uri, boolean compressed) {
        // compressed is ignored here; TUIKit uses it to choose between sending the original image
        // and a compressed one.
        String path = localPath(uri);
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        MessageInfo info = outgoing(elem, MessageInfo.MSG_TYPE_IMAGE);
        info.setImgUrl(path);
        info.setDataPath(path);
        info.setExtra("[image]");
        return info;
    }

    public static MessageInfo buildAudioMessage(String path, int durationMs) {
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(path);
        elem.setDuration(Math.max(1, durationMs / 1000));
        MessageInfo info = outgoing(elem, MessageInfo.MSG_TYPE_AUDIO);
        info.setDataPath(path);
        info.setAudioTime(durationMs);
        info.setExtra("[voice]");
        return info;
    }

    public static MessageInfo fromTIMMessage(TIMMessage msg) {
        MessageInfo info = new MessageInfo();
        info.setTIMMessage(msg);
        info.setUserId(msg.getSender());
        info.setMsgTime(msg.timestamp());
        // Every received message is marked as sent whatever the TIMMessage's own status, whereas
        // TUIKit maps sending, failed and other states from it.
        info.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
        TIMElem elem = msg.getElement(0);
        if (elem instanceof TIMTextElem) {
            info.setMsgType(MessageInfo.MSG_TYPE_TEXT);
            info.setExtra(((TIMTextElem) elem).getText());
        } else if (elem instanceof TIMImageElem && !((TIMImageElem) elem).getImageList().isEmpty()) {
            info.setMsgType(MessageInfo.MSG_TYPE_IMAGE);
            info.setImgUrl(((TIMImageElem) elem).getImageList().get(0).getUrl());
            info.setExtra("[image]");
        } else if (elem instanceof TIMSoundElem) {
            info.setMsgType(MessageInfo.MSG_TYPE_AUDIO);
            info.setAudioTime(((TIMSoundElem) elem).getDuration() * 1000);
            info.setExtra("[voice]");
        } else {
            info.setMsgType(MessageInfo.MSG_TYPE_TIPS);
            info.setExtra("[unsupported message]");
        }
        return info;
    }

    private static MessageInfo outgoing(TIMElem elem, int type) {
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        MessageInfo info = new MessageInfo();
        info.setTIMMessage(msg);
        info.setMsgType(type);
        info.setSelf(true);
        info.setRead(true);
        info.setStatus(MessageInfo.MSG_STATUS_SENDING);
        return info;
    }

    private static String localPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return uri.getPath();
        }
        Context context = TUIKit.getAppContext();
        if (!"content".equals(scheme) || context == null) {
            return uri.toString();
        }
        File target = new File(TUIKitConstants.MEDIA_DIR, "image_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            target.getParentFile().mkdirs();
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return target.getAbsolutePath();
        } catch (Exception e) {
            TUIKitLog.e("MessageInfoUtil", "copy image failed: " + e);
            return uri.toString();
        }
    }
}
