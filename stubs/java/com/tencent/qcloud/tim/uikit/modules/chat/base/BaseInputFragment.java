package com.tencent.qcloud.tim.uikit.modules.chat.base;

import android.support.v4.app.Fragment;

/**
 * Stand-in for TUIKit's base of custom input panels (TUIKit is not served); InputLayout's
 * replaceMoreInput shows one under the input bar.
 */
public class BaseInputFragment extends Fragment {
}
