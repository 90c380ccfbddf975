/*
 * Lets a web page query, download, cancel and select fonts through the singleton
 * TypefaceServiceManager, with results returned to named JS callbacks via callJs. The constructor
 * registers each instance with the manager. getTypefaceStatus saves the requested fonts, remembers
 * its callback in a field and asks the manager to sync. typefaceStatusCallBack later reports
 * entity status through that stored callback, so it stays silent until getTypefaceStatus has run.
 * getTypefaceDownloadStatus and opTypeface reply at once to the callback named in their own
 * request.
 */
package com.veltadex.web.js;

import android.text.TextUtils;

import com.veltadex.config.Log;
import com.veltadex.dtask.entity.TypefaceEntity;
import com.veltadex.dtask.impl.TypefaceDTask;
import com.veltadex.dtask.service.TypefaceServiceManager;
import com.tencent.mobileqq.webview.swift.JsBridgeListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSTypeface extends JSRoot {

    private static final String TAG = "JSTypeface";
    // 获取字体下载状态回调函数
    private String mTypefaceStatusCallBack;

    /**
     * These must equal the "op" numbers the page sends; any other value performs no action but
     * still gets a reply.
     */
    private static final int OP_DOWNLOAD = 1; // 下载
    private static final int OP_CANCEL = 2; // 取消下载
    private static final int OP_SELECT = 3; // 选中

    public JSTypeface() {
        super();
        // Registering here gives the singleton a route back to this bridge for status pushes
        // through typefaceStatusCallBack.
        TypefaceServiceManager.getInstance().setJsTypeface(this);
    }

    @Override
    protected boolean handleJsRequest(JsBridgeListener jsBridgeListener, String url, String pkgName, String method, String... params) {
        if (null == pkgName || !pkgName.equalsIgnoreCase(getNamespace())) {
            return false;
        }

        // As in the other bridges, a known method with empty params returns true without running
        // or notifying the listener.
        boolean ret = true;
        if ("getTypefaceStatus".equals(method)) {
            if (params.length > 0) {
                String reqJson = params[0];
                getTypefaceStatus(reqJson);

                if (null != jsBridgeListener) {
                    jsBridgeListener.onComplete(null);
                }
            }
        } else if ("getTypefaceDownloadStatus".equals(method)) {
            // 获取指定字体的下载状态并回调给js
            if (params.length > 0) {
                String reqJson = params[0];
                getTypefaceDownloadStatus(reqJson);

                if (null != jsBridgeListener) {
                    jsBridgeListener.onComplete(null);
                }
            }
        } else if ("opTypeface".equals(method)) {
            // 下载、取消下载、选择某个字体
            if (params.length > 0) {
                String reqJson = params[0];
                opTypeface(reqJson);

                if (null != jsBridgeListener) {
                    jsBridgeListener.onComplete(null);
                }
            }
        } else {
            ret = super.handleJsRequest(jsBridgeListener, url, pkgName, method, params);
        }
        return ret;
    }

    /**
     * 获取所有字体下载状态: 已下载 1  未下载 0
     * @param reqJson {
     *                    "typefaceIdArray": [{"fontId":1, "fontName":"fzjk"},{"fontId":2, "fontName":"fzjw"}]
     *                  "callback":"func",//用户返回结果的js函数
     *                }
     */
    public void getTypefaceStatus(String reqJson) {
        if (!TextUtils.isEmpty(reqJson)) {
            TypefaceServiceManager manager = TypefaceServiceManager.getInstance();
            try {
                JSONObject reqJsonObject = new JSONObject(reqJson);
                // The callback is stored before the array is read, so a request missing
                // "typefaceIdArray" still replaces it; a parse error partway through the loop
                // leaves earlier fonts saved.
                mTypefaceStatusCallBack = reqJsonObject.getString("callback");
                JSONArray jsonArray = reqJsonObject.getJSONArray("typefaceIdArray");
                int len = jsonArray.length();
                JSONObject jsonObject;
                for (int i = 0; i < len; i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    // fontId is read with getString, so a numeric id such as 1 is saved as "1".
                    manager.saveTypeface(jsonObject.getString("fontId"), jsonObject.getString("fontName"));
                }

            } catch (JSONException e) {
                Log.i(TAG, e.getMessage());
            }

            // 文件检测
            manager.syncTypefaces();
        }
    }

    /**
     * 获取指定字体下载状态
     * @param reqJson {
     *                   "typefaceIdArray":[1,2],
     *                   "callback":"func"//用户返回结果的js函数
     *                }
     */
    public void getTypefaceDownloadStatus(String reqJson) {
        if (!TextUtils.isEmpty(reqJson)) {
            TypefaceServiceManager manager = TypefaceServiceManager.getInstance();
            // The task list is read before the request is parsed, and only tasks present at this
            // moment are reported.
            List<TypefaceDTask> list = manager.getTasks();
            List<String> reqList = new ArrayList<>();
            String callback;
            try {
                JSONObject jsonObject = new JSONObject(reqJson);
                JSONArray reqJsonArray = jsonObject.getJSONArray("typefaceIdArray");
                callback = jsonObject.getString("callback");

                int len = reqJsonArray.length();
                for (int i = 0; i < len; i++) {
                    // Ids are collected as strings, so [1,2] becomes "1","2", and tasks are
                    // matched against them with equals. A requested id with no task is simply
                    // absent from the reply rather than reported as not downloaded.
                    reqList.add(reqJsonArray.getString(i));
                }
            } catch (JSONException e) {
                Log.i(TAG, e.getMessage());
                // A malformed request returns here, so the page's callback is never invoked.
                return;
            }

            JSONArray jsonResult = new JSONArray();
            for (TypefaceDTask task : list) {
                try {
                    if (reqList.contains(task.taskId)) {
                        JSONObject taskItemJson = new JSONObject();
                        taskItemJson.put("id", task.taskId);
                        taskItemJson.put("status", task.status);
                        taskItemJson.put("progress", task.progress);

                        jsonResult.put(taskItemJson);
                    }
                } catch (JSONException e) {
                    Log.i(TAG, e.getMessage());
                }
            }
            // The reply may be the empty array "[]" when no task matches.
            callJs(callback, jsonResult.toString());
        }
    }

    /**
     * Each entity becomes {"id", "status": 1 if its file exists else 0, "isused": 1 if applied
     * else 0}; a null list sends nothing.
     */
    public void typefaceStatusCallBack(List<TypefaceEntity> entitys) {
        if (null != entitys) {
            JSONArray jsonResult = new JSONArray();
            for (TypefaceEntity entity : entitys) {
                try {
                    JSONObject taskItemJson = new JSONObject();
                    taskItemJson.put("id", entity.typefaceId);
                    taskItemJson.put("status", entity.isFileExist?1:0);
                    taskItemJson.put("isused", entity.isUsed?1:0);
                    jsonResult.put(taskItemJson);
                } catch (JSONException e) {
                    Log.i(TAG, e.getMessage());
                }
            }
            if (!TextUtils.isEmpty(mTypefaceStatusCallBack)) {
                callJs(mTypefaceStatusCallBack, jsonResult.toString());
            }
        }
    }

    /**
     * js端传来的点击事件处理
     * @param reqJson {
     *                   "typefaceId":1 //字体id
     *                   "op": 1 //1下载、2取消、3选中
     *                   "callback":"func"
     *                }
     */
    public void opTypeface(String reqJson) {
        if (!TextUtils.isEmpty(reqJson)) {
            String typefaceId;
            int op;
            String callback;
            try {
                JSONObject reqJsonObject = new JSONObject(reqJson);
                typefaceId = reqJsonObject.getString("typefaceId");
                // A missing or non-integer "op" returns before any action or reply.
                op = reqJsonObject.getInt("op");
                callback = reqJsonObject.getString("callback");
            } catch (JSONException e) {
                Log.i(TAG, e.getMessage());
                return;
            }
            TypefaceServiceManager manager = TypefaceServiceManager.getInstance();
            // There is no default branch, so an unknown op skips straight to the reply.
            switch (op) {
                case OP_DOWNLOAD:
                    manager.startDownload(typefaceId);
                    break;
                case OP_CANCEL:
                    manager.cancelDownload(typefaceId);
                    break;
                case OP_SELECT:
                    manager.applyTypeface(typefaceId);
                    break;
            }

            JSONObject result = new JSONObject();
            try {
                // The reply names the currently applied font, not the one acted on; downloading
                // font 5 while font 2 is in use answers with font 2's id.
                result.put("id", manager.getCurrentTypefaceEntity().typefaceId);
            } catch (JSONException e) {
                Log.i(TAG, e.getMessage());
            }
            // If the put failed, the page receives "{}".
            callJs(callback, result.toString());
        }
    }


}
