/*
 * Exposes every control of the report form as a final field, each looked up once under the root.
 * The form covers a toolbar, the report type, the user-selection block, the content box, the
 * picture-evidence list and the submit button. Any id absent from the layout leaves its field
 * null.
 */
package com.zentetor.zhenxinhua.module_game.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.zentetor.zhenxinhua.common_ui.MyToolbar;

import com.zentetor.zhenxinhua.module_game.R;

/**
 * 说明：game_activity_report 的绑定
 */
public class ReportBinding extends LayoutBinding {

    public final MyToolbar toolbar;
    public final TextView tvReportType;
    public final TextView selectUserTitle;
    public final LinearLayout selectUserLayout;
    /**
     * RecyclerView fields show no rows until the caller gives them a layout manager and an
     * adapter. This applies to rvName and to rvPicture.
     */
    public final RecyclerView rvName;
    /**
     * This field is typed as a plain View, so the layout can use any widget here. Callers get only
     * View methods on it, such as setVisibility.
     */
    public final View selectUserLine;
    public final EditText etContent;
    public final TextView tvPictureEvidence;
    public final RecyclerView rvPicture;
    public final Button btnSubmit;

    public ReportBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        toolbar = root.findViewById(R.id.toolbar);
        tvReportType = root.findViewById(R.id.tv_report_type);
        selectUserTitle = root.findViewById(R.id.select_user_title);
        selectUserLayout = root.findViewById(R.id.select_user_layout);
        rvName = root.findViewById(R.id.rv_name);
        selectUserLine = root.findViewById(R.id.select_user_line);
        etContent = root.findViewById(R.id.et_content);
        tvPictureEvidence = root.findViewById(R.id.tv_picture_evidence);
        rvPicture = root.findViewById(R.id.rv_picture);
        btnSubmit = root.findViewById(R.id.btn_submit);
    }
}
