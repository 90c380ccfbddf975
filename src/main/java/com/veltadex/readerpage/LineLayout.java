/*
 * Breaks text into display lines that fit a pixel width, applying rules for CJK punctuation and
 * for ASCII words. Punctuation that may not begin a line is either squeezed onto the current line
 * or carried down with the character before it. Opening brackets are moved off a line's end. A run
 * of printable ASCII wraps as a whole. layoutLines walks the text once, tracking the open line's
 * start index, running width and per-character left offsets. It appends each finished line to
 * three parallel lists held by the LayoutInput: the line string, a {start, end, extra spacing}
 * range and a flattened offset array. It returns the per-line widths.
 */
package com.veltadex.readerpage;

import android.text.TextPaint;

import com.veltadex.StringUtils;
import com.veltadex.readerinput.LayoutInput;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LineLayout
{
    /**
     * Keys are characters that normalizeChar turns into a space before measuring; only containsKey
     * is used in this class, so the mapped values are never read here.
     */
    public static Map specialCharMap = new HashMap();

    /**
     * Punctuation that may not begin a line; when one of these overflows, layoutLines either
     * squeezes it onto the current line or carries it down together with the character before it.
     */
    public static final char forbiddenLineStart[] = {
        '\u3002', '\uFF0C', ',', '.', '\uFF01', '!', '\uFF1F', '?', '\u3001', '\u201D', 
        '\u300B', '\uFF09', '\uFF1A', '\u2026', '\uFF1B', ';', '\u2019', '\u3011'
    };
    /**
     * Filled in the static initializer; these characters are measured at three quarters of their
     * width when they are squeezed onto an overflowing line.
     */
    public static final char forbiddenLineEnd[];
    /**
     * Checked only after forbiddenLineEnd, and neither character is in that table, so these stops
     * are measured at half width when squeezed onto a full line.
     */
    public static final char ideographicStops[] = {
        '\u3002', '\u3001'
    };
    /**
     * Opening marks that must not end a line; before a line is justified, any of these at its end
     * are moved to the next line.
     */
    public static final char openingBrackets[] = {
        '\u201C', '\uFF08', '\u300A', '\u2018', '\u3010', '('
    };
    /**
     * Closing quotes; an overflowing mark followed by one of these is not pulled back when the
     * overflow is at most half its width.
     */
    public static final char closingQuotes[] = {
        '\u201D', '\u2019'
    };

    // Replaces '?' with the full-width question mark and special characters with a space.
    private static char normalizeChar(char c1, int i, StringBuilder stringbuilder)
    {
        // The replacement is written back into the builder, so later substring calls, charAt
        // lookbacks and the emitted line strings all see the normalized character.
        if(c1 == '?')
        {
            char c2 = '\uFF1F';
            stringbuilder.setCharAt(i, c2);
            c1 = c2;
        } else
        if(specialCharMap.containsKey(Character.valueOf(c1))){
            char c3 = ' ';
            stringbuilder.setCharAt(i, c3);
            c1 = c3;
        }
        return c1;
    }

    /**
     * The three LayoutInput lists are appended to, not cleared, and each emitted line adds one
     * entry to each list, in the same order. j is the cursor: several branches end with j-- so
     * that the loop's j++ revisits the character that starts the next line. The returned list gets
     * one width per closed line, including blank lines that add nothing to the other lists.
     */
    public static ArrayList layoutLines(LayoutInput input, int maxWidth, TextPaint textpaint)
    {
        ArrayList layoutStart = input.lineRanges;
        ArrayList layoutStrings = input.charPositions;
        ArrayList segments = input.lines;
        // Holds the offsets of an ASCII word while it is scanned backwards, so they can be put
        // back if the whole line turns out to be one word.
        ArrayList charOffsetsBuffer = new ArrayList();
        float lineWidth;
        StringBuilder text;
        // -1 means no line is open, and the next visited index becomes the start of the line.
        int lineStartIndex = -1;
        ArrayList lineWidthsPerLine = new ArrayList();
        // Left x and y (always 0.0F) of each character of the open line, in order. The entries are
        // trimmed to the line length before they are flattened.
        ArrayList charOffsetsList = new ArrayList();
        // Set after a hard break; like indentPending, it gives the next character the
        // two-ideograph indent.
        boolean lineBreakPending = false;
        boolean indentPending = input.indentFirstLine;
        // A copy, so normalizeChar can rewrite characters without changing input.text.
        text = new StringBuilder(input.text);
        int length = text.length();
        lineWidth = 0.0F;
        for(int j = 0; j < length; j++){
            char ch1;
            float charWidth;
            if(lineStartIndex == -1)
                lineStartIndex = j;
            boolean afterLastSpace = false;
            ch1 = normalizeChar(text.charAt(j), j, text);
            charWidth = StringUtils.calculateCharWidth(ch1, textpaint);
            // The guard keeps j + 1 in range. A full stop U+3002 directly followed by the closing
            // quote U+201D is measured at half width.
            if(j < -1 + text.length())
            {
                if(ch1 == '\u3002' && text.charAt(j + 1) == '\u201D')
                    charWidth /= 2;
            }
            boolean lineComplete = false;
            // Runs on the first character of the text when indentFirstLine is set, and on the
            // first character after each hard break; both flags are then cleared.
            if(lineBreakPending || indentPending)
            {
                if(indentPending)
                {
                    // skip leading spaces of the first line
                    for(; (ch1 == ' ' || ch1 == 12288 || ch1 == '\240') && j < -1 + text.length(); j++, ch1 = normalizeChar(text.charAt(j), j, text))
                    {
                        // Each skipped space still gets an offset at the current width, so offsets
                        // stay one-to-one with the characters of the line.
                        charOffsetsList.add(new float[] {
                            lineWidth, 0.0F
                        });
                    }

                    // Measured again because ch1 may now be the first non-space character.
                    charWidth = StringUtils.calculateCharWidth(ch1, textpaint);
                }
                // paragraph indent of two ideographs
                if(ch1 != ' ' && ch1 != 12288)
                    lineWidth += 2 * StringUtils.calculateCharWidth('\u4E2D', textpaint);
                indentPending = false;
                lineBreakPending = false;
            }
            // Left edge of the current character, recorded before its width is added.
            charOffsetsList.add(new float[] {
                lineWidth, 0.0F
            });
            // Hard break: a newline, carriage return or U+2029 ends the line whatever its width.
            if(ch1 == '\n' || ch1 == '\r' || ch1 == '\u2029')
            {
                boolean atEnd = true;
                // Consumes the whole run of break and space characters, so consecutive blank lines
                // collapse into one break; the guard stops on the last character.
                while((ch1 == '\n' || ch1 == '\r' || ch1 == '\u2029' || ch1 == ' ' || ch1 == 12288 || ch1 == '\240') && j < -1 + text.length())
                {
                    atEnd = false;
                    j++;
                    ch1 = normalizeChar(text.charAt(j), j, text);
                    charOffsetsList.add(new float[] {
                        lineWidth, 0.0F
                    });
                }
                // atEnd is true when the run reaches the final character or the break was itself
                // last; j then steps past the end, so the substring includes the trailing run and
                // the loop exits.
                if(j == -1 + text.length() && (ch1 == '\n' || ch1 == '\r' || ch1 == '\u2029' || ch1 == ' ' || ch1 == 12288 || ch1 == '\240'))
                    atEnd = true;
                if(atEnd)
                {
                    j++;
                    charOffsetsList.add(new float[] {
                        lineWidth, 0.0F
                    });
                }
                // Break characters become spaces, so the stored line keeps its length and stays
                // aligned with its offsets.
                String line = text.substring(lineStartIndex, j).replaceAll("\r|\n|\u2029", " ");
                boolean spacesOnly = false;
                // U+3000 and no-break spaces also become plain spaces; the flag records whether
                // any were replaced, so the string is rebuilt only then.
                char afterChars[] = line.toCharArray();
                for(int index = 0; index < afterChars.length; index++)
                    if(afterChars[index] == '\u3000' || afterChars[index] == '\240')
                    {
                        afterChars[index] = ' ';
                        spacesOnly = true;
                    }

                if(spacesOnly)
                    line = new String(afterChars);
                // Steps back so the loop's j++ lands on the first character of the next line.
                j--;
                // A line that is blank after trimming is left out of the output lists, but
                // lineBreakPending still closes it below.
                if(line.trim().length() > 0)
                {
                    addLine(segments, line);
                    layoutStart.add(new float[] {
                        lineStartIndex, j + 1, 0.0F
                    });
                    // The last offset belongs to the character just past the line, so it is
                    // removed before flattening.
                    charOffsetsList.remove(-1 + charOffsetsList.size());
                    // Flattened as x0, y0, x1, y1 and so on, two floats per character of the line.
                    float afterTrim[] = new float[line.length() << 1];
                    int pos = 0;
                    for(float offset[] : (ArrayList<float[]>)charOffsetsList)
                    {
                        afterTrim[pos] = offset[0];
                        afterTrim[pos + 1] = offset[1];
                        pos += 2;
                    }
                    layoutStrings.add(afterTrim);
                    lineBreakPending = true;
                } else
                {
                    lineBreakPending = true;
                }
            } else
            if(lineWidth + charWidth > maxWidth)
            {
                lineComplete = true;
                boolean foundBreak = false;
                // Printable ASCII (above space and below DEL) is treated as part of a word that
                // must not be split.
                if(ch1 > ' ' && ch1 < '\177')
                {
                    // move the whole latin word to the next line
                    charOffsetsBuffer.clear();
                    float wordStartWidth = lineWidth;
                    // The scan stops before reaching lineStartIndex. A word that fills the line
                    // from its start is therefore not moved, and the line splits at the
                    // overflowing character instead.
                    for(int afterChar = j - 1; afterChar > lineStartIndex; afterChar--)
                    {
                        char ch3 = text.charAt(afterChar);
                        if(ch3 > ' ' && ch3 < '\177')
                        {
                            wordStartWidth -= StringUtils.calculateCharWidth(ch3, textpaint);
                            charOffsetsBuffer.add(0, (float[])charOffsetsList.remove(-1 + charOffsetsList.size()));
                        } else
                        {
                            // j now points at the word's first character; afterLastSpace records
                            // that a space precedes it, which selects the unjustified break below.
                            j = afterChar + 1;
                            afterLastSpace = ch3 == ' ';
                            foundBreak = true;
                            break;
                        }
                    }

                    if(!foundBreak)
                    {
                        charOffsetsList.addAll(charOffsetsBuffer);
                        charOffsetsBuffer.clear();
                    } else
                    {
                        // Width up to the start of the word, because the word's characters move
                        // down.
                        lineWidth = wordStartWidth;
                    }
                }
                if(foundBreak)
                {
                    ch1 = text.charAt(j);
                    charWidth = StringUtils.calculateCharWidth(ch1, textpaint);
                }
                boolean afterOpeningQuoteStart;
                // A character that may not start a line is taken onto this line: j moves past it,
                // and the steps below decide whether to squeeze it in or carry it down with its
                // predecessor.
                if(isForbiddenLineStart(ch1) && lineWidth + charWidth > maxWidth)
                {
                    j++;
                    afterOpeningQuoteStart = true;
                } else
                {
                    afterOpeningQuoteStart = false;
                }
                if(afterOpeningQuoteStart)
                {
                    // Example: lineWidth 292, charWidth 16 and maxWidth 300 give an overflow of 8,
                    // exactly half the width. So unless the next character is also forbidden, the
                    // mark is kept and squeezed.
                    float overflow = lineWidth + charWidth - maxWidth;
                    boolean nextIsForbidden = false;
                    if(j < text.length() && isForbiddenLineStart(text.charAt(j)))
                        nextIsForbidden = true;
                    if(overflow > 0.0F && nextIsForbidden || overflow > charWidth / 2)
                    {
                        boolean closingQuoteNext = true;
                        if(j < text.length())
                            closingQuoteNext = isClosingQuote(text.charAt(j));
                        if(!closingQuoteNext || overflow > charWidth / 2)
                        {
                            // carry the punctuation run over together with the preceding character
                            ArrayList tempPositions = new ArrayList();
                            tempPositions.add(0, (float[])charOffsetsList.remove(-1 + charOffsetsList.size()));
                            boolean foundBreakPoint = false;
                            // Walks back over a run of forbidden-start punctuation. The bound
                            // lineStartIndex + 5 keeps several characters on the current line. The
                            // first ordinary character found becomes the first character of the
                            // next line.
                            for(int backIndex = j - 2; backIndex > lineStartIndex + 5; backIndex--)
                            {
                                char currentChar = text.charAt(backIndex);
                                // Offsets are indexed relative to lineStartIndex, so this reads
                                // the left edge of the character at backIndex.
                                float charLeft = ((float[])charOffsetsList.get(backIndex - lineStartIndex))[0];
                                if(isForbiddenLineStart(currentChar))
                                {
                                    tempPositions.add(0, (float[])charOffsetsList.remove(-1 + charOffsetsList.size()));
                                } else
                                {
                                    foundBreakPoint = true;
                                    lineWidth = charLeft;
                                    afterOpeningQuoteStart = false;
                                    j = backIndex;
                                    break;
                                }
                            }

                            // No ordinary character was found in range: j steps back onto the
                            // mark, the popped offsets are restored, and the code below ends the
                            // line before the mark.
                            if(!foundBreakPoint)
                            {
                                j--;
                                afterOpeningQuoteStart = false;
                                charOffsetsList.addAll(tempPositions);
                            }
                        }
                    }
                }
                if(!afterOpeningQuoteStart)
                {
                    // A word was moved after a space: the line ends at the word's start without
                    // extra spacing and keeps the trailing space.
                    if(text.charAt(j) != ' ' && afterLastSpace)
                    {
                        charOffsetsList.remove(-1 + charOffsetsList.size());
                        layoutStart.add(new float[] {
                            lineStartIndex, j, 0.0F
                        });
                        String line = text.substring(lineStartIndex, j);
                        addLine(segments, line);
                        j--;
                        float afterAdjust[] = new float[line.length() << 1];
                        int pos = 0;
                        for(float offset[] : (ArrayList<float[]>)charOffsetsList)
                        {
                            afterAdjust[pos] = offset[0];
                            afterAdjust[pos + 1] = offset[1];
                            pos += 2;
                        }
                        layoutStrings.add(afterAdjust);
                    } else
                    {
                        // Opening brackets cannot end a line, so each one at the end is moved down
                        // and its width taken back; the loop stops at index 0.
                        if(j > 0)
                            for(char prevChar = text.charAt(j - 1); isOpeningBracket(prevChar); prevChar = text.charAt(j - 1))
                            {
                                charOffsetsList.remove(-1 + charOffsetsList.size());
                                j--;
                                lineWidth -= StringUtils.calculateCharWidth(prevChar, textpaint);
                                if(j <= 0)
                                    break;
                            }

                        // spread the remaining space over the line
                        float extra = (maxWidth - lineWidth) / (j - lineStartIndex - 1);
                        // Example: maxWidth 300, lineWidth 290 and 11 characters give extra = (300
                        // - 290) / 10 = 1.0. The k-th character shifts right by k pixels, so the
                        // last one moves by 10. The extra is stored as the range's third value.
                        layoutStart.add(new float[] {
                            lineStartIndex, j, extra
                        });
                        String line = text.substring(lineStartIndex, j);
                        addLine(segments, line);
                        j--;
                        // Drops the offset of the character at j, which starts the next line.
                        charOffsetsList.remove(-1 + charOffsetsList.size());
                        float afterJustify[] = new float[line.length() << 1];
                        int pos = 0;
                        float adjust = 0.0F;
                        for(float offset[] : (ArrayList<float[]>)charOffsetsList)
                        {
                            afterJustify[pos] = offset[0] + adjust;
                            afterJustify[pos + 1] = offset[1];
                            pos += 2;
                            adjust += extra;
                        }
                        layoutStrings.add(afterJustify);
                        lineComplete = true;
                    }
                } else
                {
                    // Squeeze path: the forbidden-start mark stays on this line.
                    boolean nextIsForbidden = false;
                    if(j < text.length() && isForbiddenLineStart(text.charAt(j)))
                        nextIsForbidden = true;
                    // Marks in forbiddenLineEnd count at three quarters of their width and the two
                    // stops at half, which shrinks the overflow that has to be absorbed.
                    if(isForbiddenLineEnd(ch1))
                        charWidth = charWidth / 4 * 3;
                    else
                    if(isIdeographicStop(ch1))
                        charWidth /= 2;
                    float overflow = lineWidth + charWidth - maxWidth;
                    if(overflow > 0.0F && !nextIsForbidden)
                    {
                        // squeeze the line so the punctuation fits
                        float extra = -overflow / (j - lineStartIndex - 1);
                        // The negative extra pulls each following character further left. For
                        // example, an overflow of 4 over 9 gaps gives about -0.44, so the k-th
                        // character moves 0.44 times k to the left.
                        layoutStart.add(new float[] {
                            lineStartIndex, j, extra
                        });
                        String line = text.substring(lineStartIndex, j);
                        addLine(segments, line);
                        j--;
                        float afterJustify[] = new float[line.length() << 1];
                        int pos = 0;
                        float adjust = 0.0F;
                        for(float offset[] : (ArrayList<float[]>)charOffsetsList)
                        {
                            afterJustify[pos] = offset[0] + adjust;
                            afterJustify[pos + 1] = offset[1];
                            pos += 2;
                            adjust += extra;
                        }
                        layoutStrings.add(afterJustify);
                        lineComplete = true;
                    } else
                    {
                        // The mark fits after shrinking, or the next character is also forbidden:
                        // j steps back onto the mark and the line stays open, with the reduced
                        // width added below.
                        j--;
                        lineComplete = false;
                    }
                }
            }
            // The line is still open, so the character's width is added; the last character of the
            // text flushes the line without justification.
            if(!lineComplete && !lineBreakPending)
            {
                lineWidth += charWidth;
                if(j == -1 + text.length())
                {
                    layoutStart.add(new float[] {
                        lineStartIndex, j + 1, 0.0F
                    });
                    String line = text.substring(lineStartIndex, j + 1);
                    addLine(segments, line);
                    lineWidthsPerLine.add(Float.valueOf(lineWidth));
                    float afterBreakCheck[] = new float[line.length() << 1];
                    int pos = 0;
                    for(float offset[] : (ArrayList<float[]>)charOffsetsList)
                    {
                        afterBreakCheck[pos] = offset[0];
                        afterBreakCheck[pos + 1] = offset[1];
                        pos += 2;
                    }
                    layoutStrings.add(afterBreakCheck);
                }
            } else
            {
                // Any closed line resets the cursor state. The recorded width is the one before
                // any justification or squeezing.
                lineStartIndex = -1;
                lineWidthsPerLine.add(Float.valueOf(lineWidth));
                lineWidth = 0.0F;
                charOffsetsList.clear();
            }
        }

        return lineWidthsPerLine;
    }

    /**
     * Appends in emission order, so each string's index matches its range and offset entries.
     */
    private static void addLine(List list, String s)
    {
        list.add(s);
    }

    /**
     * Linear scan over a small table, as in the other lookup helpers; these drive the break rules
     * in layoutLines.
     */
    private static boolean isForbiddenLineStart(char c)
    {
        int i = 0;
        boolean flag = false;
        while(i < forbiddenLineStart.length) 
            if(c == forbiddenLineStart[i])
            {
                flag = true;
                break;
            } else
            {
                i++;
            }
        return flag;
    }

    private static boolean isForbiddenLineEnd(char c)
    {
        int i = 0;
        boolean flag = false;
        while(i < forbiddenLineEnd.length) 
            if(c == forbiddenLineEnd[i])
            {
                flag = true;
                break;
            } else
            {
                i++;
            }
        return flag;
    }

    private static boolean isIdeographicStop(char c)
    {
        int i = 0;
        boolean flag = false;
        while(i < ideographicStops.length) 
            if(c == ideographicStops[i])
            {
                flag = true;
                break;
            } else
            {
                i++;
            }
        return flag;
    }

    private static boolean isOpeningBracket(char c)
    {
        int i = 0;
        boolean flag = false;
        while(i < openingBrackets.length) 
            if(c == openingBrackets[i])
            {
                flag = true;
                break;
            } else
            {
                i++;
            }
        return flag;
    }

    private static boolean isClosingQuote(char c)
    {
        boolean flag = false;
        int i = 0;
        while(i < closingQuotes.length) 
            if(c == closingQuotes[i])
            {
                flag = true;
                break;
            } else
            {
                i++;
            }
        return flag;
    }

    /**
     * Runs once when the class loads, before layoutLines can be called, so forbiddenLineEnd and
     * specialCharMap are filled in time.
     */
    static 
    {
        char c[] = new char[13];
        c[0] = '\uFF0C';
        c[1] = '\uFF01';
        c[2] = '!';
        c[3] = ',';
        c[4] = '.';
        c[5] = '\uFF1F';
        c[6] = '?';
        c[7] = '\u300B';
        c[8] = '\uFF09';
        c[9] = '\uFF1A';
        c[10] = '\uFF1B';
        c[11] = ';';
        c[12] = '\u3011';
        forbiddenLineEnd = c;
        // Tab and several private-use characters are registered here; normalizeChar turns each of
        // them into a space.
        specialCharMap.put(Character.valueOf('\uE004'), "NULL");
        specialCharMap.put(Character.valueOf('\uE008'), "NULL");
        specialCharMap.put(Character.valueOf('\uE009'), "NULL");
        specialCharMap.put(Character.valueOf('\uE010'), "NULL");
        specialCharMap.put(Character.valueOf('\t'), "NULL");
        specialCharMap.put(Character.valueOf('\uE5F9'), "NULL");
        specialCharMap.put(Character.valueOf('\uE5E5'), "NULL");
        specialCharMap.put(Character.valueOf('\uE5F1'), "NULL");
    }
}
