/*
 * Caches the views of the appeal screen: the problem text, a RecyclerView, the reason label and
 * input, and the submit control, each looked up once by id from the root.
 */
package com.zentetor.zhenxinhua.module_message.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.zentetor.zhenxinhua.common_ui.MyToolbar;
import com.zentetor.zhenxinhua.module_message.R;

/**
 * 说明：message_activity_appeal 的绑定（申诉）
 */
public class AppealBinding extends LayoutBinding {

    public final MyToolbar toolbar;
    public final TextView tvProblem;
    public final RecyclerView recyclerView;
    public final TextView tvReason;
    public final EditText etReason;
    /**
     * btnSubmit is held only as a View, so any view type under btn_submit fits without a cast
     * failure.
     */
    public final View btnSubmit;

    public AppealBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        toolbar = root.findViewById(R.id.toolbar);
        tvProblem = root.findViewById(R.id.tv_problem);
        recyclerView = root.findViewById(R.id.recycler_view);
        tvReason = root.findViewById(R.id.tv_reason);
        etReason = root.findViewById(R.id.et_reason);
        btnSubmit = root.findViewById(R.id.btn_submit);
    }
}
