/*
 * Splash screen that turns the launching intent into the intent for the next screen, imports books
 * handed over in a plugin file, and starts an offline package update check when created.
 * resolveIntent picks a numeric type from plugin_data, then readtype, then destinationPage, and
 * maps it to a target screen and its extras. It then copies the red touch extras onto the result,
 * also saving them to the QR_SETTING preferences when a task id list is present. buildStartIntent
 * is the fallback target and buildGiftIntent decorates gift-card intents. prepare reads the plugin
 * file through appVersion and adds each listed book to the shelf.
 */
package com.veltadex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veltadex.common.AccountUtils.AccountUtil;
import com.veltadex.common.BookRouter;
import com.veltadex.common.DebugLog;
import com.veltadex.common.LaunchIntentFactory;
import com.veltadex.common.PluginStorage;
import com.veltadex.common.PreferenceHelper;
import com.veltadex.stat.StatLogger;
import com.veltadex.report.ReportHelper;
import com.veltadex.offline.OfflinePackageManager;
import com.veltadex.qq.AccountNames;
import com.veltadex.qq.QqBookIntents;
import com.veltadex.qq.activity.SearchActivity;
import com.veltadex.web.helper.ReaderAddToBookShelfHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends ISplashActivity
{
    private Bundle savedExtras;
    /**
     * Returns the whole plugin books file decoded as UTF-8, or null when the file is missing or
     * reading fails. The finally block deletes the file whether or not reading succeeded, so its
     * contents can be read only once until the file is written again.
     */
    private static String appVersion(Context context)
    {
        String string = null;
        InputStream is = null;
        File jsonFile = null;
        try {
            String jsonFilePath = PluginStorage.getPluginBooksPath(context);
            jsonFile = new File(jsonFilePath);
            if (jsonFile.exists()) {
                is = new FileInputStream(jsonFile);
                byte[] bytes = new byte[is.available()];
                is.read(bytes);
                string = EncodingUtils.getString(bytes, "UTF-8");
            }
        } catch (Exception e) {
            DebugLog.logError();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                    ;
                }
            }

            if (jsonFile != null && jsonFile.exists()) {
                jsonFile.delete();
            }

        }
        return string;
    }

    /**
     * Adds gift-card extras to the given intent, retargets it to ReaderPage and returns the same
     * object. When the current account equals fromUin the user is the sender: sname is the user's
     * nickname, rname is the display name of toUin, and report code 3 is sent. Otherwise the names
     * swap roles and code 4 is sent. In resolveIntent, msg and the uins come only from the
     * readtype 10 or 11 extras, so they are null when the type came from plugin_data.
     */
    private Intent buildGiftIntent(Intent intent, String msg, String fromUin, String toUin)
    {
        intent.putExtra("msg", msg);
        intent.putExtra("content_gift", true);
        intent.putExtra("snum", fromUin);
        String uin = AccountUtil.getUin(getApplicationContext());
        if (uin.equals(fromUin)) {
            intent.putExtra("sname", AccountUtil.getNickName(getApplicationContext()));
            intent.putExtra("rname", AccountNames.getDisplayName(getApplicationContext(), toUin));
            ReportHelper.getInstance();
            ReportHelper.report(3);
          
        } else {  
            intent.putExtra("sname", AccountNames.getDisplayName(getApplicationContext(), fromUin));
            intent.putExtra("rname", AccountUtil.getNickName(getApplicationContext()));
            ReportHelper.getInstance();
            ReportHelper.report(4);
        }

        intent.putExtra("aiobookId", 1000L);
        intent.putExtra("cleartop", true);
        intent.setClass(this, ReaderPage.class);
        intent.putExtra("params_remote_connect_at_launch", true);            
        return intent;
        
    }

    /**
     * Picks the default next screen in priority order. The user-state web page wins when
     * shouldShowUserState() is true, even if a launch intent exists. When LaunchIntentFactory
     * returns null, the offline browser opens at the saved tab. Otherwise that launch intent is
     * retargeted to ReaderPage and marked as coming from the splash.
     */
    private Intent buildStartIntent()
    {
        Intent retIntent = LaunchIntentFactory.createLaunchIntent(this);
        if (QqBookIntents.shouldShowUserState()){
            retIntent = new Intent(this, WebBrowserForContentsOffline.class);
            retIntent.putExtra("com.qq.reader.WebContent.bookshelf", 100001);
            retIntent.putExtra("com.qq.reader.WebContent", "userstate.html?" + BookRouter.getUserStateParams(this));
        } 
        else if (retIntent == null) {
            retIntent = new Intent();
            int tabIndex = AccountUtil.getTabIndex(this);
            retIntent.putExtra(AppConfig.tabIndexKey, tabIndex);
            retIntent.setClass(this, WebBrowserOffline.class);
            retIntent.putExtra("params_remote_connect_at_launch", true);            
        } else {
            retIntent.putExtra("is_from_splashactivity", true);
            retIntent.setClass(this, ReaderPage.class);     
            retIntent.putExtra("params_remote_connect_at_launch", true);            
        }
        return retIntent;
    }
    /**
     * Builds the intent of the next screen; without extras it falls straight back to
     * buildStartIntent. The type comes from the first source present: plugin_data, then readtype,
     * then destinationPage. With none of them it stays -1 and the default branch runs.
     */
    @Override
    public final Intent resolveIntent(Intent intent) 
    {
        Intent returnIntent = null;
        String fromUin = null;
        String qrbook = null;
        String uin = null;
        String msg = null;
        savedExtras = intent.getExtras();
        if (savedExtras != null) {
            String plugin_data = savedExtras.getString("plugin_data");
            String readType = intent.getStringExtra("readtype");
            String destinationPage = intent.getStringExtra("destinationPage");
            // These account settings are stored before the type is resolved, so they are saved
            // even if a later parse throws.
            AccountUtil.setFollowPublicAccount(this, savedExtras.getBoolean("is_follow_publicaccount"));
            AccountUtil.setVipLevel(this, savedExtras.getInt("qq_vip_level"));
            savedExtras.getBoolean("isnightmode");
            AccountUtil.setSupportWx(this, savedExtras.getBoolean("is_support_wx"));
            int type = -1;
            // plugin_data has the form key=value&key=value; the first value is the type and the
            // optional second one the book id, e.g. "t=3&b=123" gives type 3 and qrbook "123". A
            // non-numeric first value throws NumberFormatException out of this method.
            if (plugin_data != null) {
                String[] messages = plugin_data.split("&");
                type = Integer.valueOf(messages[0].substring(messages[0].indexOf("=") + 1));
                if (messages.length > 1) {
                    qrbook = messages[1].substring(messages[1].indexOf("=") + 1);
                }
            } else if (readType != null) {
                type = Integer.valueOf(readType);
                switch (type) {
                    case 10:
                    case 11:
                        msg = BookUtils.decodeParam(intent.getStringExtra("msg"));
                        fromUin = intent.getStringExtra("snum");
                        uin = intent.getStringExtra("toUin");
                        break;
                    default:
                        break;
                }
            } else if (destinationPage != null) {
                if (destinationPage.equalsIgnoreCase("bookstore")) {
                    type = 4;
                } else {
                    type = -1;
                }
            }
            switch (type)
            {
                // The column extra is required here: a missing or non-numeric value throws
                // NumberFormatException. from is read only for column 0. Example: column 0 with
                // from "1" opens tab 0 and logs (4, 4) then (0, 4), and column 2 logs (1, 4).
                // Columns outside 0 to 2 still open that tab but log nothing.
                case 21:
                    int column = Integer.valueOf(intent.getStringExtra("column"));
                    String from = "-1";
                    if (column == 0 && intent.getStringExtra("from") != null) {
                        from = intent.getStringExtra("from");
                    }
                    
                    returnIntent = new Intent();
                    returnIntent.putExtra(AppConfig.tabIndexKey, column);
                    returnIntent.setClass(this, WebBrowserOffline.class);
                
                    switch (column) {
                        case 0:
                            if (Integer.valueOf(from) == 0) {
                                StatLogger.log(2, 4);
                            } else if (Integer.valueOf(from) == 1) {
                                StatLogger.log(4, 4);
                            }
                            StatLogger.log(0, 4);
                            break;
                        case 1:
                            StatLogger.log(0, 4);
                            break;
                        case 2:
                            StatLogger.log(1, 4);
                            break;
                    }
                    break;
                // A stay of 1 marks the page as not opened from the splash; any other value, or
                // none, marks it as opened from it. Types 20 and 23 use the same rule.
                case 22://h5
                    msg = BookUtils.decodeParam(intent.getStringExtra("url"));
                    qrbook = intent.getStringExtra("stay");
                    returnIntent = new Intent();
                    returnIntent.putExtra("com.qq.reader.WebContent", msg);
                    // 设置页面类型
                    returnIntent.setClass(this, WebBrowserForContentsOffline.class);
                    if (qrbook != null && Integer.valueOf(qrbook) == 1) {
                        returnIntent.putExtra("is_from_splashactivity", false);
                    } else {
                        returnIntent.putExtra("is_from_splashactivity", true);  
                    }
                    break;
                // qrbook is set here only when the type came from plugin_data, so a readtype of 3
                // passes null to getBookDetailsParams.
                case 3:
                    returnIntent = new Intent();
                    returnIntent.putExtra("com.qq.reader.WebContent", "bookDetails.html?"
                            + BookRouter.getBookDetailsParams(getApplicationContext(), qrbook));
                    returnIntent.setClass(this, WebBrowserForContentsOffline.class);
                    StatLogger.log(95, 0);
                    break;
                case 4://浏览器
                    returnIntent = new Intent();
                    returnIntent.putExtra(AppConfig.tabIndexKey, 1);
                    returnIntent.setClass(this, WebBrowserOffline.class);
                    break;
                // Falls back to the start intent when the message intent yields no book intent;
                // otherwise the reader opens with FLAG_ACTIVITY_CLEAR_TOP and the cleartop extra.
                case 15:
                    returnIntent = QqBookIntents.fromMessageIntent(intent);
                    if (returnIntent != null) {
                        returnIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        returnIntent.setClass(this, ReaderPage.class);
                        returnIntent.putExtra("cleartop", true);
                    } else {
                        returnIntent = buildStartIntent();
                    }
                    break;
                // Reuses and modifies the incoming intent itself, retargeted to SearchActivity, so
                // all its original extras carry over.
                case 23:
                    qrbook = intent.getStringExtra("stay");
                    if (qrbook != null && Integer.valueOf(qrbook) == 1) {
                        intent.putExtra("is_from_splashactivity", false);
                    } else {
                        intent.putExtra("is_from_splashactivity", true);
                    }
                    intent.setClass(this, SearchActivity.class);
                    returnIntent = intent;
                    break;
                // The qrbook extra replaces any book id taken from plugin_data; without it the
                // start intent is used. Stat (94, 0) is logged in both cases.
                case 10://礼物卡片
                    qrbook = intent.getStringExtra("qrbook");
                    if (qrbook != null) {
                        String myUin = AccountUtil.getUin(getApplicationContext());
                        if (fromUin != null) {
                            myUin.compareToIgnoreCase(fromUin);
                        }
                        returnIntent = QqBookIntents.fromBookId(this, qrbook);
                        returnIntent = buildGiftIntent(returnIntent, msg, fromUin, uin);                            
                    } else {
                        returnIntent = buildStartIntent();
                    }
                    StatLogger.log(94, 0);
                    break;
                case 11:
                    returnIntent = QqBookIntents.fromIntent(intent);
                    returnIntent = buildGiftIntent(returnIntent, msg, fromUin, uin);
                    StatLogger.log(94, 0);
                    break;
                // Unlike types 22 and 23, stay is read from the intent built by
                // QqBookIntents.fromIntent rather than from the incoming one.
                case 20:
                    returnIntent = QqBookIntents.fromIntent(intent);
                    returnIntent.setClass(this, ReaderPage.class);     
                    returnIntent.putExtra("params_remote_connect_at_launch", true); 
                    qrbook = returnIntent.getStringExtra("stay");
                    if (qrbook != null && Integer.valueOf(qrbook) == 1) {
                        returnIntent.putExtra("is_from_splashactivity", false);
                    } else {
                        returnIntent.putExtra("is_from_splashactivity", true);
                    }
                    StatLogger.log(2, 4);
                    break;
            default:
                returnIntent = buildStartIntent();
                break;
            }
            
            // The red touch values are attached twice, grouped in a "red" bundle and as top-level
            // extras, with -1 as the default type and 0 for the timestamps.
            Bundle redBundle = new Bundle();
            redBundle.putInt("redtouch_type", savedExtras.getInt("redtouch_type", -1));
            redBundle.putInt("redtouch_push_ts", savedExtras.getInt("redtouch_push_ts", 0));
            redBundle.putInt("redtouch_pull_ts", savedExtras.getInt("redtouch_pull_ts", 0));
            redBundle.putInt("redtouch_click_ts", savedExtras.getInt("redtouch_click_ts", 0));
            redBundle.putStringArrayList("redtouch_taskid", savedExtras.getStringArrayList("redtouch_taskid"));
            
            returnIntent.putExtra("red", redBundle);
            returnIntent.putExtra("redtouch_type",
                    savedExtras.getInt("redtouch_type", -1));
            returnIntent.putExtra("redtouch_push_ts",
                    savedExtras.getInt("redtouch_push_ts", 0));
            returnIntent.putExtra("redtouch_pull_ts",
                    savedExtras.getInt("redtouch_pull_ts", 0));
            returnIntent.putExtra("redtouch_click_ts",
                    savedExtras.getInt("redtouch_click_ts", 0));
            returnIntent.putStringArrayListExtra("redtouch_taskid",
                    savedExtras.getStringArrayList("redtouch_taskid"));
        
        } else {
            returnIntent = buildStartIntent();
        }
        
        // Set on every path, including the branches that already set it.
        returnIntent.putExtra("params_remote_connect_at_launch", true);            
        if (savedExtras != null) {
            // The preferences are written only when a task id list is present. Each value is
            // committed in its own synchronous edit, and the list is stored as a set, so duplicate
            // ids collapse.
            if (savedExtras.getStringArrayList("redtouch_taskid") != null) {
                int redType =  savedExtras.getInt("redtouch_type", -1);
                PreferenceHelper.setRedTouchType(this, redType);
                int pushTs = savedExtras.getInt("redtouch_push_ts", 0);

                getSharedPreferences("QR_SETTING", 0).edit()
                        .putInt("QR_REDTOUCH_PUSHTIME", pushTs).commit();
                int pullTs = savedExtras.getInt("redtouch_pull_ts", 0);
                getSharedPreferences("QR_SETTING", 0).edit()
                        .putInt("QR_REDTOUCH_PULLTIME", pullTs).commit();

                int clickTs = savedExtras.getInt("redtouch_click_ts", 0);
                getSharedPreferences("QR_SETTING", 0).edit()
                        .putInt("QR_REDTOUCH_CLICKTIME", clickTs).commit();

                HashSet hashSet = new HashSet(savedExtras.getStringArrayList("redtouch_taskid"));
                getSharedPreferences("QR_SETTING", 0).edit()
                        .putStringSet("QR_REDTOUCH_TASK_ID", hashSet).commit();
            }
        }
        return returnIntent;
    }

    /**
     * Adds each JSON object from the plugin file to the bookshelf and logs stat (9, 4) per book.
     * On malformed JSON the error is logged, and books added before the bad element stay on the
     * shelf. If the file was absent, nothing happens.
     */
    @Override
    public final void prepare() 
    {
        String plugin = appVersion(getApplicationContext());
        if (plugin != null) {
            JSONObject bookJson;
            ReaderAddToBookShelfHelper addToBookShelf = null;
            try {
                addToBookShelf = new ReaderAddToBookShelfHelper(this);
                JSONArray pluginArray = new JSONArray(plugin);
                for (int i = 0; i < pluginArray.length(); ++i) {
                    bookJson = pluginArray.getJSONObject(i);
                    StatLogger.log(9, 4);
                    addToBookShelf.addOnlineBook(bookJson);
                }
                
                String jsonFilePath = PluginStorage.getPluginBooksPath(getApplicationContext());
                File jsonFile = new File(jsonFilePath);
                if (jsonFile.exists()) {
                    jsonFile.delete();
                }
                
            } catch (JSONException e) {
                DebugLog.logError();
            }
        }
    }
    
    @Override
    public void finish() 
    {
        super.finish();
    }

    /**
     * The base setup runs first, then the offline package manager for the application context
     * starts its update check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);          
        OfflinePackageManager manager = OfflinePackageManager.getInstance(getApplicationContext());
        manager.startUpdateCheck();
    }
    
    @Override
    public void onResume() 
    {
        super.onResume();
    }
}
