/*
 * Dialog button that opens the system screen for granting this app permission to modify system
 * settings.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.veltadex.config.Log;
import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.reader.controller.ReaderPageSettingHandle;

public class WriteSettingsDialogListener implements DialogInterface.OnClickListener {

    final ReaderPageSettingHandle handle;
    public WriteSettingsDialogListener(ReaderPageSettingHandle handle) {
        this.handle = handle;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        Activity theContext = ReaderPageSettingHandle.getActivity(this.handle);
        // Inside a plugin activity, the outer activity supplies both the package name and the
        // context that starts the screen.
        if (ReaderPageSettingHandle.getActivity(this.handle) instanceof ReaderPluginBase) {
            theContext = ((ReaderPluginBase) ReaderPageSettingHandle.getActivity(this.handle)).getOutActivity();
        }
        Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package URI selects which app's permission the screen shows.
        intent.setData(Uri.parse("package:" + theContext.getPackageName()));
        try {
            // Failures, such as no activity handling the action, are logged instead of thrown.
            theContext.startActivity(intent);
        } catch (Exception e) {
            Log.errorWithThrowable("ReaderPageSettingHandle", "start the setting exception ", e);
        }
    }
}
