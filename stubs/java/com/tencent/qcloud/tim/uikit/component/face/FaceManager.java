package com.tencent.qcloud.tim.uikit.component.face;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for TUIKit's emoji table (TUIKit is not served): a few emoji whose codes stay in the
 * text and are drawn as their characters.
 */
public class FaceManager {

    private static final String[][] FACES = {
            {"[smile]", "\uD83D\uDE0A"}, {"[laugh]", "\uD83D\uDE02"}, {"[wink]", "\uD83D\uDE09"},
            {"[love]", "\uD83D\uDE0D"}, {"[cool]", "\uD83D\uDE0E"}, {"[think]", "\uD83E\uDD14"},
            {"[shock]", "\uD83D\uDE31"}, {"[cry]", "\uD83D\uDE2D"}, {"[angry]", "\uD83D\uDE20"},
            {"[shy]", "\uD83D\uDE33"}, {"[good]", "\uD83D\uDC4D"}, {"[clap]", "\uD83D\uDC4F"},
            {"[heart]", "\u2764\uFE0F"}, {"[rose]", "\uD83C\uDF39"}};

    private static final List<Emoji> EMOJIS = new ArrayList<>();

    static {
        for (String[] face : FACES) {
            EMOJIS.add(new Emoji(face[0], face[1]));
        }
    }

    public static List<Emoji> getEmojiList() {
        return Collections.unmodifiableList(EMOJIS);
    }

    public static boolean isFaceChar(String faceChar) {
        return find(faceChar) != null;
    }

    /** Shows text in the view with every emoji code drawn as its character. */
    public static void handlerEmojiText(TextView view, String text, boolean typing) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        String s = builder.toString();
        int open = s.indexOf('[');
        while (open >= 0) {
            int close = s.indexOf(']', open);
            if (close < 0) {
                break;
            }
            Emoji emoji = find(s.substring(open, close + 1));
            if (emoji != null) {
                builder.setSpan(new EmojiSpan(emoji.getText()), open, close + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                open = s.indexOf('[', close + 1);
            } else {
                open = s.indexOf('[', open + 1);
            }
        }
        int cursor = view instanceof EditText ? Selection.getSelectionEnd(view.getText()) : -1;
        view.setText(builder);
        if (view instanceof EditText) {
            int length = view.getText().length();
            ((EditText) view).setSelection(cursor < 0 || cursor > length ? length : cursor);
        }
    }

    private static Emoji find(String filter) {
        for (Emoji emoji : EMOJIS) {
            if (emoji.getFilter().equals(filter)) {
                return emoji;
            }
        }
        return null;
    }

    /**
     * Draws each emoji code as its Unicode character in the text's own paint, unlike TUIKit, which
     * replaces emoji codes with bitmap images from its own emoji set.
     */
    private static class EmojiSpan extends ReplacementSpan {

        private final String text;

        EmojiSpan(String text) {
            this.text = text;
        }

        @Override
        public int getSize(Paint paint, CharSequence chars, int start, int end, Paint.FontMetricsInt fm) {
            if (fm != null) {
                paint.getFontMetricsInt(fm);
            }
            return Math.round(paint.measureText(text));
        }

        @Override
        public void draw(Canvas canvas, CharSequence chars, int start, int end, float x, int top, int y,
                         int bottom, Paint paint) {
            canvas.drawText(text, x, y, paint);
        }
    }
}
