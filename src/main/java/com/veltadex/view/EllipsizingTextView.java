/*
 * Replaces TextView's own ellipsizing with word-based truncation that follows maxLines and the
 * view's line spacing. Each text or maxLines change stores the full text and sets needsEllipsize;
 * the next onDraw lays the full text out with a StaticLayout, cuts it to the allowed lines, drops
 * trailing words until the text plus "..." fits, and sets the result. The settingText flag keeps
 * that internal setText from replacing the stored full text, and listeners are told only when the
 * ellipsized state flips.
 */
package com.veltadex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class EllipsizingTextView extends TextView {
    private final List<EllipsizeListener> ellipsizeListeners = new ArrayList<EllipsizingTextView.EllipsizeListener>();
    private boolean ellipsized;
    private boolean settingText;
    /**
     * -1 means no line limit, so the text is never truncated.
     */
    private int maxLines = -1;
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;
    private String originalText;
    private boolean needsEllipsize;

    public EllipsizingTextView(Context context) {
        super(context);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxLines = super.getMaxLines();
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        maxLines = super.getMaxLines();
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        // Ellipsize settings are not respected
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        needsEllipsize = true;
    }

    @Override
    public int getMaxLines() {
        return maxLines;
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        // Stored so that createLayout measures with the same spacing the TextView uses when
        // drawing.
        this.lineSpacingMultiplier = mult;
        this.lineSpacingExtra = add;
        super.setLineSpacing(add, mult);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Skipped during the internal setText, so originalText keeps the full text rather than the
        // truncated one.
        if (!settingText) {
            originalText = text.toString();
            needsEllipsize = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needsEllipsize) {
            // Turns off the built-in ellipsizing so it cannot shorten the text again after this
            // truncation.
            super.setEllipsize(null);
            ellipsizeText();
        }
        super.onDraw(canvas);
    }

    private void ellipsizeText() {
        String text = originalText;
        boolean ellipsized = false;

        int maxLines = getMaxLines();
        if (maxLines != -1) {
            Layout layout = createLayout(text);
            if (layout.getLineCount() > maxLines) {
                // getLineEnd(maxLines - 1) is the character offset where the last allowed line
                // ends: with maxLines 2 the cut falls at the end of the second line.
                String edtext = originalText.substring(0, layout.getLineEnd(maxLines - 1)).trim();
                // Drop trailing words until the text with the ellipsis fits
                while (createLayout(edtext + "...").getLineCount() > maxLines) {
                    int lastSpace = edtext.lastIndexOf(' ');
                    // A final word with no space before it is kept even if it still overflows with
                    // the ellipsis.
                    if (lastSpace == -1) {
                        break;
                    }
                    edtext = edtext.substring(0, lastSpace);
                }
                text = edtext + "...";
                ellipsized = true;
            }
        }
        // Only differing text is set, so an unchanged result does not trigger another layout pass.
        if (!text.equals(getText())) {
            settingText = true;
            try {
                setText(text);
            } finally {
                settingText = false;
            }
        }

        needsEllipsize = false;
        // Listeners are notified only on a change, not on each redraw.
        if (ellipsized != this.ellipsized) {
            this.ellipsized = ellipsized;
            for (EllipsizeListener listener : ellipsizeListeners) {
                listener.onEllipsizeChanged(ellipsized);
            }
        }
    }

    private Layout createLayout(String text) {
        // The layout width is the view width less its horizontal padding, so it depends on the
        // view already being measured.
        int widthLimit = getWidth() - getPaddingLeft() - getPaddingRight();
        return new StaticLayout(text, getPaint(), widthLimit, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, false);
    }

    public static interface EllipsizeListener {
        public void onEllipsizeChanged(boolean ellipsized);
    }
}
