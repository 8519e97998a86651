package indi.shinado.piping.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebsiteUtil {

    /**
     * An address runs up to the first whitespace, so trailing punctuation stays in it.
     */
    private static final Pattern URL = Pattern.compile("https?://\\S+", Pattern.CASE_INSENSITIVE);

    /** The first http(s) address in the text, or null when there is none. */
    public static String extractUrl(String text) {
        if (text == null) return null;
        Matcher matcher = URL.matcher(text);
        return matcher.find() ? matcher.group() : null;
    }

    /** Opens the address in the browser. */
    public static void start(Context context, String url) {
        // Without FLAG_ACTIVITY_NEW_TASK, the context has to be an activity.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Opens the mail app with a new message to the address. */
    public static void sendEmail(Context context, String to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(intent);
    }
}
