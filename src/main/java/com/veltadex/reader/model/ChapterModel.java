/*
 * Pairs a chapter id with a new text model that is tagged with the same id.
 */
package com.veltadex.reader.model;

public class ChapterModel {

    private int mChapterId;
    private String mChapterName;

    private QRTextModel mTextModel;

    public ChapterModel(int chapterId) {
        mChapterId = chapterId;
        mTextModel = new QRTextModelImpl();
        mTextModel.setChapterId(chapterId);
    }

    public QRTextModel getTextModel() {
        return mTextModel;
    }

}
