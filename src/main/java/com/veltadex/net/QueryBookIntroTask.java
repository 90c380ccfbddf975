/*
 * Builds a book-info query URL, either with fixed lutime, lucc and luv values or with values the
 * caller supplies.
 */
package com.veltadex.net;

public class QueryBookIntroTask extends NetTask {

    /**
     * Sends lutime 0, lucc 20 and luv 0, and puts bid last in the query string.
     */
    public QueryBookIntroTask(String bid) {
        super(91);
        mUrl = "http://allreader.3g.qq.com/querybookinfo?lutime="
                + 0 + "&lucc=" + 20 + "&luv=" + 0 + "&bid=" + bid;
    }

    public QueryBookIntroTask(String bid, long lutime, long lucc, long luv) {
        super(91);
        mUrl = String.format("http://allreader.3g.qq.com/querybookinfo?bid=%s&lutime=%d&lucc=%d&luv=%d",
                bid, lutime, lucc, luv);
    }

}
