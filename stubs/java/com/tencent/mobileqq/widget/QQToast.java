package com.tencent.mobileqq.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Stands in for the host app's toast. The type (0 plain, others with the host's icons) does not
 * change how this stand-in shows it.
 */
public class QQToast {

    private final Context context;
    private CharSequence text;
    private int duration;

    public QQToast(Context context) {
        this.context = context;
    }

    public static QQToast a(Context context, int type, CharSequence text, int duration) {
        QQToast toast = new QQToast(context);
        toast.text = text;
        toast.duration = duration;
        return toast;
    }

    public static QQToast makeText(Context context, int type, String text, int duration) {
        return a(context, type, text, duration);
    }

    public static QQToast makeText(Context context, String text, int duration) {
        return a(context, 0, text, duration);
    }

    /** Shows the given text. */
    public void a(CharSequence text) {
        this.text = text;
        show();
    }

    public void a() {
        show();
    }

    /** Toast durations up to 2 s show short, longer ones long. */
    public void show() {
        Toast.makeText(context, text, duration > 2000 || duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
