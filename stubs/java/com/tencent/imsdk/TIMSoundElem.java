package com.tencent.imsdk;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

/**
 * Stand-in for the Tencent IM SDK's voice element (the SDK's native code cannot load on a JVM).
 * The "stored" sound is the sender's file; getSoundToFile copies it to the path asked for.
 */
public class TIMSoundElem extends TIMElem {

    private final String uuid = "sound_" + UUID.randomUUID().toString().replace("-", "");
    private String path;
    private long duration;

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** Length in seconds. */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public String getUuid() {
        return uuid;
    }

    public void getSoundToFile(String dest, TIMCallBack callBack) {
        File source = path == null ? null : new File(path);
        if (source == null || !source.isFile()) {
            ImHub.fail(callBack, 6004, "sound file not found: " + path);
            return;
        }
        try {
            File target = new File(dest);
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            ImHub.succeed(callBack);
        } catch (Exception e) {
            ImHub.fail(callBack, 6004, "download sound failed: " + e.getMessage());
        }
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Sound;
    }
}
