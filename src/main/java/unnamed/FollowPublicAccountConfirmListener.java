/*
 * Confirm button handler for the follow public account dialog. It asks PublicAccountManager to
 * follow the account, stores the checkbox value on the dialog, saves the follow state, dismisses
 * the dialog, and then calls the extra callback if one is set.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.veltadex.config.Config;
import com.veltadex.qq.publicaccount.FollowPublicAccountDialog;
import com.veltadex.qq.publicaccount.PublicAccountManager;

public class FollowPublicAccountConfirmListener
  implements View.OnClickListener
{
  final FollowPublicAccountDialog dialog;
  final Activity activity;

  public FollowPublicAccountConfirmListener(FollowPublicAccountDialog followDialog, Activity hostActivity)
  {
    dialog = followDialog;
    activity = hostActivity;
  }
  
  @Override
  public void onClick(View view)
  {
    PublicAccountManager.getInstance().followPublicAccount(activity.getApplicationContext());
    FollowPublicAccountDialog.setAgreed(dialog, FollowPublicAccountDialog.getAgreeBox(dialog).isChecked());
    // The saved follow state is the negation of the checkbox, so a checked box stores false and an
    // unchecked box stores true.
    Config.UserConfig.setFollowState(activity, !FollowPublicAccountDialog.isAgreed(dialog));
    dialog.dismiss();
    if (FollowPublicAccountDialog.getAdditionCallback(dialog) != null) {
      FollowPublicAccountDialog.getAdditionCallback(dialog).onConfirm();
    }
  }
}
