package com.veltadex.reader.controller;

/**
 * 章节加载完毕的过程回调
 */
public interface QRReaderManager$LoadChapterListener {


    /**
     * Called from LoadChapterTask's onPostExecute, only when the load produced pages.
     */
    public void onChapterLoaded(int chapterId);

}
