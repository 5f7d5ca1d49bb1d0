/*
 * Base class for dialogs. A subclass supplies the layout id and binds its views in convertView,
 * which onCreateView calls each time the view is created, with a fresh DialogViewHolder. The
 * setters only store values in fields; onStart writes them into the dialog window's attributes, so
 * they must be set before onStart runs. show uses the shown flag to avoid adding the fragment
 * twice, and onDismiss clears that flag.
 */
package com.example.fansonlib.widget.dialogfragment.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.example.fansonlib.R;
import com.example.fansonlib.utils.DensityUtils;

/**
 * 说明：弹窗基类。子类给出布局并在 convertView 中绑定；宽高、边距（dp）、底部显示、
 * 背景暗度与动画在 onStart 时作用到窗口
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Width and height are in dp; a value of 0 or less selects the fallback in onStart.
     */
    private int width;
    private int height;
    private int margin;
    private float dimAmount = 0.5f;
    private boolean showBottom;
    private boolean outCancel = true;
    private int animStyle;
    /**
     * 已经要显示（添加的事务可能还没执行，isAdded 仍为 false），直到关闭
     */
    private boolean shown;

    protected OnConfirmListener confirmListener;

    public abstract int getLayoutId();

    public abstract void convertView(DialogViewHolder holder, BaseDialogFragment dialog);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title style keeps the dialog from reserving a title bar above the custom layout.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FansonlibDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        convertView(new DialogViewHolder(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        getDialog().setCanceledOnTouchOutside(outCancel);
        // Changes go into the window's own params object and only apply when setAttributes writes
        // them back at the end.
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = dimAmount;
        if (showBottom) {
            params.gravity = Gravity.BOTTOM;
        }
        // 宽为 0 时占满屏宽、两侧各留 margin；高为 0 时随内容
        params.width = width > 0 ? DensityUtils.dp2px(getContext(), width)
                : DensityUtils.getScreenWidth(getContext()) - 2 * DensityUtils.dp2px(getContext(), margin);
        params.height = height > 0 ? DensityUtils.dp2px(getContext(), height) : WindowManager.LayoutParams.WRAP_CONTENT;
        // An animStyle of 0 leaves the theme's window animation in place.
        if (animStyle != 0) {
            window.setWindowAnimations(animStyle);
        }
        window.setAttributes(params);
    }

    /**
     * 已在显示（或正要显示）时不再添加
     */
    public BaseDialogFragment show(FragmentManager manager) {
        // Two quick calls could both pass isAdded and add the fragment twice. The simple class
        // name serves as the tag, so every instance of one subclass shares it.
        if (!isAdded() && !shown) {
            shown = true;
            show(manager, getClass().getSimpleName());
        }
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing the flag lets the same instance be shown again after it closes.
        shown = false;
    }

    public BaseDialogFragment showDialog(FragmentManager manager) {
        return show(manager);
    }

    /**
     * Only one listener is held, and a later call replaces it. Subclasses read it through the
     * protected field.
     */
    public BaseDialogFragment setOnConfirmListener(OnConfirmListener listener) {
        confirmListener = listener;
        return this;
    }

    /**
     * IConfirmListener extends OnConfirmListener, so this simply forwards.
     */
    public BaseDialogFragment setConfirmListener(IConfirmListener listener) {
        return setOnConfirmListener(listener);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
    }

    public void setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
    }

    /**
     * 点窗口外是否关闭
     */
    public void setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
    }

    public void setCancelOutside(boolean cancelOutside) {
        setOutCancel(cancelOutside);
    }

    public void setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
    }
}
