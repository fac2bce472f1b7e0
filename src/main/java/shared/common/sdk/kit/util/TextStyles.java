package shared.common.sdk.kit.util;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.webkit.WebView;
import android.widget.TextView;

/** Text styling: struck-through old prices, coloured or larger parts of a text, HTML in a WebView. */
public class TextStyles {

    public static void setStrikeThrough(TextView textView) {
        // OR-ing keeps the paint's other flags, such as anti-aliasing.
        textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /** The text with the part from start to end scaled. */
    public static CharSequence relativeSize(String text, float scale, int start, int end) {
        SpannableString spannable = new SpannableString(text);
        // start and end are char indices, with end exclusive; out-of-range values make setSpan
        // throw. Example: for "¥99", 1 to 3 scales "99".
        spannable.setSpan(new RelativeSizeSpan(scale), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /** The text with the part from start to end in the colour. */
    public static CharSequence highlight(String text, int color, int start, int end) {
        // A scale of 1 leaves the size unchanged, so only the colour applies.
        return highlight(text, color, 1f, start, end);
    }

    /** The text with the part from start to end in the colour and scaled. */
    public static CharSequence highlight(String text, int color, float scale, int start, int end) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both spans cover the same range.
        spannable.setSpan(new RelativeSizeSpan(scale), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /** A WebView showing the HTML fragment. */
    public static WebView createWebView(Context context, String html) {
        WebView webView = new WebView(context);
        // A null html is loaded as an empty document. There is no base URL, so relative links in
        // the fragment don't resolve.
        webView.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "UTF-8", null);
        return webView;
    }
}
