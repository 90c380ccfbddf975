/*
 * Base for format parsers that keeps the file type given at construction and declares encoding
 * reading and the supported type.
 */
package com.veltadex.reader.parse;

import com.veltadex.reader.model.AbsBook;

public abstract class FormatParse {


    protected  String mFileType;
    public FormatParse(String filetype){
        mFileType = filetype;
    }

    public void detectEncoding() {

    }
    public abstract void readEncoding(AbsBook model);

    public abstract String  supportedFileType();


}
