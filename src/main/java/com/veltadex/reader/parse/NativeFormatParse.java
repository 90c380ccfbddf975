/*
 * Adds to the parser base an abstract step that fills a book model for one chapter index.
 */
package com.veltadex.reader.parse;

import com.veltadex.reader.model.BookModel;

public abstract class NativeFormatParse extends FormatParse {
    public NativeFormatParse(String filetype) {
        super(filetype);
    }

    public abstract void readModel(BookModel model, int index);
}
