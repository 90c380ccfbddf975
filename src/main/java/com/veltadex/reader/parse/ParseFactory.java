/*
 * Lazily created, synchronized singleton that hands out parsers, and each getParse call builds a
 * new parser for the "txt" type.
 */
package com.veltadex.reader.parse;

import com.veltadex.reader.parse.txt.TxtParse;

public class  ParseFactory {

    private static ParseFactory instance = null;
    public static synchronized ParseFactory getInstance() {

        if (instance == null) {
            instance = new ParseFactory();
        }
        return instance;
    }

    /**
     * 目前只返回txt解析器
     */

    public FormatParse getParse(){

        return new TxtParse("txt");

    }
}
