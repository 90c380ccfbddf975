/*
 * Shows the chapter directory of an online book. onCreate reads the OnlineTag and three source
 * strings from the intent, builds the title bar, list, empty and loading views, then calls
 * loadChapters, which gives the activity's Handler to a new OnlineChapterHandle. The handle later
 * posts an OK or ERROR message, and handleMessageImp turns it into either a filled list or the
 * empty view. The handle is released after any message, on destroy and on back, so no reply
 * reaches the activity after that.
 */
package com.veltadex.online;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltadex.QRUIUtil;
import com.veltadex.ReaderBaseActivity;
import com.veltadex.config.Config;
import com.veltadex.utils.SysUtil;
import com.veltadex.utils.Utility;
import com.tencent.widget.immersive.ImmersiveUtils;
import com.tencent.widget.immersive.SystemBarCompact;

import java.util.List;

import unnamed.OnlineChapterCloseListener;
import unnamed.OnlineChapterPanelToggleListener;

public class OnlineChapterActivity extends ReaderBaseActivity {
    private OnlineBookOperator bookOperator;
    private int selectedChapterId = 1;
    private ListView chapterListView;
    private View loadingView;
    private OnlineChapterHandle chapterHandle;
    private OnlineTag tag;
    private OnlineChapterListAdapter chapterAdapter;
    private RelativeLayout emptyView;
    private Button reloadButton;
    private AdapterView.OnItemClickListener itemClickListener;
    private TextView errorText;
    /**
     * Starts empty and is set from fromUrl in onCreate; loadChapters passes it, with the download
     * URL, to startDirDownload.
     */
    private String chapterDir;
    private boolean fromWeb;
    private String fromPage;
    private String fromUrl;
    /**
     * Becomes true once an OK message brings a nonempty list; after that an ERROR message only
     * hides the loading view and leaves the list visible.
     */
    private boolean chapterListLoaded;
    private String fromSource;

    public OnlineChapterActivity() {
        this.chapterDir = "";
        this.itemClickListener = new ChapterClickListener(this);
    }

    public static View getLoadingView(final OnlineChapterActivity onlineChapterActivity) {
        return onlineChapterActivity.loadingView;
    }

    public static RelativeLayout getEmptyView(final OnlineChapterActivity onlineChapterActivity) {
        return onlineChapterActivity.emptyView;
    }

    public static OnlineChapterListAdapter getChapterAdapter(final OnlineChapterActivity onlineChapterActivity) {
        return onlineChapterActivity.chapterAdapter;
    }

    public static OnlineTag getTag(final OnlineChapterActivity onlineChapterActivity) {
        return onlineChapterActivity.tag;
    }

    public static String getFromSource(final OnlineChapterActivity onlineChapterActivity) {
        return onlineChapterActivity.fromSource;
    }

    public static void startLoading(final OnlineChapterActivity onlineChapterActivity) {
        onlineChapterActivity.loadChapters();
    }

    public static boolean isFromWeb(final OnlineChapterActivity onlineChapterActivity) {
        return onlineChapterActivity.fromWeb;
    }

    public static String getFromPage(final OnlineChapterActivity onlineChapterActivity) {
        return onlineChapterActivity.fromPage;
    }

    public static String getFromUrl(final OnlineChapterActivity onlineChapterActivity) {
        return onlineChapterActivity.fromUrl;
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Window features must be requested before setContentView, so this call stays ahead of the
        // layout.
        this.requestWindowFeature(1);
        try {
            // Missing extras or any other failure in this setup falls through to the catch at the
            // end, which finishes the activity.
            final Bundle extras = this.getIntent().getExtras();
            this.tag = (OnlineTag) extras.getParcelable("com.qq.reader.OnlineTag");
            this.fromSource = this.getIntent().getStringExtra("from1");
            this.fromPage = this.getIntent().getStringExtra("from2");
            this.fromUrl = this.getIntent().getStringExtra("from3");
            this.chapterDir = Utility.getChapterDir(this.fromUrl);
            this.fromWeb = extras.getBoolean("onlineChapterActivityFromWeb");
            // finish() only schedules closing and this method keeps running, which is why the tag
            // is checked for null again below.
            if (this.tag == null) {
                this.finish();
            }
            if (this.fromWeb) {
                this.setScreenOrientation(1);
            } else {
                this.setScreenOrientation(Config.UserConfig.getSavedOrientation(this.getReaderApplicationContext()));
            }
            this.setContentView(2097348663);
            if (this.tag != null) {
                this.selectedChapterId = this.tag.getSelectedChapterId();
            }
            this.emptyView = (RelativeLayout) this.findViewById(2097610802);
            // The empty view and the list both start hidden, so only the loading view shows until
            // a reply arrives.
            this.emptyView.setVisibility(8);
            (this.reloadButton = (Button) this.findViewById(2097611002)).setOnClickListener(new OnlineChapterPanelToggleListener(this));
            this.errorText = (TextView) this.findViewById(2097610900);
            this.chapterListView = (ListView) this.findViewById(2097610798);
            this.chapterListView.setAdapter(this.chapterAdapter = new OnlineChapterListAdapter(this.getInActivity()));
            this.chapterListView.setVisibility(8);
            this.chapterListView.setOnItemClickListener(this.itemClickListener);
            final View viewById = this.findViewById(2097610806);
            ((TextView) viewById.findViewById(2097611078)).setOnClickListener(new OnlineChapterCloseListener(this));
            ((TextView) viewById.findViewById(2097611079)).setText("\u7ae0\u8282\u76ee\u5f55");
            if (ImmersiveUtils.isSupporImmersive() == 1) {
                this.getWindow().addFlags(67108864);
                final int color = this.getResources().getColor(2097479859);
                final SystemBarCompact systemBarCompact = new SystemBarCompact(this, true, color);
                systemBarCompact.init();
                // On devices that pass the SysUtil checks, the status bar is also put in dark mode
                // through SystemBarCompact; the QRUIUtil call below applies in every immersive
                // case.
                if (SysUtil.isSpecialRom() && (SysUtil.isSpecialVersion() || SysUtil.isSpecialDevice())) {
                    systemBarCompact.setStatusBarDarkMode(true);
                }
                QRUIUtil.setStatusBarDarkMode(true, this.getWindow());
                // push the title bar below the translucent status bar
                final int topMargin = ImmersiveUtils.a(this);
                final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewById.getLayoutParams();
                layoutParams.topMargin = topMargin;
                viewById.setLayoutParams(layoutParams);
            }
            this.loadingView = this.findViewById(2097610799);
            this.loadingView.setVisibility(0);
            // Loading starts last, after every view it touches exists, because the reply shows and
            // hides loadingView, the list and emptyView.
            this.loadChapters();
        } catch (Exception ex) {
            this.finish();
        }
    }

    private void setScreenOrientation(final int orientation) {
        this.getInActivity().setRequestedOrientation(orientation);
    }

    @Override
    public boolean handleMessageImp(final Message message) {
        boolean handled = false;
        switch (message.what) {
            default: {
                handled = false;
                break;
            }
            case OnlineConstant.MESSAGE_GET_ONLINE_CHAPTER_ERROR: {
                this.loadingView.setVisibility(8);
                // Once a list is on screen, an error leaves it in place and shows no empty view.
                if (this.chapterListLoaded) {
                    break;
                }
                this.chapterListView.setVisibility(8);
                // message.obj is expected to be the error text; if it is not a String the cast
                // fails, the trace is printed and the empty view is still shown.
                try {
                    this.errorText.setText((String) message.obj);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                this.emptyView.setVisibility(0);
                break;
            }
            case OnlineConstant.MESSAGE_GET_ONLINE_CHAPTER_OK: {
                this.bookOperator = (OnlineBookOperator) message.obj;
                this.loadingView.setVisibility(8);
                final List<OnlineChapter> chapters = this.bookOperator.getChapterList();
                // A null or empty list shows the empty view without changing its error text.
                if (chapters == null || chapters.size() == 0) {
                    this.chapterListView.setVisibility(8);
                    this.emptyView.setVisibility(0);
                    break;
                }
                this.chapterListView.setVisibility(0);
                this.emptyView.setVisibility(8);
                // addItems replaces the adapter's contents, so a repeated load does not duplicate
                // rows.
                this.chapterAdapter.addItems(this.bookOperator.getChapterList());
                // The scroll position is the adapter's stored selected position, which stays -1
                // until its findChapterIndex finds a match; selectedChapterId is passed but not
                // read there.
                this.chapterListView.setSelection(this.chapterAdapter.getSelectedPosition(this.selectedChapterId));
                this.chapterAdapter.notifyDataSetChanged();
                this.chapterListLoaded = true;
                break;
            }
        }
        // Every message, even one not matched above, releases the chapter handle, so this activity
        // gets at most one reply per load.
        this.cancelLoading();
        return handled;
    }

    @Override
    public void onDestroy() {
        // Releasing first removes this book's pending handler, so a reply that arrives after
        // destruction is not sent here.
        this.cancelLoading();
        super.onDestroy();
    }

    private void loadChapters() {
        // Each call builds a fresh handle from the application context and the tag, and the
        // directory download starts before the chapter request.
        this.chapterHandle = new OnlineChapterHandle(this.getReaderApplicationContext(), this.tag);
        this.chapterHandle.startDirDownload(Utility.getDownloadUrl(this.fromUrl), this.chapterDir);
        // setHandler must come before requestChapters, because requestChapters copies whatever the
        // handler field holds into the shared pending map; if it were set afterwards, the reply
        // would find no handler.
        this.chapterHandle.setHandler(this.getHandler());
        this.chapterHandle.requestChapters(true);
    }

    private void cancelLoading() {
        // The null check and reset let this run more than once, as it does from handleMessageImp,
        // onDestroy and onKeyDown.
        if (this.chapterHandle != null) {
            this.chapterHandle.release();
            this.chapterHandle = null;
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        boolean handled;
        // Key code 4 is KeyEvent.KEYCODE_BACK: the load is cancelled, the activity closes and the
        // event is consumed; other keys go to the base class.
        if (keyCode == 4) {
            this.cancelLoading();
            this.finish();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, keyEvent);
        }
        return handled;
    }
}
