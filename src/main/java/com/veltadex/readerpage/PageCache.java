/*
 * Keeps up to six rendered page bitmaps, each labelled with a PageIndex and paired with the
 * text-area list, note-rect list and PageStyle that PagePainter.renderPage fills while drawing it.
 * loadPage returns a cached bitmap on a hit, or claims a slot through findFreeSlot and renders
 * into it, and on both paths repoints the current text, note and style fields that the getters
 * return. shiftPages relabels slots after a page turn, while setSize, recycleAll, clearIndexes and
 * releasePage drop labels or bitmaps so pages get rendered again.
 */
package com.veltadex.readerpage;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.veltadex.reader.model.PageIndex;
import com.veltadex.selectword.QRTextElementAreaArrayList;
import com.veltadex.selectword.ZLRectNoteArrayList;

/**
 * 屏幕缓存
 */
public final class PageCache {
    /**
     * Field initializers run before this body, so cacheSize starts at 2 but ends as 6 and every
     * per-slot array gets six slots; the cache also registers itself as the painter's pageCache
     * here.
     */
    public PageCache(PagePainter paramPagePainter) {
        this.painter = paramPagePainter;
        this.painter.pageCache = this;
        this.cacheSize = 6;
        this.bitmaps = new Bitmap[this.cacheSize];
        this.pageIndexes = new PageIndex[this.cacheSize];
        this.textAreas = new QRTextElementAreaArrayList[this.cacheSize];
        this.noteRects = new ZLRectNoteArrayList[this.cacheSize];
        this.currentTextAreas = new QRTextElementAreaArrayList();
        this.currentNoteRects = new ZLRectNoteArrayList();
        this.pageStyles = new PageStyle[this.cacheSize];
        clearIndexes();
    }

    private int cacheSize = 2;

    private int pageHeight;
    private int pageWidth;

    private Bitmap[] bitmaps = null;
    private PageIndex[] pageIndexes = null;
    private QRTextElementAreaArrayList[] textAreas = null;
    private QRTextElementAreaArrayList currentTextAreas = null;
    private ZLRectNoteArrayList[] noteRects = null;
    private ZLRectNoteArrayList currentNoteRects = null;
    private PageStyle[] pageStyles = null;
    private PageStyle currentPageStyle = null;

    private final PagePainter painter;

    // 缓存清理时候，也不能把当前页清理出去
    private int findFreeSlot() {
        // Prefers the first unlabelled slot; only when all six are labelled does it take the first
        // slot not labelled PageIndex.current, so the exception is reached only if every slot
        // holds current.
        for (int index = 0; index < this.cacheSize; index++) {
            if (this.pageIndexes[index] == null) {
                return index;
            }
        }
        // 没有空位时取第一个不是当前页的槽位
        for (int index = 0; index < this.cacheSize; index++) {
            if (this.pageIndexes[index] != PageIndex.current) { return index; }
        }
        throw new RuntimeException("That's impossible");
    }

    public final Bitmap getPage(PageIndex paramPageIndex) {
        return loadPage(paramPageIndex, 0);
    }

    /**
     * Finds the first slot labelled pageIndex; on a miss it reuses or creates that slot's bitmap,
     * lists and style, clears them, and has the painter fill all of them before returning the
     * bitmap.
     */
    public final Bitmap loadPage(PageIndex pageIndex, int renderMode) {
        // 读取缓存
        int tmpSlot = 0;
        for (int i = 0; i < this.cacheSize; i++) {
            if (pageIndex == pageIndexes[i]) {
                // A null style marks a slot that renderPage filled with background only, so the
                // label is dropped and the page is rendered in full below.
                if (pageStyles[i] == null) {
                    pageIndexes[i] = null;
                    break;
                }
                currentTextAreas = textAreas[i];
                currentNoteRects = noteRects[i];
                currentPageStyle = pageStyles[i];
                return bitmaps[i];
            }
        }
        // 没中缓存

        // 取一个空闲槽位给新页
        tmpSlot = findFreeSlot();
        pageIndexes[tmpSlot] = pageIndex;

        // 如果没分配bitmap，给分配bitmap
        if (bitmaps[tmpSlot] == null) {
            // A bitmap is created only for an empty slot; an existing one keeps its size and
            // config, which is why setSize and recycleAll null the bitmaps out.
            bitmaps[tmpSlot] = Bitmap.createBitmap(pageWidth, pageHeight,
                    Bitmap.Config.ARGB_8888);
            System.gc();
        }

        // 没有分配文本选择列表，给分配
        if (textAreas[tmpSlot] == null) {
            textAreas[tmpSlot] = new QRTextElementAreaArrayList();
        } else {
            textAreas[tmpSlot].clear();
        }

        if (noteRects[tmpSlot] == null) {
            noteRects[tmpSlot] = new ZLRectNoteArrayList();
        } else {
            noteRects[tmpSlot].clear();
        }

        if (pageStyles[tmpSlot] == null) {
            pageStyles[tmpSlot] = new PageStyle();
        } else {
            pageStyles[tmpSlot].reset();
        }
        // 初始化一页的数据
        painter.renderPage(bitmaps[tmpSlot], pageIndex, textAreas[tmpSlot],
                noteRects[tmpSlot], pageStyles[tmpSlot], renderMode);
        // 更新当前的数据
        currentTextAreas = textAreas[tmpSlot];
        currentNoteRects = noteRects[tmpSlot];
        currentPageStyle = pageStyles[tmpSlot];
        return bitmaps[tmpSlot];
    }

    public final PagePainter getPainter() {
        return this.painter;
    }

    /**
     * Relabels instead of re-rendering: with forward true each label becomes its getPrevious()
     * value, otherwise its getNext() value, so bitmaps already drawn are found under their new
     * position; null labels stay null.
     */
    public final void shiftPages(boolean forward) {
        for (int i = 0; i < this.cacheSize; i++) {
            if (this.pageIndexes[i] != null) {
                this.pageIndexes[i] = (forward ? this.pageIndexes[i]
                        .getPrevious() : this.pageIndexes[i].getNext());
            }
        }
    }

    public final void setSize(int pageWidth, int pageHeight) {
        // Bitmaps are freed only when the size really changes, so loadPage allocates them at the
        // new size; labels are cleared in every case, so the next lookups render again.
        if (this.pageWidth != pageWidth || this.pageHeight != pageHeight) {
            this.pageWidth = pageWidth;
            this.pageHeight = pageHeight;
            for (int i = 0; i < this.cacheSize; i++) {
                if (this.bitmaps[i] != null)
                    this.bitmaps[i].recycle();
                this.bitmaps[i] = null;
            }
            System.gc();
        }
        clearIndexes();
    }

    /**
     * Only the background is drawn here, and this bitmap is RGB_565. A slot keeps whichever config
     * first created its bitmap. The slot's style is cleared so that loadPage renders this page in
     * full; the text lists and the current page data are left untouched.
     */
    public final Bitmap renderPage(PageIndex index) {
        int slot = findFreeSlot();
        pageIndexes[slot] = index;
        pageStyles[slot] = null;
        if (bitmaps[slot] == null)
            bitmaps[slot] = Bitmap.createBitmap(pageWidth, pageHeight,
                    Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmaps[slot]);
        painter.drawBackground(canvas, painter.getRenderMode());
        return bitmaps[slot];
    }

    public final QRTextElementAreaArrayList getTextAreas() {
        return currentTextAreas;
    }

    public final ZLRectNoteArrayList getNoteRects() {
        return currentNoteRects;
    }

    /**
     * Only the first matching slot is unlabelled; its bitmap, lists and style stay allocated for a
     * later loadPage to reuse.
     */
    public final void releasePage(PageIndex pageIndex) {
        for (int index = 0; index < this.cacheSize; index++) {
            if (this.pageIndexes[index] == pageIndex) {
                this.pageIndexes[index] = null;
                break;
            }
        }
    }

    public final PageStyle getCurrentPageStyle() {
        return currentPageStyle;
    }

    /**
     * Frees every bitmap and clears the labels; the text lists and styles stay allocated and are
     * cleared when the slot is next reused.
     */
    public final void recycleAll() {
        for (int index = 0; index < this.cacheSize; index++) {
            if (this.bitmaps[index] != null)
                this.bitmaps[index].recycle();
            this.bitmaps[index] = null;
        }
        System.gc();
        clearIndexes();
    }

    /**
     * Forgets which page each slot holds without freeing anything, so every later loadPage is a
     * miss that re-renders into an existing bitmap.
     */
    public final void clearIndexes() {
        for (int index = 0; index < this.cacheSize; index++) {
            this.pageIndexes[index] = null;
        }
    }
}
