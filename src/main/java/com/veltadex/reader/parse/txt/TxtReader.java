/*
 * Base reader that splits a character stream into lines and drives paragraph building on a text
 * model. readDocument calls startDocumentHandler, lets the inner processor decode the stream and
 * report line text and line ends to the subclass handlers, then calls endDocumentHandler. Text
 * chunks collect in a buffer while a paragraph is open and go to the model in one addText call
 * when the paragraph ends. A pending kind code is written when the next paragraph is created.
 */
package com.veltadex.reader.parse.txt;

import com.veltadex.reader.model.BookModel;
import com.veltadex.reader.model.QRTextModel;
import com.veltadex.reader.model.QRTextParagraph;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public abstract class TxtReader {


    public static final String TAG = "TxtReader";

    protected QRTextModel mTextModel;
    /**
     * Set by beginParagraph and cleared by endParagraph; while it is false, addData drops text.
     */
    private boolean mIsParagraphOpen = false;


    protected QRTextParagraph mParagraph;

    protected List<String> mBuffer = new ArrayList<String>();

    /**
     * Pending control code, applied once to the next paragraph created and then reset; 0 means
     * none.
     */
    protected int kind = 0;

    protected BookModel mBookModel;

    private TxtStreamProcessor processor;

    /**
     * Charset the chapter bytes are decoded with (the book's encoding name).
     */
    private String mEncoding;

    public TxtReader(String encoding) {
        mEncoding = encoding;
        processor = new TxtStreamProcessor(this);
    }

    public void readDocument(InputStream inputStream, QRTextModel textModel) {
        startDocumentHandler(textModel);
        processor.readDocument(inputStream);
        endDocumentHandler();
    }


    public void initTextModel(QRTextModel textModel) {
        mTextModel = textModel;
        mTextModel.setEncoding(mEncoding);
    }

    public void beginParagraph() {
        // Closes any open paragraph first, so its buffered text reaches the model before a new
        // paragraph is created; without a model nothing opens and later text is dropped.
        endParagraph();
        if (mTextModel != null) {
            mTextModel.createParagraph();
            if(kind != 0){
                mTextModel.addControl(kind);
                kind = 0;
            }
            mIsParagraphOpen = true;
        }
    }

    public void addControl(int code) {
        // Code 0 means no control and is ignored.
        if(code != 0){
            if (mTextModel != null) {
                mTextModel.addControl(code);
            }
        }

    }


    public void addData(String data) {
        if (isParagraphOpen()) {
            mBuffer.add(data);
        }
    }

    public void endParagraph() {
        if (isParagraphOpen()) {
            flushBuffer();
            mIsParagraphOpen = false;
        }
    }

    public boolean isParagraphOpen() {
        return mIsParagraphOpen;
    }



    public void flushBuffer() {
        if (mBuffer.size() > 0) {
            // The same list object is cleared and reused right after addText returns.
            mTextModel.addText(mBuffer);
            mBuffer.clear();
        }
    }

    public  abstract void characterDataHandler(String data);

    public  abstract void endDocumentHandler();

    public  abstract void newLineHandler();

    public  abstract void startDocumentHandler(QRTextModel model);

    /***
     * 用以定义文章的解析器
     */
    public class TxtStreamProcessor {
        private TxtReader mTxtReader;

        public TxtStreamProcessor(TxtReader reader){
            mTxtReader = reader;
        }

        /**
         * Reads decoded characters in chunks of 2048 and scans each chunk for line breaks, so the
         * handlers see text and line ends in stream order.
         */
        public void readDocument(InputStream inputStream){
            try {

                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, mEncoding));
                char[] buffer = new char[2048];

                int len;
                while ((len = br.read(buffer)) != -1) {
                    boolean isAddNewLine;
                    boolean isSkipNewLine;

                    int start = 0;
                    for (int i = start; i < len; ++i) {
                        char ch = buffer[i];
                        // Either CR or LF ends a line, and a CR followed by LF within the same
                        // chunk counts as one break; for example, "ab\r\ncd" gives
                        // characterDataHandler("ab"), then newLineHandler, then "cd" as trailing
                        // data.
                        if (ch == '\n' || ch == '\r') {
                            isAddNewLine = false;
                            isSkipNewLine = false;
                            if (ch == '\r' && i + 1 != len && buffer[i + 1] == '\n') {
                                isSkipNewLine = true;
                            }

                            // newLineHandler fires only when text lies between start and the break
                            // within this chunk, so a blank line reports nothing.
                            if (start != i) {
                                String data = new String(buffer, start, i  - start);
                                mTxtReader.characterDataHandler(data);
                                isAddNewLine = true;
                            }

                            if (isSkipNewLine) {
                                // Steps over the LF of a CR LF pair so that it is not seen as a
                                // second break.
                                ++i;
                            }

                            start = i + 1;

                            if(isAddNewLine){
                                mTxtReader.newLineHandler();
                            }
                        }
                    }
                    // Text after the last break in a chunk is reported without a line end, so a
                    // line split across reads arrives as several characterDataHandler calls.
                    if(start != len){
                        String data = new String(buffer, start, len - start);
                        mTxtReader.characterDataHandler(data);
                    }
                 }
            }catch(IOException e){
                // Decoding and read errors, including an unsupported encoding name, are printed
                // and end processing; readDocument still calls endDocumentHandler afterward.
                e.printStackTrace();
            }

        }
    }




}
