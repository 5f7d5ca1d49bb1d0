package com.tencent.qcloud.tim.uikit.component.face;

/**
 * Stand-in for TUIKit's emoji (TUIKit is not served): the code put in the text (its filter, such
 * as "[smile]") and the character shown for it.
 */
public class Emoji {

    private final String filter;
    private final String text;

    public Emoji(String filter, String text) {
        this.filter = filter;
        this.text = text;
    }

    public String getFilter() {
        return filter;
    }

    public String getText() {
        return text;
    }
}
