package com.tencent.mobileqq.webview.build;

import android.view.View;
import android.widget.TextView;

/**
 * Stands in for the host app's title bar of a web screen: a left and a right button (text) and
 * a centred title, in the host's title bar layout.
 */
public class TitleBar {

    /** Ids of the host's title bar layout. */
    static final int LAYOUT = 0x7f0301e0;
    static final int LEFT = 0x7f0b0639;
    static final int RIGHT = 0x7f0b06e8;
    static final int TITLE = 0x7f0b06b9;

    private final View root;
    private final TextView left;
    private final TextView right;
    private final TextView title;

    TitleBar(View root) {
        this.root = root;
        this.left = (TextView) root.findViewById(LEFT);
        this.right = (TextView) root.findViewById(RIGHT);
        this.title = (TextView) root.findViewById(TITLE);
    }

    /** The title bar. */
    public View a() {
        return root;
    }

    /** The left button's text. */
    public void a(String text) {
        left.setText(text);
    }

    public void a(View.OnClickListener listener) {
        left.setOnClickListener(listener);
    }

    /** Shows or hides the left button. */
    public void b(boolean visible) {
        left.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The right button's text. */
    public void b(String text) {
        right.setText(text);
    }

    public void b(View.OnClickListener listener) {
        right.setOnClickListener(listener);
    }

    /** The right button. */
    public View c() {
        return right;
    }

    /** Shows or hides the right button. */
    public void c(boolean visible) {
        right.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The title. */
    public void c(String text) {
        title.setText(text);
    }
}
