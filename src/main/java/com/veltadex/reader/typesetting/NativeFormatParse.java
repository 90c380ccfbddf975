/*
 * Abstract FormatParse subclass that passes its type string up and declares parseBook for a
 * BookModel and chapter index.
 */
package com.veltadex.reader.typesetting;

import com.veltadex.reader.model.BookModel;

public abstract class NativeFormatParse extends FormatParse {



    public NativeFormatParse(final String type) {
        super(type);
    }

    public abstract void parseBook(final BookModel pModel, final int chapterIndex);
}
