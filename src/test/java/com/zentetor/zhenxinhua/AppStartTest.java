/*
 * Starts the app under Robolectric and checks the work done at startup and the home screen it
 * opens. The launcher intent must name MainActivity; after setup the dynamic tab is selected, and
 * a click on the person tab makes it current at index 3.
 */
package com.zentetor.zhenxinhua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import com.example.fansonlib.base.StringUtils;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.zentetor.zhenxinhua.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsIntoTheHomeScreen() {
        // initApp ran: the singleton, the base tools and the screen size in the key-value store
        assertSame(RuntimeEnvironment.getApplication(), StringUtils.getApp());
        assertNotNull(SampleApplicationLike.getInstance());
        // The width is stored as text, so the expected value is the pixel width passed through
        // String.valueOf; for example, 720 pixels must read back as "720".
        assertEquals(String.valueOf(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels),
                SharedPrefUtils.getInstance().getValue("width_pixel"));

        // the launcher intent of the manifest opens the home screen
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Runs work posted to the main looper during setup before the tab state is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.tab_dynamic).isSelected());

        activity.findViewById(R.id.tab_person).performClick();
        // The person tab is expected at index 3 of MainActivity's tabs.
        assertEquals(3, activity.getCurrentTab());
        assertTrue(activity.findViewById(R.id.tab_person).isSelected());
    }
}
