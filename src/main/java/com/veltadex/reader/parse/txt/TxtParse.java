/*
 * Loads one chapter of a text book into its book model. It picks the chapter file from the book's
 * multi-file set when the read type is 1, or from its cut file otherwise. It then streams that
 * file through a new TxtBookReader, using the book's encoding, into the chapter's text model.
 */
package com.veltadex.reader.parse.txt;

import com.veltadex.config.Log;
import com.veltadex.model.CutFile;
import com.veltadex.model.IBook;
import com.veltadex.model.MulitFile;
import com.veltadex.reader.file.QRFile;
import com.veltadex.reader.model.AbsBook;
import com.veltadex.reader.model.BookModel;
import com.veltadex.reader.parse.NativeFormatParse;

import java.io.IOException;
import java.io.InputStream;

public class TxtParse extends NativeFormatParse {

    public static final String TAG = "TxtParse";

    private TxtReader mTxtReader;

    public TxtParse(String filetype) {
        super(filetype);
    }

    @Override
    public void readModel(BookModel model, int index) {
        IBook book = model.getOldBook();
        QRFile file = null;
        // Read type 1 selects per-chapter files, and any other value selects the cut file; either
        // source may be absent, which leaves file null.
        if(book.getReadType() == 1){
            MulitFile mulitFile = book.getMulitFile();
            if(mulitFile != null){
                file = mulitFile.getFileByChapterId(index);
            }
        }else{
            CutFile cutFile = book.getCutFile();
            if(cutFile != null){
                file = cutFile.getFileByChapterId(index);
            }
        }


        // A missing file only logs and leaves the model untouched.
        if(file != null && file.exists()){
            try {
                // A fresh reader on each call keeps paragraph state from an earlier chapter from
                // carrying over.
                mTxtReader =  new TxtBookReader(model, book.getEncodingStr());
                long current =  System.currentTimeMillis();

                // try-with-resources closes the stream even if reading throws; an IOException from
                // opening or closing is printed, not rethrown.
                try (InputStream stream = file.getInputStream()) {
                    mTxtReader.readDocument(stream,model.getOldTextModel(index));
                }
                Log.d(TAG,"readDocument time = " + (System.currentTimeMillis() - current) + ", chapterId = " + index);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else {
            Log.d(TAG,"readModel file = null");
        }

    }

    @Override
    public void readEncoding(AbsBook model) {

    }

    @Override
    public String supportedFileType() {
        return "txt";
    }
}
