/*
 * Click listener that closes the ShareBaseDialog's action sheet, but only while the sheet is
 * showing, so a click on a hidden sheet does nothing.
 */
package unnamed;

import android.view.View;

import com.veltadex.qq.booksns.ShareBaseDialog;

public class ShareDialogDismissListener implements View.OnClickListener {
   final ShareBaseDialog dialog;

   public ShareDialogDismissListener(ShareBaseDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      if(ShareBaseDialog.actionSheetOf(this.dialog).isShowing()) {
         ShareBaseDialog.actionSheetOf(this.dialog).dismiss();
      }

   }
}
