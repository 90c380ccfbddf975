/*
 * Background thread that asks the book server for a whole-book download link and reports the
 * outcome through a listener. The caller builds it with a result object holding the book id and
 * sets the listener before start(). run sends a GET with session and user headers and parses the
 * JSON reply. It then fills in the shared result object and passes it to the need-to-buy, success
 * or failure callback. If the listener or its context is null, run does nothing and no callback
 * fires.
 */
package com.veltadex.online;

import android.content.Context;

import com.veltadex.Constant;
import com.veltadex.Utility;
import com.veltadex.config.Config;
import com.veltadex.config.Log;
import com.veltadex.config.Version;
import com.veltadex.net.http.Http;
import com.veltadex.net.http.HttpResponseException;
import com.veltadex.utils.ReportUtils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

public class ObtainDownloadUrlWorker extends Thread
{

    /**
     * Shared with the listener: run writes the message and links into this object before each
     * callback.
     */
    ObtainDownloadUrlResult tag;
    private ObtainDownloadUrlListener mListener = null;

    public ObtainDownloadUrlWorker(ObtainDownloadUrlResult obj)
    {
        this.tag = obj;
    }

    @Override
    public void run()
    {
        Context context = null;
        if (mListener != null) {
            context = mListener.getContext();
        }
        if (context != null)
        {
            // Concatenating with an empty string turns the stored session id into text so it can
            // be compared with "0".
            String sid = "" + Config.UserConfig.getUSERSID(context);
            //sid为零代表用户未登录
            if (sid.equals("0"))
            {
                sid = "";
            }

            //定制请求头信息
            BasicHeader[] mHeaders = new BasicHeader[]{
                    new BasicHeader("text_type","1"),
                    new BasicHeader("sid", sid),
                    new BasicHeader("nosid", "1"),
                    new BasicHeader("c_platform", Constant.PLATFORM_PARAM),
                    new BasicHeader("c_version", Version.cur_version),
                    new BasicHeader("Referer", "http://readercenter.example"),
                    new BasicHeader("cookie", Utility.buildCookie(context)),
                    new BasicHeader("identify", "skey"),
                    new BasicHeader("skey",Config.UserConfig.getLoginSKey(context)),
                    new BasicHeader("ua", Config.UserConfig.getUA()),
                    //用户帐号
                    new BasicHeader("timi",Config.UserConfig.getDefaultAcc(context)),
            };

            StringBuffer sb = new StringBuffer();
            //获取整本下载链接的接口
            sb.append("http://bookserver.example/bookalldowntxt?");


            //追加参数
            sb.append("bid="+tag.getBookId());

            // With book id 123, the final URL ends in ?bid=123.
            String url = sb.toString();

            // Declared outside the try so that finally can close the stream however the request
            // ends.
            InputStream is = null;
            try
            {
                is = Http.sendRequest(url,null, "GET", mHeaders,null, context);
                String jsonresponse = Http.getString(is);
                JSONObject jsObj = new JSONObject(jsonresponse);

                //返回码
                String code = (String)jsObj.get("code");
                //错误提示信息
                String message = (String)jsObj.get("message");
                //下载链接
                String downloadUrl = (String)jsObj.get("down_url");
                //购买链接
                String buyUrl = (String)jsObj.get("buy_url");

                // The server message is stored for every code, so any callback can show it.
                tag.setErrorMsg(message);

                //需购买后才能下载
                if ("-10".equals(code))
                {
                    tag.setBuyUrl(buyUrl);
                    // mListener cannot be null here, because a null listener leaves context null
                    // and skips this block.
                    mListener.getDownloadUrlNeedBuy(tag);
                }
                else if ("0".equals(code))
                {
                    tag.setDownloadUrl(downloadUrl);
                    mListener.getDownloadUrlSuccess(tag);
                }
                else
                {
                    //所有其他错误
                    mListener.getDownloadUrlFailed(tag);
                }
            }
            catch (HttpResponseException e)
            {
                //如果是服务器错误
                ReportUtils.reportNetError(url, e);
                Log.e("NetTask", "HttpResponseException:" + e.getStateCode());
                // Status-code failures replace the server message with fixed network-failure text.
                tag.setErrorMsg("网络链接失败！");
                mListener.getDownloadUrlFailed(tag);
            }
            catch (Exception e)
            {
                //获取数据出错
                ReportUtils.reportNetError(url, e);
                // This also catches exceptions thrown by the buy or success callbacks, so the
                // listener may then get a failure call after one of them.
                tag.setErrorMsg("获取下载资源失败");
                mListener.getDownloadUrlFailed(tag);
            }
            finally
            {
                try
                {
                    // By the time this runs, a callback has already been invoked, so close errors
                    // are ignored.
                    if (is != null)
                        is.close();
                }
                catch (IOException e)
                {

                }
            }
        }
    }
    /**
     * @return the mListener
     */
    public ObtainDownloadUrlListener getListener()
    {
        return mListener;
    }

    /**
     * @param listener the mListener to set
     */
    public void setListener(ObtainDownloadUrlListener listener)
    {
        // Must be set before start(), because run takes the context from the listener.
        this.mListener = listener;
    }
}
