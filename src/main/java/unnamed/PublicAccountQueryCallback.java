/*
 * Parses a public account query response and, on success, caches the returned puin as a string
 * under the queried account id in the manager's name map.
 */
package unnamed;

import com.veltadex.config.Log;
import com.veltadex.dtask.service.PublicAccountServiceManager;
import com.veltadex.net.QueryPublicAccountTask;
import com.veltadex.net.ReaderCgiNetThreadCallback;
import com.veltadex.net.ReaderCgiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicAccountQueryCallback extends ReaderCgiNetThreadCallback {
    final PublicAccountServiceManager manager;
    final long accountId;

    public PublicAccountQueryCallback(PublicAccountServiceManager publicAccountServiceManager, long accountId) {
        this.manager = publicAccountServiceManager;
        this.accountId = accountId;
    }

    @Override // com.veltadex.net.ReaderCgiNetThreadCallback
    public void handleResponse(ReaderCgiResponse readerCgiResponse) {
        // Starts invalid so that every failure path leaves the map untouched.
        long puin = QueryPublicAccountTask.INVALID_UIN;
        try {
            JSONObject jsonBody = readerCgiResponse.getJsonBody();
            if (jsonBody == null) {
                Log.error("PublicAccountServiceManager", "Response json is null");
                return;
            }
            // All three codes must be 0 (ecode, then retCode under data."0", then result in its
            // retBody); getInt throws on a missing key, which lands in the catch.
            if (jsonBody.getInt("ecode") == 0 && jsonBody.getJSONObject("data").getJSONObject("0").getInt("retCode") == 0 && jsonBody.getJSONObject("data").getJSONObject("0").getJSONObject("retBody").getInt("result") == 0) {
                // For example, a puin of 12345 is stored below as the string "12345".
                puin = jsonBody.getJSONObject("data").getJSONObject("0").getJSONObject("retBody").getJSONObject("data").getLong("puin");
            }
        } catch (JSONException e) {
            Log.errorWithThrowable("PublicAccountServiceManager", "json parse error", e);
            puin = QueryPublicAccountTask.INVALID_UIN;
        }
        // Only a parsed puin reaches the map; a null body has already returned above.
        if (puin != QueryPublicAccountTask.INVALID_UIN) {
            PublicAccountServiceManager.getPublicAccountNames(this.manager).put(this.accountId, puin + "");
        }
    }
}
