package com.zhihu.matisse.internal.entity;

/**
 * Stand-in for Matisse's capture settings (not served): where a photo taken in the picker would
 * be stored (public or app storage) and the FileProvider authority that shares it.
 */
public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
