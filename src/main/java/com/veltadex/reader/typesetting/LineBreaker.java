/*
 * Lays out a buffer's text into lines that fit a pixel width, measuring each character with the
 * given TextPaint and writing the results back into the buffer. breakLines walks the text once and
 * keeps a list of character positions for the open line. Each finished line adds a QTextLine to
 * buff.getLines(), a {start, end, spacing} triple to lineRanges and an x/y pair per character to
 * charPositions, and its x goes into the returned list. Breaks keep ASCII words whole, keep listed
 * punctuation off the start of a line and opening brackets off its end. Leftover or overflowing
 * width is spread across the line's gaps.
 */
package com.veltadex.reader.typesetting;

import android.text.TextPaint;

import com.veltadex.reader.file.IBookBuff;
import com.veltadex.reader.model.QTextLine;
import com.veltadex.reader.paint.LayoutSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排版引擎-断行
 */
public class LineBreaker {

    /**
     * Keys are characters that replaceUnsupportedChar rewrites to a plain space before measuring;
     * the lookup goes by key only.
     */
    public static Map<Character, String> placeholderChars = new HashMap<>();

    static {
        placeholderChars.put((char) 57348, "NULL");
        placeholderChars.put((char) 57352, "NULL");
        placeholderChars.put((char) 57353, "NULL");
        placeholderChars.put((char) 57360, "NULL");
        placeholderChars.put('\t', "NULL");
        placeholderChars.put((char) 58873, "NULL");
        placeholderChars.put((char) 58853, "NULL");
        placeholderChars.put((char) 58865, "NULL");
    }

    /*
     * 不能出现在行首的标点符号
     */
    public static final char[] lineHeadForbidden = {'。', '，', ',', '.', '！', '!', '？', '?', '、', '”', '》', '）', '：',
            '…', '；', ';', '’', '】'};

    /**
     * Punctuation whose width is counted as three quarters when it is squeezed onto the end of a
     * full line.
     */
    public static final char[] closingPunctuation = {'，', '！', '!', ',', '.', '？', '?', '》', '）', '：', '；', ';', '】'};
    /**
     * Stops whose width is halved when squeezed onto the end of a full line.
     */
    public static final char[] ideographicStops = {'。', '、'};
    /**
     * Characters moved from the end of a justified line to the start of the next, so a bracket or
     * opening quote is not left at a line end.
     */
    public static final char[] openingBrackets = {'“', '（', '《', '‘', '【', '('};
    /**
     * When a head-forbidden character is followed by one of these (or the text ends) and overflows
     * by at most half its width, it is squeezed in instead of earlier characters being moved down.
     */
    public static final char[] closingQuotes = {'”', '’'};

    /**
     * Same as the full overload with addSpace true, so paragraphs get a two-character indent.
     */
    public static ArrayList<Float> breakLines(final IBookBuff buff, final int width, int height,
                                              final TextPaint paint, float lastLineTotalWidth) {
        return breakLines(buff, width, height, paint, true, lastLineTotalWidth);
    }

    /**
     * Returns one float per finished line: the pen x reached on it before any spacing adjustment.
     * With height > 0 each line's y is stored, its advance is set, and y wraps to 0 when another
     * compact line would pass height. The paint's text size may change for a title run but is
     * restored before returning.
     */
    public static ArrayList<Float> breakLines(final IBookBuff buff, final int width, int height,
                                              final TextPaint paint, boolean addSpace, float lastLineTotalWidth) {
        // Outputs shared with the buffer: lineRanges gets {first index, end index, per-gap shift}
        // for each line, charPositions gets an {x0, y0, x1, y1, ...} array for each line.
        final ArrayList<float[]> spaces = buff.lineRanges;
        final ArrayList<float[]> widths = buff.charPositions;
        final List<QTextLine> lines = buff.getLines();
        // Positions popped while walking back over an ASCII word; they are put back if the word
        // turns out to fill the whole line.
        final ArrayList<float[]> acutestack = new ArrayList<float[]>();
        // Working copy of the content; replaceUnsupportedChar edits it in place, so line strings
        // carry the replaced characters while buff.content is left as it was.
        final StringBuilder tmt = new StringBuilder(buff.content);

        LayoutValueCache cache = new LayoutValueCache();

        float y = 0;

        boolean vertical = LayoutSetting.isEnabled();

        // height1 is the advance for the text's last line and for the page check, height2 a normal
        // line, height3 a line ending a paragraph, height4 the line ending the title, height5
        // other title lines.
        float height1 = LayoutSetting.getCompactLineHeight(paint);

        float height2 = LayoutSetting.getLineHeight(paint);

        float height3 = LayoutSetting.getParagraphLineHeight(paint);

        float height4 = LayoutSetting.getLetterLineHeight(paint);

        float height5 = LayoutSetting.getLineHeightAtSize(paint, lastLineTotalWidth);

        float initialTextSize = paint.getTextSize();

        // With LayoutSetting disabled every advance equals the normal one and the title size
        // equals the body size, so title lines are laid out like body lines.
        if (!vertical) {
            height3 = height4 = height5 = height2;
            lastLineTotalWidth = initialTextSize;
        }

        float x = 0, w;

        ArrayList<Float> result = new ArrayList<Float>();
        ArrayList<float[]> allpos = new ArrayList<float[]>();

        boolean isnl = false;
        boolean startsp = false;

        cache.reset();

        // startsp requests indent handling for the first character; isnl does the same after each
        // paragraph end.
        if (buff.paragraphStart) {
            startsp = true;
        }

        boolean useSmallText = false;

        // Text at offset 0 with a title flag is laid out at the size passed as lastLineTotalWidth
        // until its first paragraph end.
        if (buff.startOffset == 0 && buff.titleFlag != 0) {
            useSmallText = true;
            paint.setTextSize(lastLineTotalWidth);
        }

        // Set when the text ends in line-end or blank characters; tailSpaceCount is then not
        // computed.
        boolean addlast = false;
        final int len = tmt.length();
        // -1 means no line is open; the next character starts one.
        int linestart = -1;

        int i = 0;

        while (i < len) {
            if (linestart == -1)
                linestart = i;

            char s = replaceUnsupportedChar(tmt.charAt(i), i, tmt);
            w = cache.measureCharWidth(s, paint);

            // A full stop directly before a closing double quote is measured at half width, so the
            // pair takes less room.
            if (i < tmt.length() - 1 && s == '。') {
                char nextChar = tmt.charAt(i + 1);
                if (nextChar == '”') {
                    w = w / 2;
                }
            }

            boolean endline = false;

            // Indent: with addSpace on and outside a title, two widths of '中' are added unless the
            // character is ' ' or U+3000. Only the first paragraph needs the blank-skipping loop
            // here, because after a line end the newline loop has already consumed the following
            // blanks.
            if (isnl || startsp) {
                if (addSpace && !useSmallText) {
                    if (startsp) {
                        while ((s == ' ' || s == '\u3000' || s == '\u00a0') && i < tmt.length() - 1) {
                            allpos.add(new float[]{x, 0});
                            ++i;
                            s = replaceUnsupportedChar(tmt.charAt(i), i, tmt);
                        }
                        w = cache.measureCharWidth(s, paint);
                    }

                    if (s != ' ' && s != '\u3000') {
                        x += cache.measureCharWidth('中', paint) * 2;
                    }
                }
                isnl = startsp = false;
            }

            // Every character, even one that will overflow, first gets a position at the current
            // pen; overflow handling pops it again where needed.
            allpos.add(new float[]{x, y});

            boolean lineAdded;
            // Hard line end: the run of line-end and blank characters after it is folded into this
            // line.
            if (s == '\n' || s == '\r' || s == (char) 8233) {
                boolean advance = true;
                // Stops one short of the text end, leaving i on the first character of the next
                // paragraph, whose position has also been added.
                while ((s == '\n' || s == '\r' || s == (char) 8233
                        || s == ' ' || s == '\u3000' || s == '\u00a0') && i < tmt.length() - 1) {
                    ++i;
                    s = replaceUnsupportedChar(tmt.charAt(i), i, tmt);

                    advance = false;
                    allpos.add(new float[]{x, y});
                }

                // If the run reaches the last character, that character joins this line and
                // addlast marks the text as ending in blanks.
                if (i == tmt.length() - 1 && (s == '\n' || s == '\r' || s == (char) 8233
                        || s == ' ' || s == '\u3000' || s == '\u00a0')) {
                    advance = true;
                    addlast = true;
                }

                if (advance) {
                    ++i;
                    allpos.add(new float[]{x, y});
                }

                // Line-end characters become spaces in the stored text, so it keeps one character
                // per stored position.
                String r = tmt.substring(linestart, i).replaceAll("\r|\n|" + (char) 8233, " ");

                // 全角空格和不换行空格统一替换为普通空格
                char[] errConvertChars = r.toCharArray();
                boolean b = false;
                for (int j = 0; j < errConvertChars.length; j++) {
                    if (errConvertChars[j] == '\u3000' || errConvertChars[j] == '\u00a0') {
                        errConvertChars[j] = ' ';
                        b = true;
                    }
                }
                if (b) {
                    r = new String(errConvertChars);
                }

                // i now points at this line's last character; the ++i at the loop end moves on to
                // the next paragraph's first character.
                --i;

                // A blank-only run makes no line; lineAdded false then skips the y advance, so
                // empty paragraphs add no height.
                if (r.trim().length() > 0) {

                    addLine(lines, r, useSmallText, y);

                    spaces.add(new float[]{linestart, i + 1, 0});

                    // Drops the position of the next paragraph's first character (or the extra one
                    // added when advancing) so the count matches r.length().
                    allpos.remove(allpos.size() - 1);
                    float[] xpos = new float[r.length() << 1];

                    int j = 0;

                    for (final float[] aa : allpos) {
                        xpos[j] = aa[0];
                        xpos[j + 1] = aa[1];

                        j += 2;
                    }

                    widths.add(xpos);
                    lineAdded = true;
                } else {
                    lineAdded = false;
                }

                isnl = true;
            } else if (x + w > width) {
                endline = true;

                int breakIndex;
                boolean boundaryFound;
                boolean spacefound;

                // 英文单词不拆开，整体移到下一行
                if (s > 32 && s < 127) {
                    // Printable ASCII: walk back to the start of its word. E.g. in "ab cd"
                    // overflowing at 'd', the walk stops at the space, breakIndex becomes the
                    // index of 'c' and spacefound is set.
                    acutestack.clear();

                    breakIndex = i - 1;

                    float xxx = x;
                    while (true) {
                        // The word reaches back to the line start, so it is split at i instead of
                        // being moved whole.
                        if (breakIndex <= linestart) {
                            spacefound = false;
                            breakIndex = i;
                            boundaryFound = false;
                            break;
                        }

                        char ch = tmt.charAt(breakIndex);

                        // Any space, control or non-ASCII character ends the word.
                        if (ch <= 32 || ch >= 127) {
                            breakIndex++;
                            spacefound = ch == 32;
                            boundaryFound = true;
                            break;
                        }

                        xxx -= cache.measureCharWidth(ch, paint);
                        acutestack.add(0, allpos.remove(allpos.size() - 1));

                        --breakIndex;
                    }

                    if (!boundaryFound) {
                        allpos.addAll(acutestack);
                        acutestack.clear();
                    } else
                        x = xxx;
                } else {
                    spacefound = false;
                    breakIndex = i;
                    boundaryFound = false;
                }

                // After moving a word, the head-forbidden check looks at the word's first
                // character.
                if (boundaryFound) {
                    s = tmt.charAt(breakIndex);
                    w = cache.measureCharWidth(s, paint);
                }

                boolean forbidden;

                // A forbidden character that would open the next line is kept on this one by
                // moving the break after it.
                if (isLineHeadForbidden(s) && x + w > width) {
                    breakIndex++;
                    forbidden = true;
                } else {
                    forbidden = false;
                }

                float lineX;

                // 行首禁用标点：尝试挤进本行，或把前面的字一起移到下一行
                if (forbidden) {
                    // spaceNeeded is how far the punctuation would reach past the right edge.
                    float spaceNeeded = x + w - width;
                    boolean nextPunctuation = false;

                    if (breakIndex < tmt.length() && isLineHeadForbidden(tmt.charAt(breakIndex))) {
                        nextPunctuation = true;
                    }

                    // allowShift holds when the overflow exceeds half the punctuation's width, or
                    // when there is any overflow and the next character is forbidden too;
                    // otherwise the punctuation is squeezed in.
                    boolean allowShift = (spaceNeeded > 0 && nextPunctuation) ||
                            spaceNeeded > w / 2;

                    if (allowShift) {
                        boolean canMoveNext = true;
                        if (breakIndex < tmt.length()) {
                            char nextChar = tmt.charAt(breakIndex);
                            canMoveNext = isClosingQuote(nextChar);
                        }

                        // Shifting happens unless the overflow is at most half a width and the
                        // next character is a closing quote or the text ends.
                        if (!canMoveNext || spaceNeeded > w / 2) {
                            ArrayList<float[]> shiftStack = new ArrayList<float[]>();
                            shiftStack.add(0, allpos.remove(allpos.size() - 1));

                            // Search back from before the punctuation for a character that is not
                            // forbidden; the line ends just before it, and it moves to the next
                            // line with what follows.
                            i = breakIndex - 2;
                            boolean foundSpace;

                            while (true) {
                                // The first five characters after the line start are never moved,
                                // so a line is not left nearly empty; with no candidate the
                                // positions are restored and the break falls before the
                                // punctuation, which then opens the next line.
                                if (i <= linestart + 5) {
                                    i = breakIndex;
                                    lineX = x;
                                    foundSpace = false;
                                    break;
                                }

                                char ch = tmt.charAt(i);
                                lineX = allpos.get(i - linestart)[0];

                                if (!isLineHeadForbidden(ch)) {
                                    foundSpace = true;
                                    forbidden = false;
                                    break;
                                }

                                shiftStack.add(0, allpos.remove(allpos.size() - 1));
                                i--;
                            }

                            if (!foundSpace) {
                                i--;
                                forbidden = false;
                                allpos.addAll(shiftStack);
                            }
                        } else {
                            i = breakIndex;
                            lineX = x;
                        }
                    } else {
                        i = breakIndex;
                        lineX = x;
                    }
                } else {
                    i = breakIndex;
                    lineX = x;
                }

                // Squeeze path: the punctuation stays on this line at reduced width. E.g. width
                // 300, '，' at x 290 measuring 20 counts as 15, diff is 5, and with i - linestart =
                // 11 each of the 10 gaps shrinks by k = -0.5.
                if (forbidden) {
                    boolean nextLineForbidden = false;

                    if (i < tmt.length() && isLineHeadForbidden(tmt.charAt(i))) {
                        nextLineForbidden = true;
                    }

                    boolean ideographicEnd = isClosingPunctuation(s);

                    if (ideographicEnd) {
                        w = w / 4 * 3;
                    } else if (isIdeographicStop(s)) {
                        w = w / 2;
                    }

                    float diff = lineX + w - width;

                    // When the reduced width fits, or the next character is forbidden too, no
                    // break is made and the punctuation is just added to the current line.
                    if (diff > 0 && !nextLineForbidden) {
                        // Each position after the first moves left by a further |k|, so the last
                        // character ends up diff further left.
                        float k = -diff / (i - linestart - 1);

                        spaces.add(new float[]{linestart, i, k});
                        String r = tmt.substring(linestart, i);

                        addLine(lines, r, useSmallText, y);

                        // Back off to the line's last character so the loop's ++i resumes at the
                        // next line's start.
                        --i;

                        float[] xpos = new float[r.length() << 1];
                        int j = 0;
                        float l = 0;

                        for (final float[] aa : allpos) {
                            xpos[j] = aa[0] + l;
                            xpos[j + 1] = aa[1];

                            j += 2;
                            l += k;
                        }

                        widths.add(xpos);
                        endline = true;
                    } else {
                        --i;
                        endline = false;
                    }

                    x = lineX;
                    lineAdded = true;
                } else if (tmt.charAt(i) != ' ' && spacefound) {
                    allpos.remove(allpos.size() - 1);

                    spaces.add(new float[]{linestart, i, 0});

                    String r = tmt.substring(linestart, i);

                    addLine(lines, r, useSmallText, y);

                    --i;

                    float[] xpos = new float[r.length() << 1];
                    int j = 0;

                    for (final float[] aa : allpos) {
                        xpos[j] = aa[0];
                        xpos[j + 1] = aa[1];

                        j += 2;
                    }

                    widths.add(xpos);
                    lineAdded = true;
                    x = lineX;
                } else {
                    // Justified break: trailing opening brackets are moved to the next line first,
                    // and their widths come off x.
                    x = lineX;
                    if (i > 0) {
                        char ch = tmt.charAt(i - 1);
                        while (isOpeningBracket(ch)) {
                            allpos.remove(allpos.size() - 1);

                            i--;
                            x -= cache.measureCharWidth(ch, paint);

                            if (i > 0) {
                                ch = tmt.charAt(i - 1);
                            } else {
                                break;
                            }
                        }
                    }

                    // Leftover width is spread over the gaps; e.g. width 300 and x 290 over 11
                    // characters gives k = 10 / 10 = 1, so the last character moves right by 10.
                    float k = (width - x) / (i - linestart - 1);

                    spaces.add(new float[]{linestart, i, k});

                    String r = tmt.substring(linestart, i);

                    addLine(lines, r, useSmallText, y);

                    --i;

                    // Drops the position of the overflowing character, which opens the next line.
                    allpos.remove(allpos.size() - 1);
                    float[] xpos = new float[r.length() << 1];
                    int j = 0;
                    float l = 0;

                    for (final float[] aa : allpos) {
                        xpos[j] = aa[0] + l;
                        xpos[j + 1] = aa[1];

                        j += 2;
                        l += k;
                    }

                    widths.add(xpos);
                    lineAdded = true;
                }
            } else {
                lineAdded = true;
            }

            // The character stays on the current line: advance the pen, and at the text's last
            // character close the final line with no spreading and the compact advance.
            if (!endline && !isnl) {
                x += w;

                if (i == tmt.length() - 1) {
                    spaces.add(new float[]{linestart, i + 1, 0});

                    String r = tmt.substring(linestart, i + 1);
                    addLine(lines, r, useSmallText, y);

                    lines.get(lines.size() - 1).setWidth(height1);

                    result.add(x);

                    float[] xpos = new float[r.length() << 1];
                    int j = 0;

                    for (final float[] aa : allpos) {
                        xpos[j] = aa[0];
                        xpos[j + 1] = aa[1];

                        j += 2;
                    }

                    widths.add(xpos);
                }
            } else {
                // A line was closed: record its width and reset for the next line.
                result.add(x);

                allpos.clear();

                x = 0;
                linestart = -1;
            }

            ++i;

            // Vertical tracking runs only with a positive page height.
            if (height > 0) {
                if (i < tmt.length()) {
                    if (endline || isnl) {
                        // A break that lands right before a line end counts as a paragraph end, so
                        // this line gets the paragraph advance.
                        if (endline && i < tmt.length()) {
                            char ch = tmt.charAt(i);
                            if (ch == '\n' || ch == '\r' || ch == (char) 8233) {
                                isnl = true;
                            }
                        }

                        // The advance is stored on the line through setWidth and added to y;
                        // leaving the title restores the body text size, and the cache is reset
                        // each time the size changes.
                        if (lineAdded) {
                            QTextLine line = lines.get(lines.size() - 1);
                            float lineHeight;
                            if (isnl) {
                                if (useSmallText) {
                                    paint.setTextSize(initialTextSize);
                                    cache.reset();
                                    y += height4;
                                    useSmallText = false;
                                    lineHeight = height4;
                                } else {
                                    y += height3;
                                    lineHeight = height3;
                                }
                            } else if (useSmallText) {
                                y += height5;
                                lineHeight = height5;
                            } else {
                                y += height2;
                                lineHeight = height2;
                            }
                            line.setWidth(lineHeight);
                        }

                        // Start a new page at y 0 when one more compact line would pass the page
                        // height.
                        if (y + height1 > height) {
                            y = 0;
                        }
                    }
                } else {
                    // End of text: the last line gets the compact advance unless it is the only
                    // line, and tailSpaceCount counts the '中' widths of blank that fit after it
                    // while leaving one width spare; e.g. width 300, last x 200, width 30 gives 2.
                    int last = lines.size() - 1;

                    if (last > 0)
                        lines.get(last).setWidth(height1);

                    float[] packs = widths.isEmpty() ? new float[0] : widths.get(widths.size() - 1);

                    // Needs more than one position on the last line; tailSpaceCount is left
                    // unchanged otherwise, when the text ends in blanks, or when the line is
                    // already full.
                    if (packs.length > 2) {
                        float lastx = packs[packs.length - 2];
                        float fontw = cache.measureCharWidth('中', paint);

                        if (!addlast) {
                            if (lastx + fontw < width) {
                                int count = 0;

                                while (lastx + 2.0f * fontw < width) {
                                    lastx += fontw;
                                    ++count;
                                }

                                buff.tailSpaceCount = count;
                            }
                        }
                    }
                }
            } else if (isnl && lineAdded && useSmallText) {
                // Without page tracking, only the title size is undone at the first paragraph end.
                paint.setTextSize(initialTextSize);
                cache.reset();
                useSmallText = false;
            }
        }

        // Restores the caller's text size even if the title run never ended.
        paint.setTextSize(initialTextSize);
        cache.reset();

        return result;

    }

    /**
     * Normalizes one character in place: ASCII '?' becomes full-width '？' and any placeholderChars
     * key becomes a space; returns the character to measure.
     */
    private static char replaceUnsupportedChar(char s, int i, StringBuilder tmt) {
        if (s == '?') {
            s = '？';
            tmt.setCharAt(i, s);
        } else {
            if (placeholderChars.containsKey(s)) {
                s = ' ';
                tmt.setCharAt(i, s);
            }
        }
        return s;
    }

    /**
     * The line's y offset is stored through setHeight and the title flag through setLastLine.
     */
    protected static void addLine(List<QTextLine> lines, String r, boolean scale, float y) {

        QTextLine line = new QTextLine(r);

        line.setHeight(y);
        line.setLastLine(scale);

        lines.add(line);
    }

    /**
     * Linear scan returning true on the first match; the four checks below work the same way over
     * their own tables.
     */
    public static boolean isLineHeadForbidden(char c) {
        boolean result = false;
        for (int i = 0; i < lineHeadForbidden.length; i++) {
            if (c == lineHeadForbidden[i]) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static boolean isClosingPunctuation(char c) {
        boolean result = false;
        for (int i = 0; i < closingPunctuation.length; i++) {
            if (c == closingPunctuation[i]) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static boolean isIdeographicStop(char c) {
        boolean result = false;
        for (int i = 0; i < ideographicStops.length; i++) {
            if (c == ideographicStops[i]) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static boolean isOpeningBracket(char c) {
        boolean result = false;
        for (int i = 0; i < openingBrackets.length; i++) {
            if (c == openingBrackets[i]) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static boolean isClosingQuote(char c) {
        boolean result = false;
        for (int i = 0; i < closingQuotes.length; i++) {
            if (c == closingQuotes[i]) {
                result = true;
                break;
            }
        }
        return result;
    }
}
