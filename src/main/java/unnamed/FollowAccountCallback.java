package unnamed;

import android.content.Intent;

import com.veltadex.config.Config;
import com.veltadex.net.BaseCgiTask;
import com.veltadex.net.ReaderCgiNetThreadCallback;
import com.veltadex.net.ReaderCgiResponse;
import com.veltadex.qq.publicaccount.PublicAccountManager;

import org.json.JSONObject;

/**
 * Reports the result of a follow-account request to the app as a broadcast and records a
 * successful follow in the user config.
 */
public class FollowAccountCallback extends ReaderCgiNetThreadCallback
{
    final PublicAccountManager manager;

    public FollowAccountCallback(PublicAccountManager paramPublicAccountManager) {
        this.manager = paramPublicAccountManager;
    }
    
    @Override
    public void onSuccess(ReaderCgiResponse paramReaderCgiResponse)
    {
        Intent localIntent = new Intent();
        localIntent.setAction("com.veltadex.follow.publicaccount");
        JSONObject localJSONObject = paramReaderCgiResponse.getJson();
        if (localJSONObject != null)
        {
            // Only "ret" equal to 0 counts as success; a missing "ret" also reads as 0.
            if (localJSONObject.optInt("ret") == 0)
            {
                localIntent.putExtra("follow_public_account_status", true);
                // The followed flag is stored only on success, never cleared on failure.
                Config.UserConfig.setPublicAccountFollowed(PublicAccountManager.getAppContext(this.manager), true);
            }
            else
            {
                localIntent.putExtra("follow_public_account_status", false);
            }
        }
        else
        {
            localIntent.putExtra("follow_public_account_status", false);
        }
        // Clears the pending flag before broadcasting, so receivers can start a new request
        // straight away.
        PublicAccountManager.setTaskStarted(this.manager, false);
        // Sticky, so a receiver registered after this call still gets the last result.
        PublicAccountManager.getAppContext(this.manager).sendStickyBroadcast(localIntent);
    }
    
    @Override
    public void onFailure(BaseCgiTask paramBaseCgiTask, String paramString)
    {
        Intent localIntent = new Intent();
        localIntent.setAction("com.veltadex.follow.publicaccount");
        localIntent.putExtra("follow_public_account_status", false);
        // Unlike onSuccess, this broadcast is not sticky, so only receivers registered now see it.
        PublicAccountManager.getAppContext(this.manager).sendBroadcast(localIntent);
        PublicAccountManager.setTaskStarted(this.manager, false);
    }
}
