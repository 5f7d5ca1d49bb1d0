package com.tencent.imsdk;

/**
 * Stand-in for the Tencent IM SDK's text element (the SDK's native code cannot load on a JVM).
 * Room system messages travel as a text element holding JSON that starts with {"code":.
 */
public class TIMTextElem extends TIMElem {

    private String text = "";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Text;
    }
}
