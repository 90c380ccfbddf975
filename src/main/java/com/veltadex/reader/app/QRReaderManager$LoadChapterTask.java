/*
 * Loads one chapter's page presenters off the UI thread for a QRReaderManager, then installs them
 * in its reader window on the UI thread. The background step builds either just the first page at
 * the manager's jump position or the whole chapter's presenters. The completion step clears the
 * chapter's loading mark, removes a pending pay page, adds the pages, jumps, preloads and notifies
 * the listener.
 */
package com.veltadex.reader.app;

import android.os.AsyncTask;

import com.veltadex.config.Log;

import java.util.List;

public class QRReaderManager$LoadChapterTask extends AsyncTask {
      private int chapterId;
      final QRReaderManager manager;
      /**
       * The value -1 means no pay page is to be removed on finish.
       */
      private int pendingPage = -1;

      public QRReaderManager$LoadChapterTask(QRReaderManager manager) {
         this.manager = manager;
      }

      @Override
      protected Object doInBackground(Object[] params) {
         // The first param is the chapter id, so execute must be given at least one Integer.
         return this.loadPresenters((Integer[]) params);
      }

      @Override
      protected void onPostExecute(Object result) {
         this.onLoadFinished((List) result);
      }

      @Override
      protected void onProgressUpdate(Object[] values) {
         this.updateProgress((Integer[]) values);
      }

      protected List loadPresenters(Integer... params) {
         this.chapterId = params[0].intValue();
         // In slide mode with a jump position set, only the first page at that position is built.
         return QRReaderManager.readerWindowOf(this.manager).isSlideMode() && this.manager.jumpPosition != null ? this.manager.buildFirstPage(this.manager.jumpPosition) : QRReaderManager.bookPresenterOf(this.manager).createChapterPresenters(this.manager.bookModel, this.chapterId);
      }

      public void setPendingPage(int pageIndex) {
         this.pendingPage = pageIndex;
      }

      protected void onLoadFinished(List list) {
         Log.i("SlideLogic", "load chapter finish,cid=" + this.chapterId);
         QRReaderManager.loadingChaptersOf(this.manager).remove(Integer.valueOf(this.chapterId));
         // The pay page is removed even when the load returned no pages.
         if(this.pendingPage != -1) {
            this.manager.removePayPage(this.pendingPage, true);
         }

         // A null or empty result leaves the window unchanged and skips the jump, the preloads and
         // the listener.
         if(list == null || list.size() == 0) {
            return;
         } else {
            QRReaderManager.readerWindowOf(this.manager).switchUpDownView();
            QRReaderManager.readerWindowOf(this.manager).addPagePresenter(list);
            if(QRReaderManager.readerWindowOf(this.manager).isSwitching()) {
               QRReaderManager.readerWindowOf(this.manager).setIsSwitching(false);
            }

            // The jump runs only after the new presenters are in the window.
            this.manager.doJump();
            if(QRReaderManager.readerWindowOf(this.manager).isSlideMode()) {
               this.manager.preloadChapterPresenters(this.chapterId);
            }

            this.manager.preLoadAdjacentChapters();
            if(this.manager.loadChapterListener != null) {
               this.manager.loadChapterListener.onChapterLoaded(this.chapterId);
            }

         }
      }

      protected void updateProgress(Integer[] params) {
         // Progress values are passed straight to the base class.
         super.onProgressUpdate(params);
      }
   }
