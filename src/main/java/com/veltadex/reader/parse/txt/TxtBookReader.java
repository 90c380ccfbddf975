/*
 * Concrete text reader that turns decoded chapter text into paragraphs of a text model. Each line
 * with text becomes one paragraph, and the empty paragraphs left by blank lines are removed at
 * document end. For books whose read type is 1, control code 1 goes to the model when the first
 * line with text ends, before that paragraph is closed.
 */
package com.veltadex.reader.parse.txt;

import com.veltadex.config.Log;
import com.veltadex.reader.model.BookModel;
import com.veltadex.reader.model.QRTextModel;
import com.veltadex.reader.model.QRTextParagraph;

public class TxtBookReader extends TxtReader {

    /**
     * Counts lines with text, starting from -1, so it reaches 0 at the first such line; it is
     * reset to -1 at document end.
     */
    private int mLineCount = -1;
    /**
     * Stays true until text arrives on the current line, so newLineHandler counts only lines that
     * carried text.
     */
    private boolean mLastLineIsEmpty = true;

    public TxtBookReader(BookModel bookModel, String encoding) {
        super(encoding);
        mBookModel = bookModel;

    }

    @Override
    public void startDocumentHandler(QRTextModel textModel) {
        initTextModel(textModel);
        beginParagraph();
    }

    @Override
    public void endDocumentHandler() {
        endParagraph();
        mLineCount = -1;
        removeEmptyParagraph();
        Log.d(TAG,"endDocumentHandler getParagraphsNumber = " + mTextModel.getParagraphsNumber());
    }

    public void removeEmptyParagraph() {
        int size = mTextModel.getParagraphsNumber();
        // Walks backwards so that removing index i does not shift the indices still to be visited.
        for (int i = size - 1; i >= 0;--i) {
            QRTextParagraph paragraph = mTextModel.getParagraph(i);
            if (paragraph.getParagraphEntryList().size() == 0 ) {
                mTextModel.removeParagraph(i);
            }
        }
    }

    @Override
    public void characterDataHandler(String data) {
        mLastLineIsEmpty = false;
        addData(data);
    }

    @Override
    public void newLineHandler() {
        if (!mLastLineIsEmpty) {
            mLineCount++;
            if (mLineCount == 0 && mBookModel != null && mBookModel.getOldBook() != null && mBookModel.getOldBook().getReadType() == 1) {
                addControl(1);
            }
        }
        mLastLineIsEmpty = true;
        endParagraph();
        beginParagraph();
    }


}
