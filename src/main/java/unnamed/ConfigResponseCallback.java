/*
 * Network callback for the reader configuration response. When the top-level ecode, the first
 * entry's retCode and its result are all 0, it sets the override style from svipbuy_switch and
 * passes the settingJson string to the config manager. A missing JSON body is logged and ignored,
 * and any JSON error is logged together with its cause.
 */
package unnamed;

import com.veltadex.config.Log;
import com.veltadex.dtask.service.ReaderConfigServiceManager;
import com.veltadex.dtask.service.UC;
import com.veltadex.net.ReaderCgiNetThreadCallback;
import com.veltadex.net.ReaderCgiResponse;
import com.veltadex.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigResponseCallback extends ReaderCgiNetThreadCallback {
  final ReaderConfigServiceManager configManager;
  
  public ConfigResponseCallback(ReaderConfigServiceManager manager) {
    configManager = manager;
  }
  
  @Override
  public void onResponse(ReaderCgiResponse response) {
    try {
      JSONObject jsonObject = response.getJsonObject();
      if (jsonObject == null) {
        Log.error("ReaderConfigServiceManager", "Response json is null");
        return;
      }
      
      // Nonzero codes skip the update without logging; a missing key anywhere in these chains
      // throws JSONException, which the catch below logs.
      if (jsonObject.getInt("ecode") == 0 && 
          jsonObject.getJSONObject("data").getJSONObject("0").getInt("retCode") == 0 && 
          jsonObject.getJSONObject("data").getJSONObject("0").getJSONObject("retBody").getInt("result") == 0) {

        Object svipbuySwitch = Utility.findJsonValue("svipbuy_switch", jsonObject.getJSONObject("data"));
        // A missing or non-integer switch value sets the style to 0 rather than keeping the
        // previous one.
        int overrideStyle = 0;
        if (svipbuySwitch instanceof Integer) {
          overrideStyle = (Integer) svipbuySwitch;
        }
        UC.setOverrideStyle(overrideStyle);

        // The style is set before settingJson is read, so a response that lacks settingJson still
        // changes the style.
        String settingJson = jsonObject.getJSONObject("data").getJSONObject("0")
            .getJSONObject("retBody").getJSONObject("data").getString("settingJson");
        configManager.applyConfigJson(settingJson);
      }
    } catch (JSONException e) {
      Log.errorWithThrowable("ReaderConfigServiceManager", "json parse error", e);
    }
  }
}
