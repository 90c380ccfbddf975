/*
 * Holds CSS-like length strings for one kind of text and resolves each against a caller-supplied
 * default: a missing or unrecognised string keeps the default, otherwise the parsed length goes to
 * QRTextStyleEntry.compute with a given em size. Decoration flags, alignment and hyphenation are
 * constants here.
 */
package com.veltadex.reader.style;

import android.text.TextUtils;

import com.veltadex.reader.model.QRTextStyleEntry;

public class QRTextStyleDescription {
    public String fontSizeStr;
    public String marginTopStr;
    public String marginBottomStr;
    public String marginLeftStr;
    public String marginRightStr;
    public String paddingLeftStr;
    public String paddingRightStr;
    public String firstLineIndentStr;
    public String textIndentStr;
    public String lineSpacePercentStr;
    public String alignmentStr;
    public String colorStr;
    public String vVerticalAlignStr;
    public String hyphenationStr;

    // Accepts "<n>em" (stored as hundredths, unit 1) or "<n>px" (unit 0); anything else yields null.
    private QRTextStyleEntry.Length parseLength(String lenStr) {
        QRTextStyleEntry.Length len = null;
        if (TextUtils.isEmpty(lenStr)) {
            len = null;
        } else if (lenStr.endsWith("em")) {
            // Scales by 100 before narrowing to short, e.g. "1.5em" gives 150; a non-numeric
            // prefix throws NumberFormatException, and values above 327.67em wrap around.
            len = new QRTextStyleEntry.Length((short) (100 * Double.valueOf(lenStr.substring(0, lenStr.length() - 2))), (byte) 1);
        } else if (lenStr.endsWith("px")) {
            // The prefix must be an integer within short range, so "12px" gives 12 while "12.5px"
            // throws NumberFormatException.
            len = new QRTextStyleEntry.Length(Short.parseShort(lenStr.substring(0, lenStr.length() - 2)), (byte) 0);
        }
        return len;
    }

    /**
     * Returns defaultVal when parsing yields null, e.g. for a null string or "2pt"; otherwise
     * returns QRTextStyleEntry.compute applied to the parsed length and em.
     */
    public int computeLengthWithFont(int defaultVal, int em, String lengthStr) {
        QRTextStyleEntry.Length len = parseLength(lengthStr);
        if (len == null) {
            return defaultVal;
        }
        defaultVal = QRTextStyleEntry.compute(len, em);
        return defaultVal;
    }

    public int getFontSize(int defaultValue) {
        // The default doubles as the em basis, so a relative font size scales from the inherited
        // size.
        return computeLengthWithFont(defaultValue, defaultValue, fontSizeStr);
    }

    public int getSpaceAfter(int defaultVal, int fontSize) {
        return computeLengthWithFont(defaultVal, fontSize, marginBottomStr);
    }

    public int getSpaceBefore(int defaultVal, int fontSize) {
        return computeLengthWithFont(defaultVal, fontSize, marginTopStr);
    }

    public boolean isItalic() {
        return false;
    }

    public boolean isBold() {
        return false;
    }

    public boolean isUnderline() {
        return false;
    }

    public boolean isStrikeThrough() {
        return false;
    }

    public boolean allowHyphenations() {
        return false;
    }

    public byte getAlignment() {
        return 0;
    }

    public int getLeftMargin(int defaultVal, int fontSize) {
        return computeLengthWithFont(defaultVal, fontSize, marginLeftStr);
    }

    public int getRightMargin(int defaultVal, int fontSize) {
        return computeLengthWithFont(defaultVal, fontSize, marginRightStr);
    }

    public int getLeftPadding(int defaultVal, int fontSize) {
        return computeLengthWithFont(defaultVal, fontSize, paddingLeftStr);
    }

    public int getRightPadding(int defaultVal, int fontSize) {
        return computeLengthWithFont(defaultVal, fontSize, paddingRightStr);
    }

    public int getFirstLineIndent(int defaultVal, int fontSize) {
        return computeLengthWithFont(defaultVal, fontSize, firstLineIndentStr);
    }

    public int getLineSpacePercent(int defaultValue) {
        // Same pattern as font size: the inherited percent is both fallback and em basis.
        return computeLengthWithFont(defaultValue, defaultValue, lineSpacePercentStr);
    }
}
