package com.tencent.qcloud.tim.uikit.component.face;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

/**
 * Stand-in for TUIKit's emoji panel (TUIKit is not served): a grid of FaceManager's emoji built in
 * code, and a delete key.
 */
public class FaceFragment extends Fragment {

    public interface OnEmojiClickListener {
        void onEmojiDelete();

        void onEmojiClick(Emoji emoji);

        void onCustomFaceClick(int groupIndex, Emoji emoji);
    }

    private OnEmojiClickListener listener;

    public void setListener(OnEmojiClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridLayout grid = new GridLayout(inflater.getContext());
        grid.setColumnCount(7);
        grid.setBackgroundColor(Color.parseColor("#F5F5F5"));
        // Only FaceManager's emoji go in this single grid, so onCustomFaceClick is never called
        // here, unlike TUIKit's panel, which also shows custom face groups and reports taps on
        // them through that method.
        for (final Emoji emoji : FaceManager.getEmojiList()) {
            grid.addView(cell(grid, emoji.getText(), v -> {
                if (listener != null) {
                    listener.onEmojiClick(emoji);
                }
            }));
        }
        grid.addView(cell(grid, "\u232B", v -> {
            if (listener != null) {
                listener.onEmojiDelete();
            }
        }));
        return grid;
    }

    private static TextView cell(ViewGroup parent, String text, View.OnClickListener click) {
        int dp = Math.round(parent.getResources().getDisplayMetrics().density);
        TextView cell = new TextView(parent.getContext());
        cell.setText(text);
        cell.setTextSize(24);
        cell.setGravity(Gravity.CENTER);
        cell.setMinWidth(44 * dp);
        cell.setMinHeight(44 * dp);
        cell.setOnClickListener(click);
        return cell;
    }
}
