/*
 * Calls finish on the given plugin when the follow-public-account dialog reports that the account
 * was added; the host is stored alongside but onAdded acts only on the plugin.
 */
package unnamed;

import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.qq.ReaderQQHost;
import com.veltadex.qq.publicaccount.FollowPublicAccountDialog;

public class PublicAccountAdditionCallback implements FollowPublicAccountDialog.AdditionCallback {
    final ReaderQQHost host;
    final ReaderPluginBase plugin;

    public PublicAccountAdditionCallback(ReaderQQHost host, ReaderPluginBase plugin) {
        this.host = host;
        this.plugin = plugin;
    }

    @Override // com.veltadex.qq.publicaccount.FollowPublicAccountDialog.AdditionCallback
    public void onAdded() {
        this.plugin.finish();
    }
}
