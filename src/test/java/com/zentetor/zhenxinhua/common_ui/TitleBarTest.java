/*
 * Robolectric tests of MyToolbar. The first test opens each listed activity against a freshly
 * started ApiServer and checks that the toolbar is laid out with a visible, non-empty title. It
 * then sends a real touch at the back icon and expects the activity to finish. The second test
 * builds toolbars once from XML attributes and once through setters, then renders each icon into a
 * bitmap to compare its colour with the requested tint. setUp and tearDown give every test its own
 * server and clear the base-URL property afterwards.
 */
package com.zentetor.zhenxinhua.common_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.zentetor.zhenxinhua.about_us.AboutUsActivity;
import com.zentetor.zhenxinhua.appeal.AppealActivity;
import com.zentetor.zhenxinhua.bean_details.BeanListActivity;
import com.zentetor.zhenxinhua.bind.phone_num.BindPhoneActivity;
import com.zentetor.zhenxinhua.comment.detail.CommentDetailActivity;
import com.zentetor.zhenxinhua.edit_info.EditInfoActivity;
import com.zentetor.zhenxinhua.exchange.MyExchangeActivity;
import com.zentetor.zhenxinhua.feedback.FeedbackActivity;
import com.zentetor.zhenxinhua.like.list.LikeListActivity;
import com.zentetor.zhenxinhua.module_dynamic.dynamic_detail.DynamicDetailActivity;
import com.zentetor.zhenxinhua.module_dynamic.publish.PublishDynamicActivity;
import com.zentetor.zhenxinhua.module_game.report.ReportActivity;
import com.zentetor.zhenxinhua.module_goods.head_hanger.HeadHangerActivity;
import com.zentetor.zhenxinhua.module_goods.order_details.OrderDetailsActivity;
import com.zentetor.zhenxinhua.module_goods.goods_list.ShoppingMallActivity;
import com.zentetor.zhenxinhua.setting.SettingActivity;
import com.zentetor.zhenxinhua.system_notice.SystemNoticeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.util.Arrays;

import stub.server.ApiServer;

/**
 * The screens' title bars are drawn with their title, and a tap where the back icon is drawn
 * closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TitleBarTest {

    /**
     * Started anew in every setUp and stopped in every tearDown, so no user or state carries over
     * between tests.
     */
    private ApiServer server;

    @Before
    public void setUp() throws IOException {
        server = ApiServer.start();
        // Creates a user on the server and stores its id under "user_id", so the screens open as a
        // user the server knows.
        SharedPrefUtils.getInstance().put("user_id", server.state.addUser("me").id);
    }

    @After
    public void tearDown() {
        server.stop();
        // Clears ApiServer.BASE_URL_PROPERTY so the next test does not start with this test's
        // value.
        System.clearProperty(ApiServer.BASE_URL_PROPERTY);
    }

    /**
     * Unlike performClick, this routes a touch through the decor view, so it only hits the icon if
     * the icon is really laid out where it is drawn and no view on top takes the touch; a 48x48
     * view at window position (0, 24) is touched at (24, 48).
     */
    private static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The UP comes 50 ms after the DOWN at the same point, which reads as a short click rather
        // than a move or a long press.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A View posts its click handling on ACTION_UP, so the looper must be idled before the
        // caller checks isFinishing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachTitleBarShowsItsTitleAndBackClosesTheScreenOnATap() {
        for (Class<? extends Activity> type : Arrays.asList(CommentDetailActivity.class, DynamicDetailActivity.class,
                LikeListActivity.class, PublishDynamicActivity.class, ReportActivity.class, HeadHangerActivity.class,
                OrderDetailsActivity.class, ShoppingMallActivity.class, AppealActivity.class, SystemNoticeActivity.class,
                AboutUsActivity.class, BeanListActivity.class, BindPhoneActivity.class, EditInfoActivity.class,
                FeedbackActivity.class, MyExchangeActivity.class, SettingActivity.class)) {
            // Each screen is built with an explicit intent for its own class and taken to the
            // resumed state; idling afterwards lets posted work, such as layout passes, run before
            // sizes are read.
            Activity screen = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            MyToolbar toolbar = screen.findViewById(R.id.toolbar);
            String name = type.getSimpleName();
            // Both the toolbar height and the title width must be positive, so a title that is set
            // but never measured still fails; the class name labels which screen failed.
            assertTrue(name, toolbar.getHeight() > 0 && toolbar.getTitleTextView().isShown()
                    && toolbar.getTitleTextView().getText().length() > 0 && toolbar.getTitleTextView().getWidth() > 0);
            tap(screen, toolbar.getLeftImg());
            assertTrue(name, screen.isFinishing());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachIconIsDrawnInItsOwnTint() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This path goes through the AttributeSet constructor, with a different tint per side.
        MyToolbar fromLayout = new MyToolbar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.mtLeftImg, "@mipmap/ic_back").addAttribute(R.attr.mtLeftImgTint, "#ff0000")
                .addAttribute(R.attr.mtRightImg, "@mipmap/ic_back").addAttribute(R.attr.mtRightImgTint, "#0000ff").build());
        // Each side is checked against its own colour, so a tint applied to the wrong icon, or one
        // tint applied to both, fails.
        assertEquals(Color.RED, iconColor(fromLayout.getLeftImg()));
        assertEquals(Color.BLUE, iconColor(fromLayout.getRightImg()));

        // This path uses the setters, with colours distinct from the XML case so neither result
        // can come from the other.
        MyToolbar fromCode = new MyToolbar(activity);
        fromCode.setLeftImg(R.mipmap.ic_back);
        fromCode.setLeftImgTint(Color.GREEN);
        fromCode.setRightImg(R.mipmap.ic_back);
        fromCode.setRightImgTint(Color.YELLOW);
        assertEquals(Color.GREEN, iconColor(fromCode.getLeftImg()));
        assertEquals(Color.YELLOW, iconColor(fromCode.getRightImg()));
    }

    /** The colour of the icon's first opaque pixel. */
    private static int iconColor(ImageView icon) {
        Drawable drawable = icon.getDrawable();
        // The bitmap takes the drawable's intrinsic size; Bitmap.createBitmap throws if either
        // dimension is zero or negative, so the icon must have a real size.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        // Scans in row-major order: index i maps to (i % width, i / width), so with width 24, i =
        // 50 is pixel (2, 2).
        for (int i = 0; i < bitmap.getWidth() * bitmap.getHeight(); i++) {
            int pixel = bitmap.getPixel(i % bitmap.getWidth(), i / bitmap.getWidth());
            // Only fully opaque pixels count, because anti-aliased edge pixels are blended with
            // transparency and would not equal the pure tint colour.
            if (Color.alpha(pixel) == 255) {
                return pixel;
            }
        }
        // Returns 0 when no pixel is opaque; that value matches none of the asserted colours, so
        // the assertion fails.
        return 0;
    }
}
