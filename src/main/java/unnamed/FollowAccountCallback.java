/*
 * Handles the reply to a request that follows a public account and announces the outcome with a
 * broadcast. A success reply with ret 0 marks the account as followed in user config. Any other
 * reply, or a failure, reports false. Both paths clear the manager's task-started flag, so a new
 * request can be made afterwards.
 */
package unnamed;

import android.content.Intent;

import com.veltadex.config.Config;
import com.veltadex.net.BaseCgiTask;
import com.veltadex.net.ReaderCgiNetThreadCallback;
import com.veltadex.net.ReaderCgiResponse;
import com.veltadex.qq.publicaccount.PublicAccountManager;

import org.json.JSONObject;

public class FollowAccountCallback extends ReaderCgiNetThreadCallback
{
    final PublicAccountManager manager;

    public FollowAccountCallback(PublicAccountManager publicAccountManager) {
        this.manager = publicAccountManager;
    }
    
    @Override
    public void onSuccess(ReaderCgiResponse response)
    {
        Intent intent = new Intent();
        intent.setAction("com.veltadex.follow.publicaccount");
        JSONObject json = response.getJson();
        if (json != null)
        {
            // optInt returns 0 when ret is missing, so a JSON body without ret also counts as
            // success.
            if (json.optInt("ret") == 0)
            {
                intent.putExtra("follow_public_account_status", true);
                Config.UserConfig.setPublicAccountFollowed(PublicAccountManager.getAppContext(this.manager), true);
            }
            else
            {
                intent.putExtra("follow_public_account_status", false);
            }
        }
        else
        {
            intent.putExtra("follow_public_account_status", false);
        }
        PublicAccountManager.setTaskStarted(this.manager, false);
        // A reply that arrives is sent as a sticky broadcast, so receivers registered later still
        // get the last status.
        PublicAccountManager.getAppContext(this.manager).sendStickyBroadcast(intent);
    }
    
    @Override
    public void onFailure(BaseCgiTask task, String error)
    {
        Intent intent = new Intent();
        intent.setAction("com.veltadex.follow.publicaccount");
        intent.putExtra("follow_public_account_status", false);
        // A network failure always reports false, in a normal broadcast.
        PublicAccountManager.getAppContext(this.manager).sendBroadcast(intent);
        PublicAccountManager.setTaskStarted(this.manager, false);
    }
}
