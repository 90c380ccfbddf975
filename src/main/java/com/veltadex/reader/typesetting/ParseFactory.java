/*
 * One shared factory, created on the first synchronized getInstance call; createParser returns a
 * new TxtParse for type "txt" each time.
 */
package com.veltadex.reader.typesetting;

import com.veltadex.reader.typesetting.txt.TxtParse;

public class ParseFactory {
    private static ParseFactory mParse = null;

    public static synchronized ParseFactory getInstance() {
        if (mParse == null) {
            mParse = new ParseFactory();
        }
        return mParse;
    }

    public FormatParse createParser() {
        return new TxtParse("txt");
    }
}
