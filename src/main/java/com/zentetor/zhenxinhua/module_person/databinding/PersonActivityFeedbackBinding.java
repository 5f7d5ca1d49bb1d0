/*
 * Caches the feedback screen's views: three type option rows with an icon each, a content input, a
 * picture RecyclerView and a submit Button, all found once by id from the root.
 */
package com.zentetor.zhenxinhua.module_person.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zentetor.zhenxinhua.common_ui.MyToolbar;
import com.zentetor.zhenxinhua.module_person.R;

/**
 * 说明：person_activity_feedback 的绑定
 */
public class PersonActivityFeedbackBinding extends LayoutBinding {

    public final MyToolbar toolbar;
    /**
     * The type rows are LinearLayouts and their icons are ImageViews, matched by the One, Two and
     * Three suffixes.
     */
    public final LinearLayout layoutTypeOne;
    public final LinearLayout layoutTypeTwo;
    public final LinearLayout layoutTypeThree;
    public final ImageView ivTypeOne;
    public final ImageView ivTypeTwo;
    public final ImageView ivTypeThree;
    public final EditText etContent;
    public final RecyclerView rvPicture;
    /**
     * btnSubmit is a Button here, unlike the plain View used for submit controls in other
     * bindings, so btn_submit must be a Button in this layout.
     */
    public final Button btnSubmit;

    public PersonActivityFeedbackBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        toolbar = root.findViewById(R.id.toolbar);
        layoutTypeOne = root.findViewById(R.id.layout_type_one);
        layoutTypeTwo = root.findViewById(R.id.layout_type_two);
        layoutTypeThree = root.findViewById(R.id.layout_type_three);
        ivTypeOne = root.findViewById(R.id.iv_type_one);
        ivTypeTwo = root.findViewById(R.id.iv_type_two);
        ivTypeThree = root.findViewById(R.id.iv_type_three);
        etContent = root.findViewById(R.id.et_content);
        rvPicture = root.findViewById(R.id.rv_picture);
        btnSubmit = root.findViewById(R.id.btn_submit);
    }
}
