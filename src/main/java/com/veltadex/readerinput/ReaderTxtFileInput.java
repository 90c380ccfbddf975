package com.veltadex.readerinput;

import com.veltadex.config.Log;
import com.veltadex.kernel.QTextPosition;
import com.veltadex.model.IBook;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.Arrays;

/**
 * Reads one txt file (the book's path, decoded with the book's encoding) in windows of about
 * IBookBuff.BUFF_SIZE bytes. A window never ends inside a char; a window read backwards starts
 * after a line break when it has one. Offsets in positions are absolute byte offsets in the file.
 */
public class ReaderTxtFileInput extends IReaderInput {
    private static final String TAG = "ReaderTxtFileInput";

    private final long mLength;
    private final String mEncoding;

    public ReaderTxtFileInput(IBook book) throws FileNotFoundException {
        mCurBook = book;
        mEncoding = book.getEncodingStr();
        File file = new File(book.getBookPath());
        mRAfile = new RandomAccessFile(file, "r");
        mLength = file.length();
    }

    /**
     * The window starting at start, cut at the last whole char; null at or past the end of the file.
     */
    private synchronized BookTxtBuff readForward(long start) {
        if (mRAfile == null || start < 0 || start >= mLength) {
            return null;
        }
        try {
            byte[] bytes = new byte[(int) Math.min(IBookBuff.BUFF_SIZE, mLength - start)];
            mRAfile.seek(start);
            mRAfile.readFully(bytes);
            boolean endOfFile = start + bytes.length >= mLength;
            return buildBuff(start, bytes, 0, bytes.length, endOfFile);
        } catch (IOException e) {
            Log.e(TAG, "readForward " + e);
            return null;
        }
    }

    /**
     * The window ending at end: about BUFF_SIZE bytes back, moved up to just after the first line
     * break when the window does not start the file. Null when end is 0.
     */
    private synchronized BookTxtBuff readBackward(long end) {
        if (mRAfile == null || end <= 0) {
            return null;
        }
        end = Math.min(end, mLength);
        long start = Math.max(0, end - IBookBuff.BUFF_SIZE);
        try {
            byte[] bytes = new byte[(int) (end - start)];
            mRAfile.seek(start);
            mRAfile.readFully(bytes);
            int from = 0;
            if (start > 0) {
                for (int i = 0; i < bytes.length - 1; i++) {
                    if (bytes[i] == '\n') {
                        from = i + 1;
                        break;
                    }
                }
            }
            return buildBuff(start + from, bytes, from, bytes.length - from, true);
        } catch (IOException e) {
            Log.e(TAG, "readBackward " + e);
            return null;
        }
    }

    /**
     * Decodes bytes[offset, offset + length). Unless the range is complete, trailing bytes of an
     * unfinished char are left out of the window.
     */
    private BookTxtBuff buildBuff(long startPos, byte[] bytes, int offset, int length, boolean complete) {
        CharsetDecoder decoder = Charset.forName(mEncoding).newDecoder()
                .onMalformedInput(CodingErrorAction.REPLACE)
                .onUnmappableCharacter(CodingErrorAction.REPLACE);
        ByteBuffer in = ByteBuffer.wrap(bytes, offset, length);
        CharBuffer out = CharBuffer.allocate(length + 1);
        decoder.decode(in, out, complete);
        if (complete) {
            decoder.flush(out);
        }
        out.flip();

        BookTxtBuff buff = new BookTxtBuff();
        buff.mStartPos = startPos;
        buff.mSize = in.position() - offset;
        buff.mBuff = Arrays.copyOfRange(bytes, offset, offset + buff.mSize);
        buff.mText = out.toString();
        buff.mNewLineStart = startPos == 0 || isLineStart(startPos);
        buff.mParentInput = this;
        buff.chapterIndex = mCurBook != null ? mCurBook.getCurIndex() : 0;
        return buff;
    }

    private boolean isLineStart(long pos) {
        try {
            mRAfile.seek(pos - 1);
            return mRAfile.read() == '\n';
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Start of the line holding offset, looked for at most BUFF_SIZE bytes back.
     */
    private synchronized long lineStartBefore(long offset) {
        long floor = Math.max(0, offset - IBookBuff.BUFF_SIZE);
        try {
            for (long p = offset - 1; p >= floor; p--) {
                mRAfile.seek(p);
                if (mRAfile.read() == '\n') {
                    return p + 1;
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "lineStartBefore " + e);
        }
        return floor;
    }

    @Override
    public boolean clearTempBuff() {
        lastBuffer = null;
        nextBuffer = null;
        return true;
    }

    /**
     * Moves one window forward, using the prefetched one when there is one.
     */
    @Override
    public boolean readNextBuff() {
        BookTxtBuff next;
        if (curBuffer == null) {
            next = readForward(0);
        } else if (nextBuffer != null) {
            next = (BookTxtBuff) nextBuffer;
        } else {
            next = readForward(curBuffer.mStartPos + curBuffer.mSize);
        }
        if (next == null) {
            return false;
        }
        lastBuffer = curBuffer;
        curBuffer = next;
        nextBuffer = null;
        return true;
    }

    /**
     * Moves one window back, ending where the current one starts.
     */
    @Override
    public boolean readLastBuff() throws IOException {
        if (curBuffer == null || curBuffer.isFirstBuff()) {
            return false;
        }
        IBookBuff last = lastBuffer != null ? lastBuffer : readBackward(curBuffer.mStartPos);
        if (last == null) {
            return false;
        }
        nextBuffer = curBuffer;
        curBuffer = last;
        lastBuffer = null;
        return true;
    }

    @Override
    public boolean reReadBuffFromRightPage(QTextPosition pos) {
        return readBuffWithPoint(pos, false);
    }

    /**
     * Reads ahead the window after the current one.
     */
    @Override
    public void preNextBuff() {
        if (curBuffer != null && nextBuffer == null && !isEndBuffer(curBuffer, 0)) {
            nextBuffer = readForward(curBuffer.mStartPos + curBuffer.mSize);
        }
    }

    /**
     * Makes the window holding the position's absolute offset current; it starts at that line's
     * start.
     */
    @Override
    public boolean readBuffWithPoint(QTextPosition pos, boolean bool) {
        long offset = Math.max(0, Math.min(pos.getAbsoluteOffset(), mLength));
        return makeCurrent(offset >= mLength ? readBackward(mLength) : readForward(lineStartBefore(offset)));
    }

    @Override
    public boolean readFromEnd() throws IOException {
        return makeCurrent(readBackward(mLength));
    }

    /**
     * A window read anew becomes the current one, with no neighbours read yet.
     */
    private boolean makeCurrent(BookTxtBuff buff) {
        if (buff == null) {
            return false;
        }
        curBuffer = buff;
        lastBuffer = null;
        nextBuffer = null;
        return true;
    }

    @Override
    public QTextPosition getCurPosition() {
        QTextPosition pos = new QTextPosition();
        getReadPoint(pos);
        return pos;
    }

    @Override
    public QTextPosition computeJumpPosition(double percent) {
        QTextPosition pos = new QTextPosition();
        pos.setAbsoluteOffset((long) (mLength * percent));
        return pos;
    }

    @Override
    public long getBookLength(long bookLentgh) {
        return mLength;
    }

    @Override
    public void getReadPoint(QTextPosition postion) {
        postion.setAbsoluteOffset(curBuffer != null ? curBuffer.mStartPos : 0);
    }

    @Override
    public boolean isFirst(IBookBuff buff) {
        return buff == null || buff.isFirstBuff();
    }

    @Override
    public boolean isEnd(IBookBuff buff, int pageSend) {
        return isEndBuffer(buff, pageSend);
    }

    @Override
    public boolean isEndBuffer(IBookBuff buff, int isPageSend) {
        return buff == null || ((BookTxtBuff) buff).isEndBuff(mLength);
    }

    /**
     * True when the window's last laid-out page is full.
     */
    @Override
    public boolean isFullPage(IBookBuff buff) {
        return buff != null && !buff.mPageList.isEmpty() && buff.mPageList.get(buff.mPageList.size() - 1).isFullPage();
    }

    @Override
    public String getText() {
        return curBuffer != null ? curBuffer.mText : "";
    }

    @Override
    public boolean nextFileExist() {
        return false;
    }

    @Override
    public boolean prevFileExist() {
        return false;
    }

    @Override
    public long getLength() {
        return mLength;
    }

    @Override
    public ISource copy() throws Exception {
        return new ReaderTxtFileInput(mCurBook);
    }

    @Override
    public synchronized boolean close() {
        if (mRAfile != null) {
            try {
                mRAfile.close();
            } catch (IOException e) {
                Log.e(TAG, "close " + e);
                return false;
            }
            mRAfile = null;
        }
        return true;
    }
}
