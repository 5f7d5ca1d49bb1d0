package com.noober.background;

import android.content.Context;

/**
 * Stand-in for BackgroundLibrary (not served). The real one installs a layout inflater factory
 * that turns its bl_* layout attributes into backgrounds; this project's layouts use none, so
 * there is nothing to install.
 */
public class BackgroundLibrary {

    public static void inject(Context context) {
    }
}
