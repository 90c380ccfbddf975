/*
 * Carries one online-read response: a result code, messages, prices, account figures, files,
 * chapter ids, item names and a discount table. The code predicates test fixed sets of codes, and
 * isRestricted is exactly the union of the isNeedBuy and isBlocked codes. getDiscountForUserType
 * maps a user type to a grade and looks up that grade in the discount JSON array. The mode is
 * static, so it is shared by every instance.
 */
package com.veltadex.reader.model;

import com.veltadex.config.Log;
import com.veltadex.reader.file.ReadOnline;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadOnlineResult
{
  private int code;
  private String text = "";
  private String errMsg = "";
  private String author = "";
  private String coverUrl = "";
  private String extraInfo;
  private String resultMessage = "";
  private List<ReadOnline.ReadOnlineFile> files = new ArrayList();
  private List<Integer> chapterIds = new ArrayList();
  private String orderId;
  private String redirectUrl;
  private int balance;
  private String token;
  private int vipLevel;
  private int state;
  private int sourcePrice;
  private int extraPrice;
  private int discountPrice;
  /**
   * Static, so setMode changes what isSpecialMode reports for every result object.
   */
  private static int mode;
  HashMap<Integer, String> itemNames = new HashMap();
  private long timestamp;
  private JSONArray discountList;
  
  public static void setMode(int mod)
  {
    mode = mod;
  }
  
  public static boolean isSpecialMode()
  {
    return mode == 2;
  }
  
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    sb.append("code=").append(this.code).append(",errMsg=").append(this.errMsg).append(",source price=").append(this.sourcePrice).append(",discount price=").append(this.discountPrice).append(",banlance=").append(this.balance);
    return sb.toString();
  }
  
  public boolean isBlocked()
  {
    // True only for codes -8 and -9.
    return (this.code == -8) || (this.code == -9);
  }
  
  public String getResultMessage()
  {
    return this.resultMessage;
  }
  
  public void setResultMessage(String resultMessage)
  {
    this.resultMessage = resultMessage;
  }
  
  public boolean isNeedBuy()
  {
    // True only for codes -6 and -7.
    return (this.code == -6) || (this.code == -7);
  }
  
  public boolean isRestricted()
  {
    // Covers the same four codes as isNeedBuy and isBlocked together.
    return (this.code == -6) || (this.code == -7) || (this.code == -8) || (this.code == -9);
  }
  
  public int getSourcePrice()
  {
    return this.sourcePrice;
  }
  
  public void setSourcePrice(int sourcePrice)
  {
    this.sourcePrice = sourcePrice;
  }
  
  public void setExtraPrice(int extraPrice)
  {
    this.extraPrice = extraPrice;
  }
  
  public boolean isNotLimited()
  {
    // Only state -107 makes this false; the default state 0 counts as not limited.
    return this.state != -107;
  }
  
  public void setState(int state)
  {
    this.state = state;
  }
  
  public int getDiscountPrice()
  {
    return this.discountPrice;
  }
  
  public void setDiscountPrice(int discountPrice)
  {
    this.discountPrice = discountPrice;
  }
  
  public int getCode()
  {
    return this.code;
  }
  
  public void setCode(int code)
  {
    this.code = code;
  }
  
  public String getErrMsg()
  {
    return this.errMsg;
  }
  
  public void setErrMsg(String errMsg)
  {
    // Null is ignored, so getErrMsg never returns null; the same holds for setAuthor and
    // getAuthor.
    if (errMsg != null) {
      this.errMsg = errMsg;
    }
  }
  
  public boolean isTokenInvalid()
  {
    return (this.code == -103) || (this.code == -102);
  }
  
  public String getAuthor()
  {
    return this.author;
  }
  
  public void setAuthor(String author)
  {
    if (author != null) {
      this.author = author;
    }
  }
  
  public String getCoverUrl()
  {
    return this.coverUrl;
  }
  
  public void addFile(ReadOnline.ReadOnlineFile file)
  {
    this.files.add(file);
  }
  
  /**
   * Returns the live list, so a caller's changes show up in this result.
   */
  public List<ReadOnline.ReadOnlineFile> getFiles()
  {
    return this.files;
  }
  
  public List<Integer> getChapterIds()
  {
    return this.chapterIds;
  }
  
  public void setChapterIds(List<Integer> chapterIds)
  {
    this.chapterIds = chapterIds;
  }
  
  public int getBalance()
  {
    return this.balance;
  }
  
  public void setBalance(int balance)
  {
    this.balance = balance;
  }
  
  public int getVipLevel()
  {
    return this.vipLevel;
  }
  
  public void setVipLevel(int vipLevel)
  {
    this.vipLevel = vipLevel;
  }
  
  public void setOrderId(String orderId)
  {
    this.orderId = orderId;
  }
  
  public String getToken()
  {
    return this.token;
  }
  
  public void setToken(String token)
  {
    this.token = token;
  }
  
  public String getRedirectUrl()
  {
    return this.redirectUrl;
  }
  
  public void setRedirectUrl(String url)
  {
    this.redirectUrl = url;
  }
  
  public void setExtraInfo(String info)
  {
    this.extraInfo = info;
  }
  
  public String getExtraInfo()
  {
    return this.extraInfo;
  }
  
  public HashMap<Integer, String> getItemNames()
  {
    return this.itemNames;
  }
  
  public void putItemName(int code, String name)
  {
    this.itemNames.put(Integer.valueOf(code), name);
  }
  
  public String getItemName(int code)
  {
    // Returns null both when itemNames has been set to null and when no name is stored for the
    // code.
    return this.itemNames != null ? this.itemNames.get(Integer.valueOf(code)) : null;
  }
  
  public long getTimestamp()
  {
    return this.timestamp;
  }
  
  public void setTimestamp(long timestamp)
  {
    this.timestamp = timestamp;
  }
  
  public void setDiscountList(JSONArray discounList)
  {
    this.discountList = discounList;
  }
  
  public int getDiscountForUserType(int usertype)
  {
    // 100 is returned when there is no discount list, the user type is unknown, no item matches or
    // the JSON can't be read.
    int result = 100;
    try
    {
      if (this.discountList != null)
      {
        int usergrade = -1;
        // Only user types 1, 2, 6, 3 and 4 map to a grade, to 103, 104, 109, 112 and 113 in that
        // order. Any other type skips the scan.
        if (usertype == 1) {
          usergrade = 103;
        } else if (usertype == 2) {
          usergrade = 104;
        } else if (usertype == 6) {
          usergrade = 109;
        } else if (usertype == 3) {
          usergrade = 112;
        } else if (usertype == 4) {
          usergrade = 113;
        }
        if (usergrade != -1) {
          for (int i = 0; i < this.discountList.length(); i++)
          {
            JSONObject item = this.discountList.getJSONObject(i);
            // The first matching item wins. For user type 2, an item with usergrad 104 and
            // discount 80 returns 80. An item missing either key throws, which ends the scan.
            if (item.getInt("usergrad") == usergrade) {
              return item.getInt("discount");
            }
          }
        }
      }
    }
    catch (JSONException e)
    {
      // The exception is logged and the method falls through to return the default of 100.
      Log.error("ReadOnline", "get discount error:" + e.toString());
    }
    return result;
  }
}
