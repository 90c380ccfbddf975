package unnamed;

import android.content.DialogInterface;

/**
 * Stateless dialog button handler whose click does nothing at all.
 */
public final class NoOpDialogClickListener
  implements DialogInterface.OnClickListener
{
  @Override
  public void onClick(DialogInterface dialog, int which) {}
}
