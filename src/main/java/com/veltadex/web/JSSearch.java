/*
 * Takes a JSON string, reads its "keyword" field and passes it to the host WebBrowser's
 * performSearch; it does nothing when the activity is any other type.
 */
package com.veltadex.web;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

public class JSSearch
{
  private Activity activity;
  
  public JSSearch(Activity paramActivity)
  {
    this.activity = paramActivity;
  }
  
  public void doSearch(String paramString)
  {
    if ((this.activity instanceof WebBrowser)) {
      try
      {
        // getString throws JSONException for malformed JSON or a missing key, so both {"q":"x"}
        // and bad text lead to a search with an empty string.
        paramString = new JSONObject(paramString).getString("keyword");
        ((WebBrowser)this.activity).performSearch(paramString);
        return;
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
        ((WebBrowser)this.activity).performSearch("");
      }
    }
  }
}
