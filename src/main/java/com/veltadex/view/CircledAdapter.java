package com.veltadex.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;

import java.util.ArrayList;

/**
 * Supplies page views and tells registered observers about data changes. Views are cached by
 * position only after setCacheEnable(true).
 */
public abstract class CircledAdapter {
	
	 private DataSetObservable mDataSetObservable = new DataSetObservable();
     
     private ArrayList mViewCache = new ArrayList();
     
     public abstract void destoryItem(int position, View view);

     /**
      * Return the number of views available.
     */
     public abstract int getCount();

     public CircledAdapter() {
     }

     /**
      * Called when a change in the shown pages is going to start being made.
     */
     public void beginUpdata() {          
     }

     /**
      * Create the view for the given position.
      *
     * @param position Position of the page to instantiate.
     */
     public abstract View instantiateItem(int position,View preViewp,View nextViewp);

     /**
      * Called when a change in the shown pages has been completed.
     */
     public void finishUpdata() {
     }
     
     public abstract Object getItem(int position);

     /**
      * Notify that the data set has changed.
      */
     public void notifyDataSetChanged() {
          mDataSetObservable.notifyChanged();
     }
     

     /**
      * Notifies the view that the data set has become invalid.
      */
     public void notifyDataSetInvalidated() {
          mDataSetObservable.notifyInvalidated();
     }
     

     /**
      * Register an observer to receive callbacks when the data set changes.
      *
      * @param observer The {@link android.database.DataSetObserver} which will receive callbacks.
      */
     void registerDataSetObserver(DataSetObserver observer) {
          mDataSetObservable.registerObserver(observer);
     }
     
     private boolean mShouldCache = false;
     
     /**
      * Unregister an observer from callbacks when the data set changes.
      *
      * @param observer The {@link android.database.DataSetObserver} which will be unregistered.
      */
     void unregisterDataSetObserver(DataSetObserver observer) {
          mDataSetObservable.unregisterObserver(observer);
     }
     
     public void setCacheEnable(boolean cache) {
          mShouldCache = cache;
          // Turning caching off drops every cached view.
          if (!cache) {
               mViewCache.clear();
          }
     }
     
     /**
      * With caching on, the first non-null cached view for the position is passed as the third
      * argument of instantiateItem, and its result is returned without being stored. On a miss,
      * the third argument is null and the result is cached. Entries are removed only by turning
      * caching off.
      */
     final View initItem(int position, View view) {
          View cache = null;
          if (mShouldCache) {
               for (int i = 0; i < mViewCache.size(); i++) {
                    ViewInfo info = (ViewInfo) mViewCache.get(i);
                    if (info != null && info.position == position) {
                         cache = info.view;
                         if (cache != null) {
                              // 传入该位置已缓存的视图
                              return instantiateItem(position, view, cache);
                         }
                    }
               }
               // If this returns null, the null entry is still stored, and instantiateItem runs
               // once more below.
               if (cache == null)
                    cache = instantiateItem(position, view, null);
               mViewCache.add(new ViewInfo(cache, position));
          }
          if (cache == null) {
               cache = instantiateItem(position, view, null); 
          }
          return cache;
     }
     
     private class ViewInfo {
          View view;
          int position;
          
          public ViewInfo(View view, int position) {
               this.view = view;
               this.position = position;
          }
     }
}
