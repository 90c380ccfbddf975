/*
 * Caches Page objects on disk with Java serialization, one file per chapter, under the directory
 * given at construction; for example, path "/x" and chapter 3 give "/x/3.page". savePage writes a
 * page only when no file for that chapter exists yet. getPage reads it back and returns null when
 * the file is absent.
 */
package com.veltadex.reader.presentation.presenter;

import com.veltadex.reader.model.Page;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class PagePresenter {

    private String mPath;

    public PagePresenter(String path){
        mPath = path;
    }


    public void savePage(Page page){
        File file = new File(mPath + File.separator + page.chapterIndex + ".page");
        // An existing file is left as it is, so a changed page for the same chapter is not
        // rewritten.
        if(file.exists()){

        }else{
            ObjectOutputStream  os = null;
            try {
                os = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
                os.writeObject(page);
                os.flush();

            } catch (Exception e) {
                // Any failure while opening or writing is printed and swallowed, and the close in
                // finally still runs.
                e.printStackTrace();
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public Page getPage(int chapterId){

        File file = new File(mPath + File.separator + chapterId + ".page");
        if(!file.exists()){
            return  null;
        }else{
            ObjectInputStream  os = null;
            Page page = null;
            try {
                os = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)));
                // If reading or casting fails, page stays null, so callers get the same result as
                // for a missing file.
                page = (Page)os.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                    }
                }
            }
            return  page;
        }

    }
}
