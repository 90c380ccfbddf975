package unnamed;

import android.view.View;

import com.veltadex.web.OpenMonthlyDialog;

/**
 * Close-button click handler that reports the dialog's closing to its dialogEventListener with an
 * empty string and false.
 */
public class MonthlyDialogCloseListener implements View.OnClickListener
{
  final OpenMonthlyDialog dialog;

  public MonthlyDialogCloseListener(OpenMonthlyDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    dialog.dialogEventListener.OnDialogClose("", false);
  }
}
