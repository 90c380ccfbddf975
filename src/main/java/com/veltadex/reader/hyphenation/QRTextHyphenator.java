/*
 * Supplies a lazily created shared hyphenator, always the TeX pattern subclass, and a hyphenate
 * routine built on its markHyphens. A word is copied lower-cased with a space pad at each end, the
 * subclass marks candidate breaks, and those are then filtered by position and by neighbouring
 * letters. releaseInstance clears patterns and drops the instance, so the next getInstance makes a
 * fresh one with no patterns.
 */
package com.veltadex.reader.hyphenation;

import android.content.Context;

import com.veltadex.reader.model.QRTextWord;

import java.util.List;

public abstract class QRTextHyphenator {
    private static QRTextHyphenator instance;

    public static synchronized QRTextHyphenator getInstance() {
        if (instance == null) {
            instance = new QRTextTeXHyphenator();
        }
        return instance;
    }

    public static synchronized void releaseInstance() {
        if (instance != null) {
            instance.clear();
            instance = null;
        }
    }

    protected QRTextHyphenator() {
    }

    protected abstract void markHyphens(char[] buffer, boolean[] isHyphen, int length);

    public abstract void loadPatterns(String language, Context context);

    public abstract void clear();

    public abstract List getPatterns();

    public QRTextHyphenationInfo hyphenate(QRTextWord word) {
        int i = word.length;
        boolean[] letters = new boolean[i];
        // lower-cased word padded with a space on both sides
        char[] pattern = new char[i + 2];
        char[] chars = word.data;
        pattern[0] = ' ';
        int j = word.offset;
        for (int k = 0; k < i; k++, j++) {
            char c = chars[j];
            // Letters, apostrophes and carets count as word characters; others become spaces and
            // block nearby breaks.
            if ((c == '\'') || (c == '^') || (Character.isLetter(c))) {
                letters[k] = true;
                pattern[(k + 1)] = Character.toLowerCase(c);
            } else {
                pattern[(k + 1)] = ' ';
            }
        }
        pattern[(i + 1)] = ' ';
        QRTextHyphenationInfo info = new QRTextHyphenationInfo(i + 2);
        boolean[] mask = info.hyphenationMask;
        markHyphens(pattern, mask, i + 2);
        // k trails j by one, so chars[k] is the word character just before break position j.
        int k = word.offset - 1;
        for (j = 0; j <= i; j++, k++) {
            // no break within the first or last two characters
            if ((j < 2) || (j > i - 2)) {
                mask[j] = false;
            } else {
                switch (chars[k]) {
                    case '-':
                        // A break after an explicit hyphen needs two letters on both sides of it;
                        // a soft hyphen always allows one.
                        mask[j] = (j >= 3) && letters[(j - 3)] && letters[(j - 2)] && letters[j] && letters[(j + 1)];
                        break;
                    case '\u00ad':
                        mask[j] = true;
                        break;
                    default:
                        mask[j] = mask[j] && letters[(j - 2)] && letters[(j - 1)] && letters[j] && letters[(j + 1)];
                }
            }
        }
        return info;
    }
}
