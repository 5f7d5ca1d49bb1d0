/*
 * Removes surrogate characters, such as most emoji, and line breaks from typed or pasted text.
 */
package com.zentetor.zhenxinhua.lib_common.utils.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 说明：输入过滤，去掉表情等补充平面字符与换行
 */
public class TextInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        boolean changed = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            // Each surrogate char is dropped on its own, so both halves of a pair are removed.
            if (Character.isSurrogate(c) || c == '\n' || c == '\r') {
                changed = true;
            } else {
                kept.append(c);
            }
        }
        // null tells Android to accept the input unchanged. A built string is returned only when
        // something was removed, and any spans in the source are lost.
        return changed ? kept.toString() : null;
    }
}
