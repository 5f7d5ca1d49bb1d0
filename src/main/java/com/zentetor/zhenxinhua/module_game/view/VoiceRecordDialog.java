/*
 * Shows a recording dialog and records through the shared AudioPlayer; a successful recording that
 * was not cancelled hands its file path and duration to the listener.
 */
package com.zentetor.zhenxinhua.module_game.view;

import android.app.Activity;
import android.app.Dialog;

import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.zentetor.zhenxinhua.module_game.R;

/**
 * 说明：按住说话时的录音提示；录完交回录音文件和时长
 */
public class VoiceRecordDialog {

    private final Dialog dialog;
    private RecordStateListener listener;
    /**
     * Only ever set to true, so after cancelRecording this object reports no later recording
     * either.
     */
    private boolean cancelled;

    public VoiceRecordDialog(Activity activity) {
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.game_dialog_voice_record);
    }

    public void setRecordStateListener(RecordStateListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    public void startRecording() {
        AudioPlayer.getInstance().startRecord(new AudioPlayer.Callback() {
            @Override
            public void onCompletion(Boolean success) {
                if (success && !cancelled && listener != null) {
                    // Path and duration are read from the AudioPlayer singleton at the moment the
                    // completion arrives.
                    listener.onRecordComplete(AudioPlayer.getInstance().getPath(), AudioPlayer.getInstance().getDuration());
                }
            }
        });
    }

    public void cancelRecording() {
        cancelled = true;
        // The flag is set before stopping, so a completion that the stop triggers is ignored.
        AudioPlayer.getInstance().stopRecord();
    }

    public interface RecordStateListener {
        void onRecordComplete(String path, int time);
    }
}
