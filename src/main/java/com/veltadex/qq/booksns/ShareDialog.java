/*
 * Shows a grid of share targets in a dialog and sends either a book or a web page to the chosen
 * one. A tap stores the grid position as the destination and closes the grid. Books then start
 * network tasks whose answers arrive in onConnectionRecieveData. Pages bound for the two WeChat
 * targets first download a cover image. The book path after its response and the page path all end
 * in shareToDest, which builds a Bundle and hands it to the plugin or to BookSnsComm. Dialogs are
 * closed through MyHandler messages, and cancelling the book loading dialog sets isCanceled, which
 * later steps check before sharing.
 */
package com.veltadex.qq.booksns;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltadex.Constant;
import com.veltadex.R;
import com.veltadex.ReaderPluginManager;
import com.veltadex.Utility;
import com.veltadex.common.readertask.ReaderTaskHandler;
import com.veltadex.common.readertask.ordinal.ReaderDownloadTask;
import com.veltadex.common.readertask.ordinal.ReaderDownloadTaskListener;
import com.veltadex.config.ReaderUrlHelper;
import com.veltadex.net.NetTask;
import com.veltadex.net.ProjectStateTask;
import com.veltadex.net.QueryBookIntroTask;
import com.veltadex.net.ReaderNetListener;
import com.veltadex.net.http.Http;
import com.veltadex.view.BaseDialog;
import com.veltadex.view.ProgressDialogMe;
import com.veltadex.view.ReaderToast;
import com.veltadex.webview.activity.ReaderBrowserActivity;
import com.tencent.biz.common.offline.HtmlOffline;
import com.tencent.mobileqq.pluginsdk.PluginInterface;
import com.tencent.mobileqq.wxapi.WXShareHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ReaderNetListener so the book tasks started in itemClicked and getShareMsg report
 * their errors and responses back to this instance.
 */
public class ShareDialog extends BaseDialog implements ReaderNetListener {
    /**
     * The four destination codes equal the grid positions that ShareAdapter lays out, so
     * itemClicked can store a tapped position directly as a destination; SHARE_CANCEL marks a
     * share dropped by cancelling the loading dialog.
     */
    private static final int SHARE_QQ = 0;
    private static final int SHARE_QZONE = 1;
    private static final int SHARE_WX = 2;
    private static final int SHARE_WXCIRCLE = 3;
    private static final int SHARE_CANCEL = -1;

    public static final int SHARE_TYPE_BOOK = 10;
    public static final int SHARE_TYPE_PAGE = 11;
    /**
     * Message codes for MyHandler: both dismiss the open dialogs, and only NET_ERROR also shows a
     * toast.
     */
    private static final int SHARE_TO_WECHAT = 100003;
    private static final int NET_ERROR = 100004;

    private GridView mGridView;
    private ShareAdapter mAdapter;
    private TextView mCancelBtn;
    private Activity mAct;
    private PluginInterface mPlugin;
    /**
     * Volatile because it is written by dialog listeners and read in network callbacks, which may
     * run on another thread.
     */
    private volatile int mShareDest;

    private String mTitle;
    private String mSummary;
    private String mPageUrl;
    private String mCoverUrl;
    private int mShareType;
    private String mBookInfo;
    private String mBookIntro;
    private String mBid;
    private Bitmap mCoverPic;
    private boolean mIsSupportedWX = false;
    /**
     * Created at field initialisation, so it is bound to the Looper of the thread that builds the
     * dialog and runs its dismissals there.
     */
    private final MyHandler mHandler = new MyHandler();

    private ProgressDialogMe mProgressDialog;
    private String mPicPath;
    /**
     * Set only by the cancel listener in getShareMsg and cleared on every tap, so a cancelled
     * earlier attempt does not block a new one.
     */
    private volatile boolean isCanceled;
    private String mBookName;

    public ShareDialog(Activity act, PluginInterface plugin) {
        super(act, act, null, ReaderPluginManager.getInstance().getRuntime());
        initDialog(FEATURE_CANCEL_ON_TOUCH_OUTSIDE, 1, R.layout.qr_sharedialog);
        // Widens the dialog window to the width of the activity's window.
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.width = act.getWindow().getAttributes().width;
        mDialog.getWindow().setAttributes(params);

        mAct = act;
        // A null plugin falls back to the static ReaderBrowserActivity.mInterface, which can
        // itself be null; that is why shareToDest checks mPlugin and the book path polls for it.
        if (plugin == null) {
            mPlugin = ReaderBrowserActivity.mInterface;
        } else 	{
            mPlugin = plugin;
        }

        mGridView = (GridView) mDialog.findViewById(R.id.grid);
        mAdapter = new ShareAdapter();
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemClicked(position);
            }
        });

        mCancelBtn = (TextView) mDialog.findViewById(R.id.cancel);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mDialog.cancel();
            }
        });
        // Decides whether ShareAdapter shows four items or two, so the WeChat positions can only
        // be tapped when both checks pass.
        mIsSupportedWX = WXShareHelper.getInstance().isWXinstalled() && WXShareHelper.getInstance().isWXsupportApi();
    }

    public ShareDialog(Activity act, String bookinfo, String bid, PluginInterface plugin) {
        this(act, plugin);
        // Only the bid and book info are set here; mTitle, mSummary and mPageUrl stay null for
        // book shares.
        mShareType = SHARE_TYPE_BOOK;
        mBid = bid;
        mBookInfo = bookinfo;
    }

    public ShareDialog(Activity act, String pageUrl, String picUrl, String title, String summery, PluginInterface plugin) {
        this(act, plugin);
        mShareType = SHARE_TYPE_PAGE;
        mPageUrl = pageUrl;
        mTitle = title;
        mSummary = summery;
        mCoverUrl = picUrl;
    }

    private void itemClicked(int position) {
        // Storing the position as the destination works because the adapter order matches the
        // SHARE_ constants.
        mShareDest = position;
        isCanceled = false;
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        switch (mShareType) {
            case SHARE_TYPE_BOOK:
                // Book path: getShareMsg shows a loading dialog and queries the intro;
                // onConnectionRecieveData acts only on responses of type 91, and a connection
                // error from either task posts NET_ERROR.
                getShareMsg(mShareDest);
                NetTask stateTask = new ProjectStateTask(92, mBid);
                stateTask.setNetTaskListener(this);
                stateTask.start();
                break;
            case SHARE_TYPE_PAGE:
                // Only the WeChat targets need the cover bitmap, so only they wait for the
                // download; QQ and Qzone share at once with whatever mCoverPic holds.
                if (mShareDest == SHARE_WX || mShareDest == SHARE_WXCIRCLE) {
                    getSharePic();
                } else {
                    shareToDest(mShareDest);
                }
                break;
        }
    }

    /**
     * Appends the bid and a fixed g_f value to the book detail URL; for bid 123 the added
     * parameters are "bid=123&g_f=10593".
     */
    private String getTargetUrl(String param) {
        String url = ReaderUrlHelper.getUrl("veltadexBookOutDetail");
        param = "bid=" + param;
        param += "&g_f=10593";
        url = HtmlOffline.addParamToUrl(url, param);
        return url;
    }

    private void getShareMsg(final int type) {
        // Cancelling this dialog sets both flags, so a response that arrives later is dropped by
        // the polling loop and by shareToDest.
        mProgressDialog = ProgressDialogMe.show(mAct, "", "\u6b63\u5728\u52a0\u8f7d", true, true, new DialogInterface.OnCancelListener() {

            public void onCancel(DialogInterface dialog) {
                mShareDest = SHARE_CANCEL;
                isCanceled = true;
            }
        });
        // A touch outside no longer closes it, so isCanceled changes only through an explicit
        // cancel.
        mProgressDialog.setCanceledOnTouchOutside(false);

        NetTask netTask = new QueryBookIntroTask(mBid);
        netTask.setNetTaskListener(this);
        netTask.start();
    }

    private void getSharePic() {
        // The cancel listener is empty, so cancelling during the download does not set isCanceled
        // and the share still runs when the download ends.
        mProgressDialog = ProgressDialogMe.show(mAct, "", "\u6b63\u5728\u52a0\u8f7d...", false, true, new DialogInterface.OnCancelListener() {

            public void onCancel(DialogInterface dialog) {
            }
        });

        // The cache file is named by the MD5 of the cover URL; onDone rebuilds the same path to
        // find it.
        ReaderDownloadTask task = new ReaderDownloadTask(mAct, Constant.OFFLINE_LOCAL_IMAGE_CACHE_PATH + Utility.getMD5(mCoverUrl), mCoverUrl);
        task.setListener(new ReaderDownloadTaskListener() {
            @Override
            public void onDone(boolean done) {
                // On a failed download the decode is skipped but shareToDest is still called, so
                // the loading dialog is always dismissed.
                if (done == true) {
                    String picName = Utility.getMD5(mCoverUrl);
                    File mPicFile = new File(Constant.OFFLINE_LOCAL_IMAGE_CACHE_PATH
                            + picName);
                    mPicPath = mPicFile.getPath();
                    Bitmap temp = Utility.extractThumbNail(mPicPath, 300, 300, false);
                    // If the thumbnail can't be decoded, the share goes on with whatever mCoverPic
                    // already holds.
                    if (temp != null) {
                        mCoverPic = toSquareBitmap(temp);
                        // toSquareBitmap draws into a new bitmap, so the thumbnail is no longer
                        // needed and can be recycled.
                        temp.recycle();
                    }
                }
                shareToDest(mShareDest);
            }
        });
        ReaderTaskHandler.getInstance().addTask(task);
    }

    /**
     * Pads the bitmap with white to a square of its larger side, centering it.
     */
    public static Bitmap toSquareBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float left, top, right, bottom;
        float dst_left, dst_top, dst_right, dst_bottom;
        // For a 200 by 300 image the output is 300 by 300 with the image drawn at x = 50; the
        // offset uses integer division, so 201 by 300 gives (300 - 201) / 2 = 49.
        if (width <= height) {
            left = 0;
            top = 0;
            right = width;
            bottom = height;

            dst_left = (height - width) / 2;
            dst_top = 0;
            dst_right = left + width;
            dst_bottom = height;

            width = height;
        } else {
            // For 300 by 200 the output is 300 by 300 and the image is drawn at y = (300 - 200) /
            // 2 = 50.
            float clip = (width - height) / 2;
            left = 0;
            top = 0;
            right = width;
            bottom = height;

            dst_left = 0;
            dst_top = clip;
            dst_right = width;
            dst_bottom = top + height;

            height = width;
        }

        Bitmap output = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Rect src = new Rect((int) left, (int) top, (int) right,
                (int) bottom);
        final Rect dst = new Rect((int) dst_left, (int) dst_top,
                (int) dst_right, (int) dst_bottom);

        // A new ARGB_8888 bitmap starts fully transparent, so the white fill is what makes the
        // padding bands white.
        canvas.drawColor(0xffffffff);
        canvas.drawBitmap(bitmap, dst_left, dst_top, null);

        return output;
    }

    private void shareToDest(int wxshareto) {
        // Posted before the cancel check, so the loading and grid dialogs are dismissed whether or
        // not the share goes ahead.
        mHandler.sendEmptyMessage(SHARE_TO_WECHAT);
        if (isCanceled) {
            return;
        }
        Bundle data = new Bundle();
        data.putInt("CommondType", 3);
        switch (mShareType) {
            case SHARE_TYPE_BOOK:
                // Long.valueOf throws NumberFormatException when mBid is not a decimal number; the
                // title wraps the book name in 《》 brackets.
                data.putString("url", getTargetUrl(mBid));
                data.putParcelable("cover", mCoverPic);
                data.putInt("sharetype", mShareDest);
                data.putString("title", "《" + mBookName + "》");
                data.putString("detail", mBookIntro);
                data.putString("imgUrl", Utility.getIconUrlByBookId(Long.valueOf(mBid)));
                break;
            case SHARE_TYPE_PAGE:
                data.putString("url", mPageUrl);
                data.putParcelable("cover", mCoverPic);
                data.putInt("sharetype", mShareDest);
                data.putString("title", mTitle);
                data.putString("detail", mSummary);
                data.putString("imgUrl", mCoverUrl);
                break;
        }

        // QQ goes through BookSnsComm with the page fields; Qzone and both WeChat targets pass the
        // same Bundle to the plugin, and nothing is sent when mPlugin is null; SHARE_CANCEL falls
        // to the default case.
        switch (mShareDest) {
            case SHARE_QQ:
                BookSnsComm.shareSummaryToQQ(mAct, mTitle, mSummary, mCoverUrl, mPageUrl);
                break;
            case SHARE_QZONE:
                if (mPlugin != null) {
                    mPlugin.transfer("veltadex_plugin_cmd", data);
                }
                break;
            case SHARE_WX:
            case SHARE_WXCIRCLE:
                if (mPlugin != null) {
                    mPlugin.transfer("veltadex_plugin_cmd", data);
                }
                break;
            default:
                break;
        }
    }

    public void onConnectionError(NetTask netTask, Exception ex) {
        // Reached for errors from either book task; the handler dismisses both dialogs and shows
        // the error toast.
        mHandler.sendEmptyMessage(NET_ERROR);
    }

    public void onConnectionRecieveData(NetTask netTask, InputStream content, int writedLength, int type) {
        // Only type 91 is handled; any other response type falls through the switch and does
        // nothing.
        switch (type) {
            case 91:
                String response;
                // After a read or parse failure the method posts NET_ERROR and stops.
                try {
                    response = Http.getString(content);
                    JSONObject info = new JSONObject(response);
                    // optString returns an empty string for a missing key, so absent fields do not
                    // raise JSONException.
                    mBookIntro = info.optString("intro");
                    mBookName = info.optString("title");
                } catch (IOException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(NET_ERROR);
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(NET_ERROR);
                    return;
                }
                // QQ shares the book info and intro directly without a cover, then posts
                // SHARE_TO_WECHAT to dismiss the loading dialog.
                if (mShareDest == SHARE_QQ) {
                    BookSnsComm.shareBookToQQ(mAct, mBookInfo, mBookIntro);
                    mHandler.sendEmptyMessage(SHARE_TO_WECHAT);
                    return;
                }
                mCoverUrl = Utility.getIconUrlByBookId(Long.valueOf(mBid));
                // Qzone skips this block and goes straight to the plugin wait with no cover
                // bitmap.
                if (mShareDest == SHARE_WX || mShareDest == SHARE_WXCIRCLE) {
                    FileInputStream fi = null;
                    FileOutputStream fo = null;
                    ByteArrayOutputStream out = null;
                    try {
                        // The cover is cached per book: an existing file is read into memory,
                        // otherwise it is downloaded and written to that file for next time.
                        File coverFile = Utility.getCoverPathFile(mBid, mBookName);
                        byte[] ram;
                        if (coverFile != null && coverFile.exists()) {
                            fi = new FileInputStream(coverFile);
                            out = new ByteArrayOutputStream();
                            // Copies the file in 16 KB chunks until read returns -1.
                            byte[] buf = new byte[16384];
                            int len;
                            while ((len = fi.read(buf, 0, buf.length)) != -1) {
                                out.write(buf, 0, len);
                            }
                            out.flush();
                            ram = out.toByteArray();
                        } else {
                            ram = Http.openFileHttpByte(mCoverUrl, mAct);
                            // The downloaded bytes are written only when the download returned
                            // data and the file does not exist yet.
                            if (ram != null && coverFile != null && !coverFile.exists()) {
                                coverFile.createNewFile();
                                fo = new FileOutputStream(coverFile);
                                fo.write(ram);
                                fo.flush();
                            }
                        }
                        try {
                            mCoverPic = BitmapFactory.decodeByteArray(ram, 0, ram.length);
                        } catch(OutOfMemoryError e) {
                            if (fi != null) {
                                try {
                                    fi.close();
                                } catch (IOException e2) {
                                    e2.printStackTrace();
                                }
                            }
                            if (fo != null) {
                                try {
                                    fo.close();
                                } catch (IOException e2) {
                                    e2.printStackTrace();
                                }
                            }
                            if (out != null) {
                                try {
                                    out.close();
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                }
                            }
                            break;
                        }
                        // Scale the cover down to about 8000 pixels
                        int mLimit = 8000;
                        int w, h;
                        w = mCoverPic.getWidth();
                        h = mCoverPic.getHeight();
                        // Example: a 100 by 150 cover has 15000 pixels, rate = sqrt(8000 / 15000)
                        // ≈ 0.730, giving 73 by 109, that is 7957 pixels.
                        if (w * h > mLimit) {
                            double rate = Math.sqrt(mLimit / (double)(w*h));
                            w = (int)(rate*w);
                            h = (int)(rate*h);
                            Bitmap tmp = Bitmap.createScaledBitmap(mCoverPic, w, h, true);
                            // The original is recycled only after the scaled copy exists, and
                            // mCoverPic then points at the copy.
                            mCoverPic.recycle();
                            mCoverPic = tmp;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(NET_ERROR);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(NET_ERROR);
                    } finally {
                        if (fi != null) {
                            try {
                                fi.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (fo != null) {
                            try {
                                fo.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // Blocks the calling thread, polling every 100 ms, until a plugin interface is
                // present or the loading dialog is cancelled.
                while (mPlugin == null && !isCanceled) {
                    mPlugin = ReaderBrowserActivity.mInterface;
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // If the loop ended without a cancel, mPlugin is non-null here.
                if (!isCanceled) {
                    shareToDest(mShareDest);
                }
                break;
        }
    }

    /**
     * Lists QQ and Qzone at positions 0 and 1 and, when WeChat is supported, the two WeChat
     * targets at 2 and 3, matching the destination codes.
     */
    class ShareAdapter extends BaseAdapter {
        public int getCount() {
            return mIsSupportedWX? 4 : 2;
        }

        public Object getItem(int position) {
            // Clicks are resolved by position alone, so no item object is needed.
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and reused; the ViewHolder stored as the view's tag saves
            // repeated findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(mAct).inflate(R.layout.qr_sharedialog_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (getCount() == 4) {
                switch (position) {
                    case 0:
                        holder.setText(mAct.getString(R.string.qq));
                        holder.setIcon(R.drawable.qr_icon_share_qq);
                        break;
                    case 1:
                        holder.setText(mAct.getString(R.string.qzone));
                        holder.setIcon(R.drawable.qr_icon_share_qzone);
                        break;
                    case 2:
                        holder.setText(mAct.getString(R.string.wxfriend));
                        holder.setIcon(R.drawable.qr_icon_share_wxfriend);
                        break;
                    case 3:
                        holder.setText(mAct.getString(R.string.wxcircle));
                        holder.setIcon(2130838126);
                        break;
                }
            } else {
                switch (position) {
                    case 0:
                        holder.setText(mAct.getString(R.string.qq));
                        holder.setIcon(R.drawable.qr_icon_share_qq);
                        break;
                    case 1:
                        holder.setText(mAct.getString(R.string.qzone));
                        holder.setIcon(R.drawable.qr_icon_share_qzone);
                        break;
                }
            }

            return convertView;
        }

    }

    /**
     * Holds the row's views so getView can update text and icon without searching the layout
     * again.
     */
    class ViewHolder {
        public View mIconView;
        public ImageView mImageView;
        public TextView mTextView;

        public ViewHolder(View convertView) {
            mIconView = convertView.findViewById(R.id.icon);
            mImageView = (ImageView) convertView.findViewById(R.id.img);
            mTextView = (TextView) convertView.findViewById(R.id.txt);
        }

        public void setText(String text) {
            mTextView.setText(text);
        }

        public void setIcon(int drawableId) {
            // The icon is applied as the ImageView's background rather than its image source.
            mImageView.setBackgroundResource(drawableId);
        }

    }

    /**
     * Every message first dismisses the loading dialog and the grid dialog if showing, so any
     * posted code closes the UI.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != mProgressDialog && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }

            switch (msg.what) {
                case NET_ERROR:
                    // The toast is skipped when the activity is gone or finishing.
                    if (mAct != null && !mAct.isFinishing()) {
                        ReaderToast.makeText(mAct, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5",
                                0).show();
                    }
                    break;
                case SHARE_TO_WECHAT:
                    break;
                default:
                    break;
            }
        }
    }
}
