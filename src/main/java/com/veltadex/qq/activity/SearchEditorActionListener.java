package com.veltadex.qq.activity;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
   final SearchActivity activity;

   SearchEditorActionListener(SearchActivity activity) {
      this.activity = activity;
   }

   @Override
   public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      boolean handled = true;
      boolean submit = false;
      // Every IME action except 1 (IME_ACTION_NONE) submits the search
      switch(actionId) {
      case 0:
         submit = true;
         break;
      case 1:
      default:
         handled = false;
         break;
      case 2:
         submit = true;
         break;
      case 3:
         submit = true;
         break;
      case 4:
         submit = true;
         break;
      case 5:
         submit = true;
         break;
      case 6:
         submit = true;
      }

      // Enter-key events arriving with an unlisted action id never trigger a search here.
      if(submit) {
         this.activity.performSearch();
      }

      return handled;
   }
}
