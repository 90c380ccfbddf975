/*
 * Finds per-chapter files and reads the chapter list for a book stored as a folder of files. Each
 * path is built by appending a file name straight onto the root path, so the root must end with a
 * separator. The existence checks all go through getFileByChapterId, and parseChapters turns each
 * CSV row of chapter.q into a chapter via buildOnlineChapter.
 */
package com.veltadex.reader.model;

import android.text.TextUtils;

import com.veltadex.reader.file.QRFile;
import com.veltadex.reader.file.QRSingleFile;
import com.veltadex.utils.CSVReader;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public class BookFileHandler {


    private String mRootPath;

    public BookFileHandler(String rootPath) {
        mRootPath = rootPath;
        init();
    }

    private void init() {
    }

    /**
     * Returns null, not a file object, when the chapter's file is absent, so callers test for
     * null.
     */
    public QRFile getFileByChapterId(int chapterId) {
        QRSingleFile chapterF = new QRSingleFile(mRootPath, chapterId);
        if (!chapterF.exists()) {
            chapterF = null;
        }
        return chapterF;
    }

    public boolean isFileExist(int chapterId) {
        QRFile f = this.getFileByChapterId(chapterId);
        return (f != null);
    }

    public boolean isNextFileExist(int chapterId) {
        return isFileExist(chapterId + 1);
    }

    public boolean isPreFileExist(int chapterId) {
        return isFileExist(chapterId - 1);
    }

    /**
     * Any exception, such as a malformed number, stops reading and returns the chapters read
     * before that row; a missing file gives an empty list.
     */
    public List<Chapter> parseChapters() {
        if (TextUtils.isEmpty(mRootPath)) {
            return null;
        }
        String chapterq = mRootPath + "chapter.q";
        List<Chapter> chapters = new ArrayList<Chapter>();
        CSVReader csvReader = null;
        try {
            csvReader = new CSVReader(new BufferedReader(new FileReader(chapterq), 64 * 1024));
            String[] nextChapter;
            while ((nextChapter = csvReader.readNext()) != null) {
                Chapter c = this.buildOnlineChapter(nextChapter);
                chapters.add(c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                csvReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return chapters;
    }

    /**
     * Row 3,Intro,1200,5 gives chapter 3 with 1200 words and WPrice 5; field 4 is skipped, and
     * field 5 is read only when present.
     */
    private Chapter buildOnlineChapter(String[] chapterInfo) {
        int chapterId = Integer.parseInt(chapterInfo[0]);
        NetChapter c = new NetChapter(chapterId, chapterInfo[1]);
        c.setWords(Long.parseLong(chapterInfo[2]));
        c.setWPrice(Integer.parseInt(chapterInfo[3]));
        if (chapterInfo.length > 5) {
            c.setSPrice(Float.parseFloat(chapterInfo[5]));
        }
        return c;
    }
}
