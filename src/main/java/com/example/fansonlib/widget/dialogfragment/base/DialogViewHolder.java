/*
 * Wraps an inflated dialog root and caches findViewById results by id in a SparseArray, so
 * repeated calls for one id search the tree once.
 */
package com.example.fansonlib.widget.dialogfragment.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * 说明：弹窗布局的 View 查找（查过的缓存起来）与常用设置
 */
public class DialogViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public DialogViewHolder(View convertView) {
        this.convertView = convertView;
    }

    /**
     * The cast is unchecked, so asking for the wrong type fails at the caller. An id missing from
     * the layout is cached as null and searched again next time.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public void setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        textView.setText(text);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}
