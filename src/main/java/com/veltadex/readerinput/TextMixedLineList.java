/*
 * Keeps the text lines of up to two book buffers in two lists that behave as one sequence, with
 * the first list's lines before the second's, and tracks an inclusive window startLine..endLine of
 * that sequence as the lines on the current page. initData fills both lists from one buffer.
 * addNextData appends a following buffer and addLastData prepends a previous one, each dropping
 * the segment the window has left where its condition holds and updating lastBuff and nextBuff.
 * moveOneLine and addOneLine slide or grow the window and mirror each change into a QTxtPage,
 * while getSelectText gathers text between two positions across both lists.
 */
package com.veltadex.readerinput;

import com.veltadex.kernel.QTextLine;
import com.veltadex.kernel.QTextPosition;
import com.veltadex.readerpage.QTxtPage;
import com.veltadex.readerpage.TextLineInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 以前后两段保存两个缓存中的文字行，startLine 到 endLine 为当前页所显示的行
 */
public class TextMixedLineList {

    /**
     * Both indices count across the combined sequence, so every lookup goes through get(), which
     * maps them onto one list or the other.
     */
    public int startLine;
    public int endLine;

    /**
     * addNextData and addLastData swap these two references instead of copying, so whichever list
     * object is currently "first" can change.
     */
    private List<TextLineInfo> mFirstLineList = Collections
            .synchronizedList(new ArrayList<TextLineInfo>());
    private List<TextLineInfo> mSecondLineList = Collections
            .synchronizedList(new ArrayList<TextLineInfo>());

    /**
     * Buffers at the back and front edge of the loaded lines; shiftbuff hands them to the input
     * when the window nears an edge.
     */
    private IBookBuff lastBuff;
    private IBookBuff nextBuff;

    public void initData(IBookBuff bookbuff) {
        reset();
        if (bookbuff != null) {
            int size = bookbuff.getSize();
            int halfsize = size / 2;
            for (int i = 0; i < size; i++) {
                TextLineInfo oneline = getOneLine(bookbuff, i);
                if (i < halfsize) {
                    mFirstLineList.add(oneline);
                } else {
                    mSecondLineList.add(oneline);
                }
            }
            nextBuff = bookbuff;
            lastBuff = bookbuff;
        }
    }

    /**
     * Reads index i from the buffer's parallel per-line lists (line, its XY, its text positions)
     * and tags it with the buffer's chapter index, so every list must hold at least i+1 entries.
     */
    private TextLineInfo getOneLine(IBookBuff bookbuff, int i) {
        TextLineInfo oneline = new TextLineInfo((QTextLine) bookbuff.getLines().get(i), bookbuff.mLineXY.get(
                i), bookbuff.mLineTextPos.get(i), bookbuff.chapterIndex);
        return oneline;
    }

    /**
     * Leaves lastBuff and nextBuff as they were.
     */
    public void reset() {
        mFirstLineList.clear();
        mSecondLineList.clear();
        startLine = 0;
        endLine = 0;
    }

    public int size() {
        int size = mFirstLineList.size() + mSecondLineList.size();
        return size;
    }

    /**
     * Grows the window by one line at the bottom without moving startLine; with 10 lines and
     * endLine 9 it returns false.
     */
    public boolean addOneLine(QTxtPage pageText) {
        boolean added = false;

        if (this.endLine + 1 >= size()) {
            added = false;
        } else {
            this.endLine++;
            pageText.addLineToEnd(this.get(this.endLine));
            added = true;
        }

        return added;
    }

    /**
     * 具体移动一行
     *
     * @param forWard   是否向前移动
     * @param pageText 页面实例
     * @return 当前状态,成功，true, 失败，false
     */
    public boolean moveOneLine(boolean forWard, QTxtPage pageText) {
        boolean find = false;

        // Forward slides the whole window down one line, so the page drops its head and gains a
        // new tail and keeps its line count.
        if (forWard) {
            if (this.endLine + 1 >= size()) {
                find = false;
            } else {
                this.startLine++;
                pageText.removeLineFromHead();
                this.endLine++;
                pageText.addLineToEnd(this.get(this.endLine));
                find = true;
            }
        } else {
            // Backward stops at the first line of the combined sequence.
            if (this.startLine <= 0) {
                find = false;
            } else {
                this.endLine--;
                this.startLine--;
                pageText.removeLineFromEnd();
                pageText.addLineToHead(this.get(this.startLine));
                find = true;
            }
        }

        return find;
    }

    public TextLineInfo getStartLine() {
        TextLineInfo line = this.get(startLine);
        return line;
    }

    public TextLineInfo getEndLine() {
        TextLineInfo line = this.get(endLine);
        return line;
    }

    /**
     * 得到指向开始的断点
     *
     * @return
     */
    public QTextPosition getCurPoint() {
        // Uses the first text position of the start line, relative to its chapter when
        // chapterIndex is above 0, else absolute; an out-of-range start line yields a fresh
        // QTextPosition with no offset set here.
        QTextPosition pos = new QTextPosition();
        TextLineInfo line = this.get(this.startLine);
        if (line != null) {
            if (line.chapterIndex > 0) {
                pos.setRelativeOffset(line.chapterIndex, line.linePos[0]);
            } else {
                pos.setAbsoluteOffset(line.linePos[0]);
            }
        }
        return pos;
    }

    /**
     * 得到指向最后的断点
     *
     * @return
     */
    public QTextPosition getLastPoint() {
        // Same as getCurPoint but with the last text position of the end line.
        QTextPosition pos = new QTextPosition();
        TextLineInfo line = this.get(this.endLine);
        if (line != null) {
            if (line.chapterIndex > 0) {
                pos.setRelativeOffset(line.chapterIndex, line.linePos[line.linePos.length - 1]);
            } else {
                pos.setAbsoluteOffset(line.linePos[line.linePos.length - 1]);
            }
        }
        return pos;
    }

    /**
     * Clears the page first, then skips indices that get() cannot resolve.
     */
    public void buildPage(QTxtPage page) {
        page.clearLinesInfo();
        for (int i = this.startLine; i <= this.endLine; i++) {
            TextLineInfo textLine = get(i);
            if (textLine != null) {
                page.addLineToEnd(textLine);
            }
        }
    }

    /**
     * With 5 lines in the first list, lineNum 7 reads second-list index 2; an index past both
     * lists returns null.
     */
    public TextLineInfo get(int lineNum) {
        TextLineInfo textLine = null;

        int size = mFirstLineList.size();
        if (lineNum >= size) {
            int realLineNum = lineNum - size;
            if (realLineNum < mSecondLineList.size()) {
                textLine = mSecondLineList.get(realLineNum);
            }
        } else {
            textLine = mFirstLineList.get(lineNum);
        }
        return textLine;
    }

    /**
     * Once startLine is past the whole first list, that segment is off screen: both indices drop
     * by its size and the lists swap, so the old first list is reused as the cleared second. With
     * first 5 lines, startLine 6 and endLine 9, they become 1 and 4. Otherwise new lines are
     * appended to the second list and nothing is dropped. Returns the shifted endLine.
     */
    public int addNextData(IBookBuff bookbuff) {

        if (startLine >= mFirstLineList.size()) {
            // 平移线段
            endLine -= mFirstLineList.size();
            startLine -= mFirstLineList.size();

            // 将第二段章节放到第一端，第一段章节放到第二段，进行覆盖
            List<TextLineInfo> preFirstList = mFirstLineList;

            mFirstLineList = mSecondLineList;
            mSecondLineList = preFirstList;

            mSecondLineList.clear();
        }

        int size = bookbuff.getSize();
        for (int i = 0; i < size; i++) {
            TextLineInfo oneline = getOneLine(bookbuff, i);
            mSecondLineList.add(oneline);
        }
        // The previous front buffer becomes the back buffer.
        this.lastBuff = this.nextBuff;
        this.nextBuff = bookbuff;
        return endLine;
    }

    /**
     * When the window lies wholly inside the first list, the second segment is discarded: the
     * first list becomes the second, and the old second list is cleared and refilled with the new
     * buffer's lines.
     */
    public int addLastData(IBookBuff bookbuff) {
        int size = bookbuff.getSize();

        if (endLine < mFirstLineList.size()) {
            // 替换掉章节
            List<TextLineInfo> preSecodList = mSecondLineList;
            mSecondLineList = mFirstLineList;
            mFirstLineList = preSecodList;
            mFirstLineList.clear();
            for (int i = 0; i < size; i++) {
                TextLineInfo oneline = getOneLine(bookbuff, i);
                mFirstLineList.add(oneline);
            }

            startLine = mFirstLineList.size();
            endLine += mFirstLineList.size();
        } else {
            // Otherwise lines are inserted at index 0 from last to first, so they end up in buffer
            // order in front of the existing first list; endLine moves up by the count added, e.g.
            // 4 lines turn endLine 7 into 11.
            int oldFirstSize = mFirstLineList.size();
            for (int i = size - 1; i >= 0; i--) {
                TextLineInfo oneline = getOneLine(bookbuff, i);
                mFirstLineList.add(0, oneline);
            }

            int add = mFirstLineList.size() - oldFirstSize;
            startLine += add - 1;
            endLine += add;
        }

        // The previous back buffer becomes the front buffer.
        this.nextBuff = this.lastBuff;
        this.lastBuff = bookbuff;

        return startLine;
    }

    /**
     * Asks the input to load beyond nextBuff once the window reaches into the second list, or
     * beyond lastBuff once it starts inside the first; both branches return false.
     */
    public boolean shiftbuff(boolean forWard, IReaderInput input) {
        boolean result = false;
        if (forWard) {
            if (endLine >= mFirstLineList.size())
                input.shiftBuff(forWard, nextBuff);
            result = false;
        } else {
            if (startLine < mFirstLineList.size()) {
                input.shiftBuff(forWard, lastBuff);
            }
            result = false;
        }
        return result;
    }

    public IBookBuff getNextBuff() {
        return this.nextBuff;
    }

    public IBookBuff getLastBuff() {
        return this.lastBuff;
    }

    /**
     * Copies both lists into one new list in combined order so the selection scan walks a single
     * sequence.
     */
    private List<TextLineInfo> getALLTextLineInfo() {
        List<TextLineInfo> allLineList = Collections
                .synchronizedList(new ArrayList<TextLineInfo>());
        allLineList.addAll(mFirstLineList);
        allLineList.addAll(mSecondLineList);
        return allLineList;
    }

    /**
     * Scans lines with text positions in order. The line whose first and last positions bracket
     * startPos contributes its characters whose positions fall in [startPos, endPos]; later lines
     * are appended whole until the one bracketing endPos, which contributes up to its last
     * in-range character. Returns "" if the end is never reached, discarding any text gathered.
     */
    public String getSelectText(QTextPosition startPos, QTextPosition endPos) {
        List<TextLineInfo> allLineList = getALLTextLineInfo();
        boolean findFistStr = false;
        boolean findEndStr = false;
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < allLineList.size(); i++) {
            TextLineInfo opLineInfo = allLineList.get(i);

            if (null != opLineInfo.getQTextPosition()) {
                QTextPosition startQ = opLineInfo.getFirstQTextPosition();
                QTextPosition endQ = opLineInfo.getEndQTextPosition();

                if (!findFistStr) {
                    // Position index j must match character j of getLineText for the substring
                    // calls to cut at the right place.
                    if (startPos.compareTo(startQ) >= 0 && startPos.compareTo(endQ) <= 0) {
                        int firstIndex = -1, endIndex = -1;
                        for (int j = 0; j < opLineInfo.getQTextPosition().length; j++) {
                            QTextPosition p1 = opLineInfo.getQTextPosition()[j];

                            if (p1.compareTo(startPos) >= 0 && p1.compareTo(endPos) <= 0) {
                                if (firstIndex == -1) {
                                    firstIndex = j;
                                    endIndex = j;
                                } else {
                                    endIndex = j;
                                }
                            }
                        }

                        // A selection starting and ending in this one line is complete when its
                        // last in-range position equals endPos.
                        if (endIndex != -1) {
                            sb.append(opLineInfo.getLineText().substring(firstIndex, endIndex + 1));
                            QTextPosition findEndQ = opLineInfo.getQTextPosition()[endIndex];
                            if (findEndQ.compareTo(endPos) == 0) {
                                findEndStr = true;
                            }
                        } else {
                            sb.append(opLineInfo.getLineText().substring(firstIndex));
                        }

                        findFistStr = true;
                    }
                } else if (findFistStr && !findEndStr) {
                    if (endPos.compareTo(startQ) >= 0 && endPos.compareTo(endQ) <= 0) {
                        int endIndex = -1;
                        for (int j = 0; j < opLineInfo.getQTextPosition().length; j++) {
                            QTextPosition p1 = opLineInfo.getQTextPosition()[j];

                            if (p1.compareTo(startPos) >= 0 && p1.compareTo(endPos) <= 0) {
                                endIndex = j;
                            } else {
                                if (endIndex != -1) {
                                    break;
                                }
                            }
                        }

                        sb.append(opLineInfo.getLineText().substring(0, endIndex + 1));
                        findEndStr = true;
                    } else {
                        sb.append(opLineInfo.getLineText());
                    }

                    // endPos landing exactly on a line's last position also ends the selection
                    // after that whole line.
                    if (endPos.compareTo(endQ) == 0) {
                        findEndStr = true;
                    }
                }

                if (findFistStr && findEndStr) {
                    return sb.toString();
                }
            }
        }
        return "";
    }
}
