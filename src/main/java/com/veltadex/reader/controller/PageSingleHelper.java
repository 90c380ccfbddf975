/*
 * Keeps a weak reference to the current reader page, so finishPage can close it without keeping it
 * reachable. getInstance returns the instance held by PageSingleHelperHolder.
 */
package com.veltadex.reader.controller;

import com.veltadex.IReaderPage;

import java.lang.ref.WeakReference;

import unnamed.ConstructorTag;
import unnamed.PageSingleHelperHolder;

public class PageSingleHelper {

    /**
     * Starts as an empty reference, so finishPage called before setPage does nothing.
     */
    private  WeakReference<IReaderPage> pageRef = new WeakReference<IReaderPage>(null);
    public PageSingleHelper(ConstructorTag tag) {
        this();
    }
    public static PageSingleHelper getInstance() {
        return PageSingleHelperHolder.getPageSingleHelper();
    }
    private PageSingleHelper (){}
    public void setPage(IReaderPage page) {
        pageRef = new WeakReference<IReaderPage>(page);
    }
    public void finishPage() {
        IReaderPage page = pageRef.get();
        if (page != null) {
            page.finish();
        }
    }
}
