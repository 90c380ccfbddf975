/*
 * Parses the charge list response for PayProxy. A zero ecode with a data object and a non-empty
 * payInfo array becomes a BookCoinChargeResponse, which is sent as a success message to the
 * proxy's handler. Any other outcome, including null JSON, a nonzero ecode, a missing or empty
 * payInfo, or a JSON parse exception, goes through dispatchError instead.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.veltadex.config.Log;
import com.veltadex.net.ReaderCgiNetThreadCallback;
import com.veltadex.net.ReaderCgiResponse;
import com.veltadex.qq.MsgType;
import com.veltadex.qq.charge.BookCoinChargeResponse;
import com.veltadex.qq.charge.PayItem;
import com.veltadex.qq.charge.PayProxy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayInfoResponseCallback
  extends ReaderCgiNetThreadCallback
{
  final PayProxy proxy;

  public PayInfoResponseCallback(PayProxy payProxy)
  {
    proxy = payProxy;
  }
  
  @Override
  public void onResponse(ReaderCgiResponse response)
  {
    try
    {
      JSONObject json = response.getJsonObject();
      // A missing JSON body is an error that has no exception attached.
      if (json == null)
      {
        Log.error("PayProxy", "Response json is null");
        PayProxy.dispatchError(proxy, null);
      }
      else
      {
        // A missing ecode counts as 0, which is success.
        int ecode = json.optInt("ecode", 0);
        BookCoinChargeResponse chargeResponse = new BookCoinChargeResponse();
        // Only a successful response with at least one pay item counts as success
        boolean hasItems = true;
        if (ecode == 0)
        {
          // getJSONObject throws when data is absent; the catch below reports that through
          // dispatchError with the exception.
          JSONObject data = json.getJSONObject("data");
          chargeResponse.setResultCode(data.optInt("userType"));
          chargeResponse.setAmount(data.optInt("newPage"));
          chargeResponse.setMessage(data.optString("userFirstPayText"));
          chargeResponse.setFallbackMessage(data.optString("userPayText"));
          JSONArray payInfo = data.optJSONArray("payInfo");
          // Example: "payInfo":[] sets hasItems to false, while an array of two objects adds two
          // items.
          if (payInfo != null)
          {
            int length = payInfo.length();
            if (length == 0) {
              hasItems = false;
            }
            for (int i = 0; i < length; i++)
            {
              PayItem payItem = new PayItem();
              JSONObject itemJson = payInfo.optJSONObject(i);
              // Entries that are not JSON objects are skipped; a missing field in an item defaults
              // to 0.
              if (itemJson != null)
              {
                payItem.setCoins(itemJson.optInt("coin", 0));
                payItem.setIconType(itemJson.optInt("tag", 0));
                payItem.setBonus(itemJson.optInt("present", 0));
                payItem.setPrice(itemJson.optInt("price", 0));
                chargeResponse.addItem(payItem);
              }
            }
          }
          else
          {
            hasItems = false;
          }
        }
        else
        {
          hasItems = false;
        }
        // On success the response object is carried in obj of a message whose what is
        // MESSAGE_QUERY_CHARGE_LIST_SUCCESS.
        if (hasItems)
        {
          Message message = Message.obtain();
          message.what = MsgType.MESSAGE_QUERY_CHARGE_LIST_SUCCESS;
          message.obj = chargeResponse;
          // If there is no handler reference, or its target is gone, the success message is
          // dropped and no error is raised.
          if (PayProxy.getHandlerRef(proxy) != null)
          {
            Handler handler = (Handler)PayProxy.getHandlerRef(proxy).get();
            if (handler != null) {
              handler.sendMessage(message);
            }
          }
        }
        else
        {
          PayProxy.dispatchError(proxy, null);
        }
      }
    }
    catch (JSONException e)
    {
      Log.errorWithThrowable("PayProxy", "parse json error", e);
      PayProxy.dispatchError(proxy, e);
    }
  }
}
