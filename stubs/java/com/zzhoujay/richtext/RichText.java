package com.zzhoujay.richtext;

import android.os.Build;
import android.text.Html;
import android.widget.TextView;

/**
 * Stand-in for RichText (not served): shows HTML in a TextView through Html.fromHtml; pictures in
 * the HTML are not fetched.
 */
public final class RichText {

    private RichText() {
    }

    public static Builder fromHtml(String source) {
        return new Builder(source);
    }

    public static final class Builder {

        private final String source;

        private Builder(String source) {
            this.source = source;
        }

        @SuppressWarnings("deprecation")
        public void into(TextView textView) {
            String html = source == null ? "" : source;
            textView.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(html));
        }
    }
}
