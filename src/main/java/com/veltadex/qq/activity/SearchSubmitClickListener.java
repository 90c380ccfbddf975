package com.veltadex.qq.activity;

import android.view.View;

import com.veltadex.stat.StatLogger;

final class SearchSubmitClickListener implements View.OnClickListener {
   final SearchActivity activity;

   SearchSubmitClickListener(SearchActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      // The statistics event is logged before searching, so it counts even if the search does
      // nothing.
      StatLogger.log(16, 2);
      this.activity.performSearch();
   }
}
