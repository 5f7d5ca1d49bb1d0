package android.viewbinding;

import android.view.View;

/**
 * Stand-in for com.android.databinding:viewbinding, which the data binding runtime 9.5.0 names but
 * which is not served: the one interface ViewDataBinding implements.
 */
public interface ViewBinding {

    View getRoot();
}
