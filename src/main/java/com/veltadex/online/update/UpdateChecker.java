/*
 * Sends a request for a fresh address list, at most once every thirty minutes unless forced. The
 * JSON reply is saved through RecommendParser.saveIpList only when its "code" is 0. A static flag
 * allows one request in flight, and it is cleared on every response and error path.
 */
package com.veltadex.online.update;

import android.content.Context;

import com.veltadex.net.NetCallback;
import com.veltadex.net.NetRequest;
import com.veltadex.net.http.HttpUtils;
import com.veltadex.stat.RecommendParser;

import java.io.InputStream;

import org.json.JSONObject;

public final class UpdateChecker
  implements NetCallback
{
  private static UpdateChecker instance = null;
  /**
   * Set just before a request starts and cleared in onResponse and onError; while true,
   * checkUpdate does nothing.
   */
  private static volatile boolean updating = false;
  private Context context;
  private long lastCheckTime = 0L;

  private UpdateChecker(Context paramContext)
  {
    this.context = paramContext;
  }

  /**
   * The first caller's context is kept for the singleton's lifetime; later contexts are ignored.
   */
  public static synchronized UpdateChecker getInstance(Context paramContext)
  {
    if (instance == null)
      instance = new UpdateChecker(paramContext);
    return instance;
  }

  @Override
  public final void onResponse(NetRequest paramNetRequest, InputStream paramInputStream, int paramInt)
  {
    if (paramInputStream != null)
    {
      try
      {
        JSONObject localJSONObject = new JSONObject(HttpUtils.readString(paramInputStream));
        // A reply with a nonzero code is dropped without saving; the finally block still clears
        // the flag.
        if (localJSONObject.getInt("code") != 0)
          return;
        RecommendParser.saveIpList(paramNetRequest, localJSONObject);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      finally
      {
        updating = false;
      }
    }
    else
    {
      updating = false;
    }
  }

  @Override
  public final void onError(NetRequest paramNetRequest, Exception paramException)
  {
    updating = false;
  }

  /**
   * If the last request was at time t, an unforced call at t+10 min sends nothing and one at t+30
   * min sends; a forced call skips the wait but not the in-flight check.
   */
  public final void checkUpdate(boolean paramBoolean)
  {
    if (!updating)
    {
      long l = System.currentTimeMillis();
      // unless forced, request the list at most once every 30 minutes
      if (paramBoolean || l - this.lastCheckTime >= 1800000L)
      {
        updating = true;
        NetRequest localNetRequest = new NetRequest(23);
        localNetRequest.setCallback(this);
        localNetRequest.start();
        this.lastCheckTime = l;
      }
    }
  }

  @Override
  public final Context getContext()
  {
    return this.context;
  }
}
