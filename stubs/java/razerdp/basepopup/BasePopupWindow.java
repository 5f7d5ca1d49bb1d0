package razerdp.basepopup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Stand-in for BasePopup's BasePopupWindow (not served for android.support): a focusable popup
 * around the content view the subclass creates, shown below an anchor. The context may be null;
 * the anchor's context is used then.
 */
public abstract class BasePopupWindow {

    private Context context;
    private PopupWindow popupWindow;

    public BasePopupWindow(Context context) {
        this.context = context;
    }

    /** Called once, on the first show; getContext() is set by then. */
    public abstract View onCreateContentView();

    public Context getContext() {
        return context;
    }

    public void showPopupWindow(View anchorView) {
        if (context == null) {
            context = anchorView.getContext();
        }
        if (popupWindow == null) {
            popupWindow = new PopupWindow(onCreateContentView(),
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
        }
        popupWindow.showAsDropDown(anchorView);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
