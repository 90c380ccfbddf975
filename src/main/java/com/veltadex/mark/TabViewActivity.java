/*
 * Shows a book's table of contents and its user bookmarks as two stacked views inside one
 * container, and returns the chosen reading position to the caller as an activity result. The
 * title bar's right text switches between the two views. All list updates run through
 * handleMessage: the first window focus posts a message that builds both views. Chapter data then
 * arrives either from OnlineChapterFetcher for online books (type 1) or from saved marks and
 * MarkScanner for other books, each reported as handler messages. Tab choice and list positions
 * persist in static shared preferences between openings of the same book, which arrives as a
 * parcelable TabViewBookInfo in the launching intent.
 */
package com.veltadex.mark;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltadex.BookUtils;
import com.veltadex.R;
import com.veltadex.ReaderBaseActivity;
import com.veltadex.common.AccountUtils;
import com.veltadex.online.ChapterListInfo;
import com.veltadex.online.OnlineChapter;
import com.veltadex.online.OnlineChapterAdapter;
import com.veltadex.online.OnlineChapterFetcher;
import com.veltadex.online.OnlineConstant;
import com.veltadex.online.OnlineTag;
import com.veltadex.view.ReaderToast;

import java.util.ArrayList;
import java.util.List;
import unnamed.TabViewBookInfoCreator;

/**
 * Each child of tabContainer carries an Integer tag, 0 for bookmarks and 1 for chapters, which
 * showTab compares with the requested tab id.
 */
public class TabViewActivity extends ReaderBaseActivity implements AdapterView.OnItemClickListener {
    private Context context;
    private ListView chapterListView;
    private View chapterListContainer;
    private TextView errorText;
    private RelativeLayout tabContainer;
    View emptyLayout;
    View chapterLoadingView;
    private Button retryButton;
    /**
     * Static, so one preferences handle is shared by every instance in the process; it stays null
     * until saveState first runs, and onCreate restores nothing while it is null.
     */
    public static SharedPreferences tabPrefs;

    TabViewBookInfo bookInfo;
    /**
     * initialMarkPosition is the reading offset passed in by the caller, -1 when no extras were
     * given; the chapter adapter's findPosition maps it to the row to select.
     */
    private long initialMarkPosition = -1, bookFileLength = 0;
    /**
     * Starts on the chapter tab (1) unless saved state for the same book says otherwise.
     */
    private int tabId = 1;
    private OnlineTag onlineTag = null;
    private final int marksTabId = 0;
    private final int chaptersTabId = 1;
    private final int requestCode = 302;
    private OnlineChapterFetcher chapterParser;
    /**
     * Becomes true once chapter data has been requested or received, so showTab starts loading
     * only on the first visit and later online results append instead of replacing.
     */
    private boolean chapterLoaded = false;
    private ChapterListInfo chapterResult;

    private final int msgLoadMarks = 1000;
    private int chapterPosition = 0, markPosition = 0, remarkPosition = 0;
    private final int msgScrollToChapter = 200, msgShowList = 201, msgRefresh = 202;
    private boolean firstFocus = false;
    /**
     * Buffers marks reported one at a time during a scan so the adapter is refreshed in batches of
     * batchSize.
     */
    private ArrayList pendingMarks = new ArrayList();
    private int batchSize = 30;
    private LinearLayout loadingHeader;
    private BaseChapterAdapter chapterAdapter;
    private TextView loadingMessage;
    private BookmarkListAdapter bookmarkAdapter;
    private TextView tabSwitchText;

    /**
     * Showing tab 0 makes only the child tagged 0 visible; a child whose tag is not an Integer
     * would throw here. tabSwitchText must already be set, which the list-building message does
     * before calling this.
     */
    private void showTab(int index) {
        tabId = index;
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View v = tabContainer.getChildAt(i);
            if (index == ((Integer) v.getTag()).intValue()) {
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.GONE);
            }
        }

        ((TextView) findViewById(R.id.custom_tile).findViewById(R.id.qq_titler_text)).setText(tabId == marksTabId ? "书签" : "章节目录");
        tabSwitchText.setText(tabId == marksTabId ? "目录" : "书签");
        switch (tabId) {
            case chaptersTabId:
                if (chapterLoaded) {
                    setListVisible(true);
                } else {
                    // Online books start the fetcher; other books post msgLoadMarks and set
                    // chapterLoaded at once, so returning to this tab does not post it again.
                    if (bookInfo.getBookType() == 1) {
                        startParser();
                    } else {
                        getUiHandler().sendEmptyMessage(msgLoadMarks);
                        chapterLoaded = true;
                    }
                }
                break;
            case marksTabId:
                break;
        }
    }

    // The title bar's right text switches between the chapter list and the bookmark list.
    final void switchTab() {
        // For example tabId 1 becomes 0, and any other value becomes 1.
        showTab(tabId == chaptersTabId ? marksTabId : chaptersTabId);
    }

    private void setListVisible(boolean visible) {
        if (visible) {
            chapterListView.setVisibility(View.VISIBLE);
        } else {
            chapterListView.setVisibility(View.GONE);
        }
    }

    // Starts scanning the book for marks unless a scan is already running; returns whether a new scan began.
    final boolean startMarkScan() {
        // The listener is set even when a scan is already running, so an existing scan reports to
        // this activity from now on.
        boolean newScanner = true;
        MarkScanner.getInstance().setListener(new ActivityMarkListener(this));
        if (MarkScanner.getInstance().isRunning()) {
            newScanner = false;
        } else {
            String validPath = bookInfo.getPath();
            if (validPath != null) {
                validPath.indexOf("/Download/Books/");
            }
            // Passes getId, which holds the charset id, as the first argument.
            MarkScanner.getInstance().start2(bookInfo.getId(), bookInfo.getPath(), bookInfo.getName());
        }
        return newScanner;
    }

    private void saveState() {
        // Lazily opens the preferences in private mode (0).
        if (tabPrefs == null) {
            tabPrefs = getApplicationContext().getSharedPreferences("tab_list", 0);
        }
        SharedPreferences.Editor editor = tabPrefs.edit();
        // Clearing first keeps only the most recent book's state, which onCreate accepts only when
        // the stored name matches the current book.
        editor.clear();
        editor.putString("resultBookName", bookInfo.getName());
        editor.putInt("resultTabId", tabId);
        editor.putInt("resultChapterP", chapterPosition);
        editor.putInt("resultMarkP", markPosition);
        editor.putInt("resultMarkP", markPosition);
        editor.putInt("resultRemarkP", remarkPosition);
        editor.commit();
    }

    /**
     * A new fetcher is created on each call with the current tag; its results come back to
     * handleMessage as MESSAGE_GET_ONLINE_CHAPTER_OK or MESSAGE_GET_ONLINE_CHAPTER_ERROR.
     */
    final void startParser() {
        this.chapterParser = new OnlineChapterFetcher(getApplicationContext(), this.onlineTag);
        this.chapterParser.setHandler(getUiHandler());
        this.chapterParser.reload(true);
    }

    private void stopParser() {
        if (chapterParser != null) {
            // Detaching the handler keeps a fetch that finishes later from posting to this
            // activity.
            chapterParser.clearHandler();
            chapterParser = null;
        }
    }

    @Override
    protected final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case OnlineConstant.MESSAGE_GET_ONLINE_CHAPTER_OK: // online chapter list received
                chapterResult = (ChapterListInfo) msg.obj;
                List chapterList = chapterResult.getChapterList();
                // arg1 of 1 means more chapters are still being fetched, so the loading row stays
                // as a footer until a later message without it removes it.
                if (msg.arg1 == 1) {
                    loadingMessage.setText("正在获取最新章节信息...");
                    chapterListView.addFooterView(loadingHeader);
                } else {
                    chapterListView.removeFooterView(loadingHeader);
                }
                if (chapterLoaded) {
                    if (chapterList != null && chapterList.size() > 0) {
                        // Once the list is shown, only results with arg2 equal to 2 are appended;
                        // other repeats are ignored.
                        if (msg.arg2 == 2) {
                            chapterAdapter.addItems(chapterList);
                            chapterAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    chapterLoaded = true;
                    chapterLoadingView.setVisibility(View.GONE);
                    if (chapterList == null || chapterList.size() == 0) {
                        chapterListView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        // One less than the tag's chapter index, so chapter index 5 selects row 4.
                        chapterPosition = onlineTag.getChapterIndex() - 1;
                        chapterListView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        chapterAdapter.setSelection(chapterPosition);
                        chapterListView.setSelection(chapterPosition);
                        chapterAdapter.addItems(chapterList);
                        chapterAdapter.notifyDataSetChanged();
                    }
                }
                return true;
            case OnlineConstant.MESSAGE_GET_ONLINE_CHAPTER_ERROR: // online chapter list failed
                chapterListView.removeFooterView(loadingHeader);
                chapterLoadingView.setVisibility(View.GONE);
                // The error text replaces the list only when nothing was shown yet; a failure
                // after a successful first load keeps the existing chapters.
                if (!chapterLoaded) {
                    chapterListView.setVisibility(View.GONE);
                    try {
                        // The cast sits inside the try, so a message object that is not a String
                        // is logged instead of aborting the handler.
                        errorText.setText((String) msg.obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                stopParser();
                return true;
            // For books that are not type 1, saved marks for the file are shown directly and also
            // handed to MarkScanner; with none saved, a scan starts.
            case msgLoadMarks:
                Mark[] loadedMarks = null;
                if (bookInfo != null) {
                    BookmarkManager.getInstance();
                    loadedMarks = BookmarkManager.loadMarks(bookInfo.getPath());
                    MarkScanner.getInstance().addMarks(loadedMarks);
                }
                if (loadedMarks == null || loadedMarks.length <= 0) {
                    boolean newScanner = startMarkScan();
                    // A fresh scan hides the list until message 1 or 3 shows it again; if a scan
                    // was already running, message 3 shows the marks it has found so far.
                    if (newScanner) {
                        setListVisible(false);
                    } else {
                        getUiHandler().sendEmptyMessage(3);
                    }
                } else {
                    loadingHeader.setVisibility(View.GONE);
                    chapterListView.removeHeaderView(loadingHeader);
                    for (Mark m : loadedMarks) {
                        chapterAdapter.addItem(m);
                    }
                    setListVisible(true);
                    // Scrolls to the row that findPosition picks for the caller's reading offset.
                    chapterPosition = (int) chapterAdapter.findPosition(initialMarkPosition);
                    chapterListView.setSelection(chapterPosition);
                }
                break;
            // Message 0 flushes marks still buffered below batchSize and removes the loading
            // header; a null mark array from the scanner leads to a toast instead of selecting a
            // row.
            case 0:
                if (pendingMarks.size() > 0) {
                    chapterAdapter.addItems(pendingMarks);
                    chapterAdapter.notifyDataSetChanged();
                    pendingMarks.clear();
                }
                loadingHeader.setVisibility(View.GONE);
                chapterListView.removeHeaderView(loadingHeader);
                if (MarkScanner.getInstance().getMarkArray() == null) {
                    ReaderToast.makeText(context, "没有找到适合的章节目录。", 0).show();
                } else {
                    chapterPosition = (int) chapterAdapter.findPosition(initialMarkPosition);
                    chapterListView.setSelection(chapterPosition);
                }
                break;
            // Each mark is buffered and flushed every batchSize (30) marks; with 65 marks, flushes
            // happen at 30 and 60, and the last 5 wait for message 0.
            case 1:
                String msgstr = " 读取目录中... " + BookUtils.formatProgress(MarkScanner.getInstance().getProgress());
                loadingMessage.setText(msgstr);
                Mark mark = (Mark) msg.obj;
                pendingMarks.add(mark);
                if (pendingMarks.size() >= batchSize) {
                    chapterAdapter.addItems(pendingMarks);
                    pendingMarks.clear();
                    chapterAdapter.notifyDataSetChanged();
                }
                if (chapterListView.getVisibility() != View.VISIBLE) {
                    setListVisible(true);
                }
                break;
            // Message 2 empties the adapter and hides the list.
            case 2:
                loadingHeader.setVisibility(View.GONE);
                chapterListView.removeHeaderView(loadingHeader);
                chapterAdapter.clear();
                if (chapterListView.getVisibility() == View.VISIBLE) {
                    setListVisible(false);
                }
                break;
            // Message 3 takes the scanner's whole current mark list rather than the buffer, then
            // drops the buffered marks.
            case 3:
                String str = " 读取目录中... " + BookUtils.formatProgress(MarkScanner.getInstance().getProgress());
                loadingMessage.setText(str);
                List<Mark> markList = MarkScanner.getInstance().getMarks();
                if (markList != null && markList.size() > 0) {
                    chapterAdapter.addItems(markList);
                    chapterAdapter.notifyDataSetChanged();
                }
                pendingMarks.clear();
                if (chapterListView.getVisibility() != View.VISIBLE) {
                    setListVisible(true);
                }
                break;
            // Builds both tab views once, on first window focus. The chapter view sits in a frame
            // tagged 1, the bookmark list is tagged 0, and both are added to tabContainer before
            // showTab runs.
            case msgShowList:
                RelativeLayout relative = tabContainer;
                RelativeLayout frame = new RelativeLayout(this);
                frame.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
                frame.setGravity(Gravity.CENTER_HORIZONTAL);
                chapterListContainer = LayoutInflater.from(frame.getContext())
                    .inflate(R.layout.qr_chapterlist, frame, false);
                errorText = ((TextView) chapterListContainer.findViewById(R.id.error_text));
                chapterListView = ((ListView) chapterListContainer.findViewById(R.id.online_chapter_list));
                loadingHeader = ((LinearLayout) LayoutInflater.from(frame.getContext())
                    .inflate(R.layout.qr_chapterlist_loading, chapterListView, false));
                loadingMessage = ((TextView) loadingHeader.findViewById(R.id.chapter_parser_message));
                chapterLoadingView = chapterListContainer.findViewById(R.id.chapter_loading);
                // Book type 0 uses the mark adapter with the loading row as a list header and no
                // spinner; other types use the online adapter with the spinner shown and the row
                // as a footer.
                if (bookInfo.getBookType() == 0) {
                    chapterAdapter = new MarkChapterAdapter(this);
                    chapterListView.addHeaderView(loadingHeader);
                    chapterLoadingView.setVisibility(View.GONE);
                } else {
                    chapterAdapter = new OnlineChapterAdapter(this);
                    chapterLoadingView.setVisibility(View.VISIBLE);
                    chapterListView.addFooterView(loadingHeader);
                }
                // The footer is added before setAdapter and removed right after; on older Android
                // versions a ListView accepted later header and footer changes only if one was
                // present when the adapter was set, and the online messages add and remove this
                // footer later.
                chapterListView.setAdapter(chapterAdapter);
                chapterListView.removeFooterView(loadingHeader);
                chapterListView.setOnItemClickListener(this);
                emptyLayout = chapterListContainer.findViewById(R.id.online_chapter_empyt_layout);
                retryButton = ((Button) emptyLayout.findViewById(R.id.error_retry_btn));
                retryButton.setOnClickListener(new ToggleClickListener(this));
                chapterListView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                frame.addView(chapterListContainer);
                frame.setTag(Integer.valueOf(1));
                relative.addView(frame);
                // The user bookmarks of this book (newest first) are the tab with tag 0.
                bookmarkAdapter = new BookmarkListAdapter(this);
                // A null result from the bookmark store leaves the adapter empty.
                List<Mark> userMarks = BookmarkHandle.getInstance().getUserMarkBookmarks(bookInfo.getBookId(), bookInfo.getPath());
                if (userMarks != null) {
                    bookmarkAdapter.setMarks(userMarks);
                }
                ListView bookmarkListView = new ListView(this);
                bookmarkListView.setAdapter(bookmarkAdapter);
                bookmarkListView.setOnItemClickListener(this);
                bookmarkListView.setTag(Integer.valueOf(marksTabId));
                relative.addView(bookmarkListView);
                // tabSwitchText is looked up before showTab, which writes its label.
                tabSwitchText = (TextView) findViewById(R.id.custom_tile).findViewById(R.id.qq_titler_right);
                tabSwitchText.setOnClickListener(new TabSwitchClickListener(this));
                showTab(tabId);
                // Applies the restored or default chapterPosition once the views exist.
                chapterListView.setSelection(chapterPosition);
                break;
            case msgRefresh:
                if (chapterAdapter != null) {
                    chapterAdapter.notifyDataSetChanged();
                }
                break;
            case msgScrollToChapter:
                // Recomputes the row for the caller's offset; chapterAdapter must already have
                // been built by msgShowList.
                chapterPosition = (int) chapterAdapter.findPosition(initialMarkPosition);
                chapterListView.setSelection(chapterPosition);
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE, and it has to be requested before setContentView.
        requestWindowFeature(1);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            bookInfo = (TabViewBookInfo) extras.getParcelable("resultBook");
            // getLong returns 0 when the key is absent, not the field's default of -1.
            initialMarkPosition = extras.getLong("resultMarkP");
            onlineTag = (OnlineTag) extras.getParcelable("resultOnlinetag");
        }
        if (bookInfo.getBookType() == 1) {
            // The file length is read only for online books (type 1).
            bookFileLength = extras.getLong("bookFileLength");
        }
        if (bookInfo != null) {
            setRequestedOrientation(AccountUtils.getScreenOrientation(getApplicationContext()));
        }
        context = this;
        setContentView(R.layout.qr_tab_activity);
        // State is restored only when the preferences hold the same book name; the tab then
        // defaults to chapters and positions to 0.
        if (tabPrefs != null) {
            String bookNameforState = tabPrefs.getString("resultBookName", null);
            if (bookNameforState != null) {
                boolean isSameBook = bookNameforState.equals(bookInfo.getName());
                if (isSameBook) {
                    tabId = tabPrefs.getInt("resultTabId", chaptersTabId);
                    chapterPosition = tabPrefs.getInt("resultChapterP", 0);
                    markPosition = tabPrefs.getInt("resultMarkP", 0);
                }
            }
        }
        tabContainer = ((RelativeLayout) findViewById(R.id.linear));
        // Defers building the lists to the first onWindowFocusChanged.
        firstFocus = true;
        findViewById(R.id.custom_tile).findViewById(R.id.qq_titler_back).setOnClickListener(new FinishClickListener(this));
        ((TextView) findViewById(R.id.custom_tile).findViewById(R.id.qq_titler_text)).setText("章节目录");
        // The window animation style is looked up by name in the host resources; getIdentifier
        // returns 0 when no such style exists.
        if (getHostResources() != null) {
            getWindow().setWindowAnimations(getHostResources().getIdentifier("QR_in_left_out_left", "style", "com.tencent.mobileqq"));
        }
    }

    @Override
    public void onDestroy() {
        // Detaching both listeners stops the scanner and fetcher from delivering to a destroyed
        // activity.
        MarkScanner.getInstance().clearListener();
        stopParser();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // State is saved before the result is returned, so reopening the same book restores this
        // tab and position.
        saveState();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (tabId) {
            case chaptersTabId:
                // A click past the last item, such as on a footer row, is clamped; with 10 items,
                // position 10 becomes 9.
                if (position >= chapterAdapter.getCount()) {
                    position = chapterAdapter.getCount() - 1;
                }
                if (bookInfo.getBookType() == 1) {
                    // OnlineChapter
                    OnlineChapter item = (OnlineChapter) chapterAdapter.getItem(position);

                    // For online chapters the tag is moved to the chapter at offset 0 and returned
                    // directly with RESULT_OK (-1).
                    onlineTag.setChapterName(item.getChapterName()).setPosition(0L).setChapterId(item.getChapterId());
                    Intent resultIntent = new Intent();
                    Bundle resultExtras = new Bundle();
                    resultExtras.putParcelable("resultOnlinetag", onlineTag);
                    resultIntent.putExtras(resultExtras);
                    setResult(-1, resultIntent);
                    finish();
                    return;
                } else {
                    Mark mark = (Mark) chapterAdapter.getItem(position);
                    // No break: a local chapter falls through, skips the bookmark branch because
                    // tabId is not 0, and reaches default, which returns the bundle.
                    bundle.putLong("resultBookmark", mark.getStartPoint());
                }
            case marksTabId:
                // A user bookmark returns its place the same way: the start point of a local
                // book, or the tag moved to the mark's chapter and offset for an online book.
                if (tabId == marksTabId) {
                    UserMark userMark = (UserMark) bookmarkAdapter.getItem(position);
                    if (bookInfo.getBookType() == 1) {
                        // Online bookmarks restore the chapter id and the offset within that
                        // chapter.
                        onlineTag.setChapterId(userMark.getChapterId()).setPosition(userMark.getChapterOffset());
                        bundle.putParcelable("resultOnlinetag", onlineTag);
                    } else {
                        bundle.putLong("resultBookmark", userMark.getStartPoint());
                    }
                }
            // Both tabs end here with RESULT_OK (-1) and the bundle.
            default:
                intent.putExtras(bundle);
                setResult(-1, intent);
                finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, the scanner's listener is cleared and state saved before the default handling
        // closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MarkScanner.getInstance().clearListener();
            saveState();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only the first focus gain after onCreate posts msgShowList; later focus changes do
        // nothing.
        if (firstFocus) {
            getUiHandler().sendEmptyMessage(msgShowList);
            firstFocus = false;
        }
    }

    /**
     * Carries the book's identity between activities; writeToParcel and the Parcel constructor
     * must use the same field order: type, id, path, name, charset id, file type, read-only flag.
     */
    public static class TabViewBookInfo implements Parcelable {
        private int bookType;
        private long bookId;
        private String filePath, bookName;
        private int fileType;
        private int charsetId;
        private boolean readOnly;

        /**
         * Android unparcels this class through the static CREATOR field.
         */
        public final static Creator<TabViewBookInfo> CREATOR = new TabViewBookInfoCreator();

        public TabViewBookInfo(int bookType, long bookId, String bookPath, String bookName,
                int charsetId, int fileType, boolean isReadOnly) {
            this.bookType = bookType;
            this.bookId = bookId;
            this.filePath = bookPath;
            this.bookName = bookName;
            this.charsetId = charsetId;
            this.fileType = fileType;
            this.readOnly = isReadOnly;
        }

        public TabViewBookInfo(Parcel parcel) {
            this.bookType = parcel.readInt();
            this.bookId = parcel.readLong();
            this.filePath = parcel.readString();
            this.bookName = parcel.readString();
            this.charsetId = parcel.readInt();
            this.fileType = parcel.readInt();
            // The read-only flag travels as an int: 1 reads as true and any other value as false.
            this.readOnly = parcel.readInt() == 1 ? true : false;
        }

        public int getBookType() {
            return bookType;
        }

        public long getBookId() {
            return bookId;
        }

        public String getPath() {
            return filePath;
        }

        public String getName() {
            return bookName;
        }

        public int getFileType() {
            return fileType;
        }

        /**
         * Returns the charset id.
         */
        public int getId() {
            return charsetId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeInt(bookType);
            out.writeLong(bookId);
            out.writeString(filePath);
            out.writeString(bookName);
            out.writeInt(charsetId);
            out.writeInt(fileType);
            out.writeInt(readOnly ? 1 : 0);
        }
    }
}
