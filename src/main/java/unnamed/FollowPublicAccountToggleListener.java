/*
 * Handles the other dialog button. It stores the checkbox state on the dialog, saves the follow
 * state, dismisses the dialog and runs the extra callback, but it does not call
 * followPublicAccount.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.veltadex.config.Config;
import com.veltadex.qq.publicaccount.FollowPublicAccountDialog;

public class FollowPublicAccountToggleListener
  implements View.OnClickListener
{
  final FollowPublicAccountDialog dialog;
  final Activity activity;

  public FollowPublicAccountToggleListener(FollowPublicAccountDialog followDialog, Activity hostActivity)
  {
    dialog = followDialog;
    activity = hostActivity;
  }
  
  @Override
  public void onClick(View view)
  {
    FollowPublicAccountDialog.setAgreed(dialog, FollowPublicAccountDialog.getAgreeBox(dialog).isChecked());
    // As with the confirm button, the stored value is the inverse of the checkbox: checked saves
    // false.
    Config.UserConfig.setFollowState(activity, !FollowPublicAccountDialog.isAgreed(dialog));
    dialog.dismiss();
    if (FollowPublicAccountDialog.getAdditionCallback(dialog) != null) {
      FollowPublicAccountDialog.getAdditionCallback(dialog).onConfirm();
    }
  }
}
