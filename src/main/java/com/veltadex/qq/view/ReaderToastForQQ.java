/*
 * Adapts the host's QQToast to the reader's Toast interface. showMessage creates the QQToast
 * lazily from the stored context and hands it the message. The makeText factories instead build
 * the QQToast at once with a type and duration.
 */
package com.veltadex.qq.view;

import android.content.Context;

import com.veltadex.pluginterface.Toast;
import com.tencent.mobileqq.widget.QQToast;

public class ReaderToastForQQ implements Toast {

    private QQToast toast;
    private Context context;

    public ReaderToastForQQ(Context context) {
        this.context = context;
    }


    @Override
    public void showMessage(CharSequence message) {
        if (this.toast == null) {
            this.toast = new QQToast(this.context);
        }
        this.toast.a(message);
    }

    @Override
    public void show() {
        // Does nothing until a message or makeText has created the QQToast.
        if (this.toast != null) {
            this.toast.a();
        }
    }

    public static ReaderToastForQQ makeText(Context context, CharSequence message, int duration) {
        return makeText(context, message, duration, 0);
    }

    public static ReaderToastForQQ makeText(Context context, CharSequence message, int duration, int type) {
        ReaderToastForQQ toast = new ReaderToastForQQ(context);
        // The shorter overloads pass type 0.
        toast.toast = QQToast.a(context, type, message, duration);

        return toast;
    }

    public static ReaderToastForQQ makeText(Context context, int resId, int duration) {
        // The resource id is resolved to text through the context's resources before the toast is
        // built.
        return makeText(context, context.getResources().getText(resId), duration, 0);
    }
}
