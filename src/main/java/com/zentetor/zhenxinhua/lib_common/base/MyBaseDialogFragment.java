/*
 * Dialog-fragment base for this module that adds no members to BaseDialogFragment.
 */
package com.zentetor.zhenxinhua.lib_common.base;

import com.example.fansonlib.widget.dialogfragment.base.BaseDialogFragment;

public abstract class MyBaseDialogFragment extends BaseDialogFragment {
}
