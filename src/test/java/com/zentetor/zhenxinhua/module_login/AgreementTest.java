/*
 * Robolectric tests of the agreement and privacy pages and of the consent dialog, run without an
 * API server. openPage checks that an intent targets WebViewActivity, builds that activity, and
 * verifies the toolbar title and the URL its WebView last loaded. The login test opens both links
 * from the login screen. The consent test follows the home screen's dialog: its two text links,
 * then agreeing. After that it checks the stored flag, that no dialog shows on the next start, and
 * that login starts with the agreement ticked. The consent test expects agree_agreement to be
 * unset when it starts.
 */
package com.zentetor.zhenxinhua.module_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.zentetor.zhenxinhua.common_ui.MyToolbar;
import com.zentetor.zhenxinhua.common_ui.dialog.UappDialog;
import com.zentetor.zhenxinhua.main.MainActivity;
import com.zentetor.zhenxinhua.module_login.login.LoginActivity;
import com.zentetor.zhenxinhua.module_login.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The user agreement and privacy policy: the consent dialog the home screen shows until the user
 * answers, and the web page its links and the login screen's links open.
 */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest {

    /** Opens the page an intent for /common/web_view names and checks its title and link. */
    private static WebViewActivity openPage(Intent intent, String title, String link) {
        // Fails at once if the link targets another screen, before anything is built.
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        MyToolbar toolbar = page.findViewById(R.id.toolbar);
        assertEquals(title, toolbar.getTitleTextView().getText().toString());
        WebView web = page.findViewById(R.id.web_view);
        // The shadow WebView records the URL the page passed to loadUrl.
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        return page;
    }

    @Test
    public void loginLinksOpenTheAgreementPages() {
        LoginActivity login = Screens.open("/login/index", LoginActivity.class);

        login.findViewById(R.id.tv_user_agreement).performClick();
        // The user agreement link is expected to load the /user/privacy address, and the privacy
        // policy link the /member/agreement address.
        WebViewActivity page = openPage(Screens.nextStarted(), login.getString(R.string.login_user_agreement),
                "http://app.example/user/privacy");
        // the toolbar's back closes the page
        ((MyToolbar) page.findViewById(R.id.toolbar)).getLeftImg().performClick();
        assertTrue(page.isFinishing());

        login.findViewById(R.id.tv_privacy_policy).performClick();
        openPage(Screens.nextStarted(), login.getString(R.string.login_privacy_policy),
                "http://app.example/member/agreement");
    }

    @Test
    public void homeScreenAsksForConsentUntilAnswered() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Runs the pending main-thread work so the dialog fragment's commit has taken place before
        // it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        UappDialog dialog = (UappDialog) home.getSupportFragmentManager().findFragmentByTag("UappDialog");
        assertTrue(dialog.isAdded());

        // the links in the text open the pages
        TextView content = dialog.getDialog().findViewById(com.zentetor.zhenxinhua.common_ui.R.id.tv_content);
        // The spans come back in text order: index 0 is the user agreement link and index 1 the
        // privacy policy link.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.getText().length(), ClickableSpan.class);
        links[0].onClick(content);
        openPage(Screens.nextStarted(), home.getString(R.string.login_user_agreement), "http://app.example/user/privacy");
        links[1].onClick(content);
        openPage(Screens.nextStarted(), home.getString(R.string.login_privacy_policy), "http://app.example/member/agreement");

        // Merely opening the links does not count as an answer, so nothing is stored yet.
        assertNull(SharedPrefUtils.getInstance().getValue("agree_agreement"));
        dialog.getDialog().findViewById(com.zentetor.zhenxinhua.common_ui.R.id.tv_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
        // The value reads back as the string "true".
        assertEquals("true", SharedPrefUtils.getInstance().getValue("agree_agreement"));

        // answered: the next start asks no more, and login starts with the agreement ticked
        MainActivity again = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("UappDialog"));
        LoginActivity login = Screens.open("/login/index", LoginActivity.class);
        assertTrue(((com.zentetor.zhenxinhua.common_ui.SelectImageView) login.findViewById(R.id.cb_agreement)).isSelect());
    }
}
