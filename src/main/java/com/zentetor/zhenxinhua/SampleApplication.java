/*
 * Boots the app through Tinker's loader with all patch types enabled, then hands application work
 * to the delegate. The delegate and loader class names are plain strings, so renaming either class
 * must be matched here.
 */
package com.zentetor.zhenxinhua;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * 说明：Tinker 的 Application 外壳，启动后交给 SampleApplicationLike
 */
public class SampleApplication extends TinkerApplication {

    public SampleApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.zentetor.zhenxinhua.SampleApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
