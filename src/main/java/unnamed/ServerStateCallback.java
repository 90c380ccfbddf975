/*
 * Callback for a server-state sniff. A response with code 0 is passed to RecommendMsgHandler,
 * together with the server info of the task that made the request. The sniffer's static sniffing
 * flag is cleared on every response and on every error.
 */
package unnamed;

import com.veltadex.config.Log;
import com.veltadex.net.BaseCgiTask;
import com.veltadex.net.GetOnlineServerStateTask;
import com.veltadex.net.ReaderCgiNetThreadCallback;
import com.veltadex.net.ReaderCgiResponse;
import com.veltadex.online.ipstrategy.OnlineServerSniffer;
import com.veltadex.online.ipstrategy.RecommendMsgHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerStateCallback extends ReaderCgiNetThreadCallback
{
    final OnlineServerSniffer sniffer;

    public ServerStateCallback(OnlineServerSniffer serverSniffer) {
        sniffer = serverSniffer;
    }

    @Override
    public void onResponse(ReaderCgiResponse response) {
        try {
            JSONObject json = response.getJsonObject();
            if (json == null) {
                Log.error("OnlineServerSniffer", "response json is null");
                return;
            }
            if (json.getInt("code") != 0) {
                return;
            }
            // The cast requires the response's task to be a GetOnlineServerStateTask; any other
            // task type throws ClassCastException.
            RecommendMsgHandler.handleMessage(((GetOnlineServerStateTask) response.getTask()).getServerInfo(), json);
        } catch (JSONException e) {
            Log.errorWithThrowable("OnlineServerSniffer", "parse json error", e);
            return;
        }
        finally {
            OnlineServerSniffer.setSniffing(false);
        }
    }

    @Override
    public void onError(BaseCgiTask task, String error) {
        OnlineServerSniffer.setSniffing(false);
    }
}
