/*
 * Runs a native search screen inside a browser activity: a title bar with an autocomplete input, a
 * home list of search history and ranked hot books, and a web view that shows result pages. Each
 * edit in the input sends a suggestion request, and a response is used only if it still matches
 * the current text; mSearchKeyListHandler then fills and shows the dropdown on the thread that
 * built this object. Every submit path (keyboard action, search button, suggestion, history chip
 * or a hot-word message) ends in loadSearchUrl, which records history, switches mPageState to the
 * result state and loads the page; back returns to the index instead of closing while a result is
 * shown. The callbacks must run in order: buildContentView inflates the header, buildTitleBar
 * wires the input, and onWebViewReady builds the hot list and history before it asks the network
 * for hot books and hint words.
 */
package com.veltadex.webview.builder;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltadex.Constant;
import com.veltadex.R;
import com.veltadex.ReaderBaseActivity;
import com.veltadex.Utility;
import com.veltadex.common.readertask.ReaderTaskHandler;
import com.veltadex.common.readertask.ordinal.ReaderNetTaskListener;
import com.veltadex.common.readertask.ordinal.ReaderProtocolTask;
import com.veltadex.config.ReaderUrlHelper;
import com.veltadex.config.ServerUrl;
import com.veltadex.utils.SharedPrefrenceForQQ;
import com.veltadex.net.http.Http;
import com.veltadex.qq.cservice.search.HistoryView;
import com.veltadex.qq.cservice.search.HotSearchWordsTask;
import com.veltadex.qq.cservice.search.HotWordAdapter;
import com.veltadex.qq.cservice.search.SearchAutoCompleteTask;
import com.veltadex.qq.cservice.search.SearchHistory;
import com.veltadex.qq.cservice.search.SearchHistoryHandle;
import com.veltadex.qq.cservice.search.SearchHotWordsTask;
import com.veltadex.qq.web.js.JSAddToBookShelf;
import com.veltadex.qq.web.js.JSContentForQQ;
import com.veltadex.qq.web.js.JSReadOnlineForQQ;
import com.veltadex.utils.ReportUtils;
import com.veltadex.view.AutoCompleteTextNoDividerView;
import com.veltadex.view.ReaderToast;
import com.veltadex.web.CustomArrayAdapter;
import com.veltadex.web.js.JSAPP;
import com.veltadex.web.js.JSBookDir;
import com.veltadex.web.js.JSPay;
import com.veltadex.web.js.JSToast;
import com.veltadex.webview.activity.ReaderBrowserActivity;
import com.veltadex.webview.utils.ReaderUtils;
import com.tencent.common.app.AppInterface;
import com.tencent.mobileqq.pluginsdk.PluginInterface;
import com.tencent.mobileqq.webview.swift.WebViewPlugin;
import com.tencent.smtt.sdk.WebView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the dropdown's dismiss listener (registered by reflection), the hot-book list's click
 * listener and the dropdown-shown listener, so the three share isLastDropDown to keep a tap that
 * closes the dropdown from also opening a hot book.
 */
public class WebBrowserSearchItemBuilder extends  ReaderWebViewBaseBuilder implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener, AutoCompleteTextNoDividerView.OnDropShowListener {
	
	/**
	 * 处理搜索联想列表的handler
	 */
	private Handler mSearchKeyListHandler;
	protected Context mContextTest;
	protected Activity mInActivity;
	protected Activity mOutActivity;
	protected Intent mIntent;
	protected Handler mHandler;
	protected Resources mOutResource;
	protected PluginInterface mInterface;
	protected View mContentView;
	protected PluginInterface mPluginInterface;
	protected ArrayList<WebViewPlugin> mPluginList;
	protected ReaderBaseActivity mReaderBaseActivity;
	private AutoCompleteTextNoDividerView mAutoCompleteTextView;
	/**
	 * Last trimmed text seen by the text watcher; suggestion responses are shown only when their
	 * key equals it, and setting it before setText suppresses a new suggestion request.
	 */
	private String lastStringInSearchBar = "";
	/**
	 * Filled on a network callback and read by the SEARCH_KEY_LIST_SHOW case; it is rebuilt for
	 * each accepted response.
	 */
	private ArrayList<String> mSearchArrayList;
	private static final int SEARCH_KEY_LIST_SHOW = 1;
	private static final int SEARCH_KEY_LIST_HIDE = 2;// 搜索提示窗口隐藏
	private static final int SEARCH_KEY_LIST_CLICK = 3;
	String[] searchchoose = { "书名", "作者" };
	String searchhitn = "请输入书名或者作者名";
	private View mSearchBar;
	private ImageButton searchClearButtonView;
	private InputMethodManager mInputMethodManager = null;
	private String NAME = "WebBrowserSearchItemBuilder";
	private String mUrl;
	/**
	 * True from loadSearchUrl until onPageFinished, and while it is true the SEARCH_KEY_LIST_SHOW
	 * case drops suggestions.
	 */
	private volatile boolean mLoading = false;
	/**
	 * One-shot flag: set before setText in the 500 message case, so the next onTextChanged skips
	 * the suggestion request and clears the flag.
	 */
	boolean isTouchWebViewHotWord = false;
	private View mSearchHeader = null;
	private HotSearchWordsTask hotSearchWordstask;
	private final String mSearchFailedMsg = "网络连接不可用，请检查网络设置。";
	private ArrayList<String> mHotSearchWorldList = new ArrayList<String>();
	private HotWordAdapter mHotWordAdapter;
	private View.OnClickListener mHistoryClick = null;
	private View mHistoryBar = null;
	private View mHotWordBar = null;
	private ListView mHotWordsListView = null;
	private View mClearView = null;
	private SearchHotWordsTask hotWordstask;
	private HistoryView mHistoryView = null;
	private ArrayList<String> mHotWordsList;
	/**
	 * Same order as mHotWordsList: index i holds the bid and origin of the book whose title is at
	 * row i of the hot list.
	 */
	private ArrayList<RankBook> mHotWordsRankList = new ArrayList<RankBook>();
	private SearchHistoryHandle mHistoryHandle = null;
	/**
	 * Key of the search in progress; a suggestion response equal to it is ignored, so no dropdown
	 * opens over a search already made.
	 */
	private String mCurSearchStr;
	CustomArrayAdapter<String> mAvailableSearchWordListAdapter;
	/**
	 * Preference file name plus the keys for the cached hint-word JSON and the user preference it
	 * was fetched for.
	 */
	private static String HOTSEARCHWOLDS = "hotsearchwolds_list";
	private static String HOTSEARCHWOLDSKEY = "hotsearchwolds_list_key";
	private static String HOTSEARCHWOLDSPEF = "hotsearchwolds_list_pef";

	private final int PAGESTATE_INDEX = 1000;
	private final int PAGESTATE_RESULT = 1001;

	/**
	 * PAGESTATE_INDEX shows history and hot books; PAGESTATE_RESULT shows the web view, and back
	 * then returns to the index.
	 */
	private int mPageState = PAGESTATE_INDEX;

	private SearchAutoCompleteTask autoCompleteTask;
	/**
	 * Set when the dropdown shows and cleared 500 ms after it is dismissed.
	 */
	public boolean isLastDropDown = false;

	/**
	 * 网络类型名称
	 */
	public String mNetWorkTypeName = "";

	/**
	 * 终端分辨率
	 */
	public String mResolution = "";

	/**
	 * Keeps the arguments in this class's own fields and builds the suggestion handler; a
	 * no-argument Handler binds to the looper of the calling thread, so construction must happen
	 * on the UI thread for the dropdown updates to run there.
	 */
	public WebBrowserSearchItemBuilder(Context context, Activity inActivity, Activity outActivity, Handler handler, Intent intent, Resources outResource, PluginInterface mInterface, AppInterface mMainApp) {
		super(context, inActivity, outActivity, handler, intent, outResource, mInterface, mMainApp);
		mContextTest = context;
		mInActivity = inActivity;
		mOutActivity = outActivity;
		mHandler = handler;
		mIntent = intent;
		mOutResource = outResource;
		this.mInterface = mInterface;

		mSearchKeyListHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SEARCH_KEY_LIST_SHOW:
					// Suggestions that arrive after a search has started are dropped, so no
					// dropdown opens over a loading result page.
					if (!mLoading) {
						try {
							for (Iterator iterator = mSearchArrayList.iterator(); iterator.hasNext();) {
								String searchStr = (String) iterator.next();
								mAvailableSearchWordListAdapter.add(searchStr);
							}

							// Setting the adapter and calling showDropDown only if no popup is
							// open keeps one popup; failures in this block are ignored.
							mAutoCompleteTextView.onWindowFocusChanged(true);
							mAutoCompleteTextView.setAdapter(mAvailableSearchWordListAdapter);
							mAvailableSearchWordListAdapter.notifyDataSetChanged();
							if (!mAutoCompleteTextView.isPopupShowing()) {
								mAutoCompleteTextView.performCompletion();
								mAutoCompleteTextView.showDropDown();
							}

							if (msg.obj != null) {
								mAutoCompleteTextView.setText((String) msg.obj);
							}
							Editable s = mAutoCompleteTextView.getText();
							if (s != null) {
								mAutoCompleteTextView.setSelection(s.length());
							}

							// An empty filter makes the adapter show every item just added, not
							// only the items matching some older constraint.
							mAvailableSearchWordListAdapter.getFilter().filter("");
						} catch (Exception e) {

						}
					}
					break;
				case SEARCH_KEY_LIST_HIDE:
					try {
						mAutoCompleteTextView.dismissDropDown();
					} catch (Exception e) {
					}
					// HIDE always empties the adapter, so the SHOW that follows it in
					// sendAvailableKeywordsRequest starts from an empty list.
					mAvailableSearchWordListAdapter.clear();
					break;
				case SEARCH_KEY_LIST_CLICK:
					// Sent 500 ms after a dismiss, it lets hot-list taps through again; onDropShow
					// removes it if the dropdown reopens first.
					isLastDropDown = false;
				default:
					break;
				}
			}
		};
	}

	/**
	 * Reads the network type and resolution from the host activity before the first report call,
	 * which sends them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNetWorkTypeName = browserActivity.getNetWorkTypeName();
		mResolution = browserActivity.getResolution();
		// 上报数据
		ReportUtils.reportDC00547InSearch(mNetWorkTypeName, mResolution, "0", "0", "1", "", "");
	}

	/**
	 * Inflates the header that holds the history and hot-word bars; initHotKeyWords and
	 * initHistoryView read views from it, so this must run before onWebViewReady.
	 */
	public void buildContentView(Bundle savedInstanceState) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mNetWorkTypeName = browserActivity.getNetWorkTypeName();
		mResolution = browserActivity.getResolution();
		mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		mInActivity.overridePendingTransition(0, 0);
		mSearchHeader = inflater.inflate(R.layout.qr_search_layout_header, null);
		ReportUtils.reportDC00547InSearch(mNetWorkTypeName, mResolution, "0", "0", "1", "", "");
	}

	/**
	 * Builds the title bar; initHotSearchWordsList runs before setHint so the hint can be a cached
	 * hot word, not the default prompt.
	 */
	@TargetApi(Build.VERSION_CODES.ECLAIR)
	@Override
	public void buildTitleBar() {
		mSearchBar = LayoutInflater.from(mContext).inflate(R.layout.qr_search_title_layout, null);
		setTitleBar(mSearchBar);
		View backView = mSearchBar.findViewById(R.id.websearch_header_back);
		backView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (!backHandle()) {
					closeInput();
					finish();
				}
			}
		});
		// The suggestion list and adapter must exist before the listeners below, which read them
		// on the first text change.
		mSearchArrayList = new ArrayList<String>();
		mAvailableSearchWordListAdapter = new CustomArrayAdapter<String>(mContext, R.layout.qr_search_keyword_item, R.id.item_word);

		// 搜索输入框
		mAutoCompleteTextView = (AutoCompleteTextNoDividerView) mSearchBar.findViewById(R.id.searchBar);
		initHotSearchWordsList();
		mAutoCompleteTextView.setHint(getHotSearchWordsRandom());
		// The dropdown offset is 7 dp on screens wider than 480 px and 7.5 dp otherwise, converted
		// to pixels by Utility.dip2px.
		if (Constant.screenWidth > 480) {
			mAutoCompleteTextView.setDropDownVerticalOffset(Utility.dip2px(mContext, 7));
		} else {
			mAutoCompleteTextView.setDropDownVerticalOffset(Utility.dip2px(mContext, 7.5f));
		}
		try {
			// Reads the private mPopup field of the superclass and calls its setOnDismissListener
			// by reflection so onDismiss fires; any failure is ignored and the dropdown still
			// works without it.
			Field f = mAutoCompleteTextView.getClass().getSuperclass().getDeclaredField("mPopup");
			f.setAccessible(true);

			Object popupWindow = f.get(mAutoCompleteTextView);
			Method m = popupWindow.getClass().getMethod("setOnDismissListener",
					new Class[] { PopupWindow.OnDismissListener.class });
			m.invoke(popupWindow, this);

		} catch (Exception e) {

		}
		mAutoCompleteTextView.setOnDropShowListener(this);
		// Restores the previous text and puts the cursor at its end; a threshold of 1 lets a
		// single character start completion.
		mAutoCompleteTextView.setText(lastStringInSearchBar);
		mAutoCompleteTextView.setSelection(lastStringInSearchBar.length());
		mAutoCompleteTextView.setThreshold(1);
		// On finger up the cursor is shown and all text selected; returning false lets the view
		// handle the touch as usual.
		mAutoCompleteTextView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {

					mAutoCompleteTextView.setFocusable(true);
					mAutoCompleteTextView.setCursorVisible(true);
					String text = mAutoCompleteTextView.getText().toString();
					mAutoCompleteTextView.selectAll();
					if (text.length() > 0)
						searchClearButtonView.setVisibility(View.VISIBLE);
				}
				return false;
			}
		});

		mAutoCompleteTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
			}
		});

		// 设置item点击监听
		mAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The bounds check guards against the adapter being cleared between display and
				// tap.
				if (mAvailableSearchWordListAdapter != null && mAvailableSearchWordListAdapter.getCount() > position) {
					String selectText = mAvailableSearchWordListAdapter.getItem(position);
					// lastStringInSearchBar is set before setText, so the watcher sees equal text
					// and sends no new suggestion request for the chosen word.
					lastStringInSearchBar = selectText.trim();
					mAvailableSearchWordListAdapter.clear();
					mAutoCompleteTextView.setText(selectText.trim());

					// 数据采集
					ReportUtils.reportDC00547InSearch(mNetWorkTypeName, mResolution, "191", "0", "3", "", "");

					doSearch();

				}
			}
		});
		// Each change with new trimmed text requests suggestions; emptying the box instead returns
		// to the index and picks a new random hint.
		mAutoCompleteTextView.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				initSearchClearButtons();
				if (isTouchWebViewHotWord) {

					isTouchWebViewHotWord = false;// 因为玩家搜索会改变 EditText的内容所以需要屏蔽掉
				} else {
					// Comparing with the stored text skips changes that leave it the same, such as
					// setting the same word again.
					if (s != null && (lastStringInSearchBar == null || !lastStringInSearchBar.equals(s.toString()))) {
						lastStringInSearchBar = s.toString().trim();
						mAvailableSearchWordListAdapter.setKeyWord(lastStringInSearchBar);

						if (lastStringInSearchBar.length() > 0) {
							sendAvailableKeywordsRequest(lastStringInSearchBar);
						} else {

							showSearchIndex();
							mAutoCompleteTextView.requestFocus();
							mAutoCompleteTextView.setHint(getHotSearchWordsRandom());
						}

					}

				}

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// The adapter is emptied after every edit; only a later SEARCH_KEY_LIST_SHOW refills
			// it.
			public void afterTextChanged(Editable s) {
				mAvailableSearchWordListAdapter.clear();
			}
		});

		// Any of the listed IME actions submits the search and consumes the event; other actions
		// return false.
		mAutoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean result = false;
				switch (actionId) {
				case EditorInfo.IME_ACTION_UNSPECIFIED:
				case EditorInfo.IME_ACTION_GO:
				case EditorInfo.IME_ACTION_SEARCH:
				case EditorInfo.IME_ACTION_SEND:
				case EditorInfo.IME_ACTION_NEXT:
				case EditorInfo.IME_ACTION_DONE:
					doSearch();
					result = true;
					break;
				}

				return result;
			}
		});

		View searchBtn = mSearchBar.findViewById(R.id.search_btn);
		searchBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// objectId reports the input: "1" typed text, "2" an empty box with a hot-word
				// hint used, "0" an empty box showing the default prompt.
				String objectId = "0";
				String query = mAutoCompleteTextView.getText().toString().trim();

				if (TextUtils.isEmpty(query)) {
					// 点击了预置提示
					if (!mAutoCompleteTextView.getHint().equals(searchhitn)) {
						objectId = "2";
						query = mAutoCompleteTextView.getHint().toString();
					}
				} else {
					objectId = "1";
				}
				// doSearch reads the box itself; query here is only for the report.
				doSearch();
				// 点击Search
				ReportUtils.reportDC00547InSearch(mNetWorkTypeName, mResolution, "77", objectId, "16", "", query);
			}
		});

		// The clear button does not edit text itself: showSearchIndex sets the box to empty and
		// resets the page.
		searchClearButtonView = (ImageButton) mSearchBar.findViewById(R.id.clearTextBtn);
		searchClearButtonView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				showSearchIndex();
				mAutoCompleteTextView.requestFocus();
			}
		});

		// Sets the clear button's first visibility from the restored text.
		initSearchClearButtons();
	}

	public void buildLayout() {
		super.buildLayout(mOutActivity);
	}

	/**
	 * Builds the home views once the web view exists, then opens either the index or, if the
	 * intent carries a "key" extra, a search for it with the optional "origin" extra.
	 */
	@Override
	public void onWebViewReady() {
		super.onWebViewReady();
		mWebview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// initHotKeyWords must run first: it sets mHotWordBar and mHotWordsListView, which
		// initHistoryView and showSearchIndex use.
		initHotKeyWords();
		initHistoryView();
		showSearchIndex();
		String searchKey = mIntent.getStringExtra("key");
		String origin = mIntent.getStringExtra("origin");
		if (searchKey == null) {// 首页
			showSearchIndex();
			mAutoCompleteTextView.requestFocus();
		} else {
			// For a search passed by intent, history is hidden and the web view shown before the
			// load starts.
			mAutoCompleteTextView.setText(searchKey.trim());
			triggerHistory(false);
			triggerWebPage(true);
			loadSearchUrl(searchKey.trim(), origin);
		}
		// Both network requests are sent on each call, whatever the page state.
		sendHotWordsRequest();
		sendHotSearchWordsRequest();
	}

	/**
	 * 返回首界面
	 */
	private void showSearchIndex() {
		// Setting the text to empty also runs the text watcher; the fields are then reset so the
		// next entry is compared against an empty string.
		mAutoCompleteTextView.setText("");
		lastStringInSearchBar = "";
		mCurSearchStr = "";
		triggerWebPage(false);
		layoutHistoryView();
		// Scrolls the hot list back to its header and marks the index state, so back will close
		// the screen.
		mHotWordsListView.setSelection(0);
		mPageState = PAGESTATE_INDEX;
	}

	private void initHotKeyWords() {
		// The list fills the content area; the search header is added as a header view, so row
		// positions in onItemClick are offset by one.
		mHotWordsListView = new ListView(mContext);
		mHotWordsListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mHotWordsListView.setFadingEdgeLength(0);
		mHotWordsListView.setFastScrollEnabled(true);
		mHotWordsListView.setFocusableInTouchMode(true);
		mHotWordsListView.setScrollingCacheEnabled(false);
		mHotWordsListView.setSelector(com.veltadex.R.color.translucent);
		mHotWordsListView.setDivider(null);
		addContentView(mHotWordsListView);
		mHotWordBar = mSearchHeader.findViewById(R.id.hotWordsBar);
		mHotWordsList = new ArrayList<String>();
		mHotWordsListView.setOnItemClickListener(this);
		mHotWordsListView.addHeaderView(mSearchHeader);
		mHotWordAdapter = new HotWordAdapter(mInActivity);
		mHotWordsListView.setAdapter(mHotWordAdapter);
		// The adapter gets the list made here; sendHotWordsRequest later replaces mHotWordsList,
		// so showSearchHotword sets it again.
		mHotWordAdapter.setHotWords(mHotWordsList);
		mHotWordAdapter.notifyDataSetInvalidated();
	}

	/**
	 * Shows or hides the history bar, moves the hot-word bar to match, and shows or hides the
	 * content area via setContentViewShow.
	 */
	private void triggerHistory(boolean isShow) {
		mHistoryBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
		resizeHotWordBarMargin(isShow);
		setContentViewShow(isShow);
	}

	private void initHistoryView() {
		// History comes from the shared SearchHistoryHandle instance, so a clear or an add here
		// affects every user of that instance.
		mHistoryHandle = SearchHistoryHandle.getInstance();
		mHistoryBar = mSearchHeader.findViewById(R.id.historyBar);
		mClearView = mSearchHeader.findViewById(R.id.clearhistory);
		mHistoryView = (HistoryView) mSearchHeader.findViewById(R.id.history);
		mClearView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mHistoryHandle.clearHistory();
				layoutHistoryView();
			}
		});

		// One listener for all history chips: tapping a chip hides the keyboard, puts its text in
		// the box and searches it directly.
		mHistoryClick = new View.OnClickListener() {
			public void onClick(View v) {
				if (v instanceof TextView) {
					if (mInputMethodManager != null && mInputMethodManager.isActive()) {
						// 如果打开的话则关闭输入法
						mInputMethodManager.hideSoftInputFromWindow(mAutoCompleteTextView.getWindowToken(), 0);
					}

					// 点击了历史记录 上报数据
					ReportUtils.reportDC00547InSearch(mNetWorkTypeName, mResolution, "190", "0", "3", "", "");
					TextView tv = (TextView) v;
					String key = tv.getText().toString();
					mCurSearchStr = key;
					mAutoCompleteTextView.setText(key);
					if (mAutoCompleteTextView.hasFocus()) {
						mAutoCompleteTextView.clearFocus();
					}
					initSearchClearButtons();
					// loadSearchUrl also adds this key to history again, with a new timestamp.
					loadSearchUrl(key, null);
				}
			}
		};
		layoutHistoryView();
	}

	private void layoutHistoryView() {
		// triggerHistory(true) shows the content area; the last two lines then hide the history
		// bar when the list is empty.
		ArrayList<String> list = mHistoryHandle.getHistorys();
		triggerHistory(true);
		if (mHistoryView != null) {
			mHistoryView.removeAllViews();
			for (String history : list) {
				mHistoryView.addView(mHistoryView.makeTextView(history, mContext, mHistoryClick));
			}
		}
		mHistoryBar.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
		resizeHotWordBarMargin(list.size() > 0 ? true : false);
	}

	private void resizeHotWordBarMargin(boolean isBelow) {
		// The hot-word bar's top margin is 20 dp below history and 10 dp without it; at density
		// 2.0 that is 40 px or 20 px.
		int margin = isBelow ? 20 : 10;
		RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) mHotWordBar.getLayoutParams();
		rl.topMargin = (int) (margin * Constant.screen_density);
		mHotWordBar.setLayoutParams(rl);
	}

	/**
	 * Opens the detail page of a tapped hot book in a new browser activity, unless the suggestion
	 * dropdown has just been shown.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 联想下拉框刚显示过时忽略热词列表的点击
		if (isLastDropDown) {
			return;
		}

		if (mInputMethodManager != null && mInputMethodManager.isActive()) {
			// 如果打开的话则关闭输入法
			mInputMethodManager.hideSoftInputFromWindow(mAutoCompleteTextView.getWindowToken(), 0);
		}

		// Removes the header offset: with one header, the first hot book is tapped as position 1
		// and becomes 0.
		position = position - mHotWordsListView.getHeaderViewsCount();
		if (position >= 0 && position <= mHotWordAdapter.getCount()) {
			// Only rows with a matching RankBook open a page; the detail URL carries the bid and
			// origin, then goes through getToalUrl.
			if (mHotWordsRankList != null && mHotWordsRankList.size() > position) {
				RankBook book = mHotWordsRankList.get(position);
				ReportUtils.reportDC00547InSearch(mNetWorkTypeName, mResolution, "192", book.bid, "3", "1", book.origin);
				String url = ReaderUrlHelper.getUrlWithBid("veltadexBookDetails") + "&" + ServerUrl.getBookInfoDetailUrl(mContext, book.bid) + "&_from=searchNative&origin=" + book.origin;
				Intent i = new Intent(mInActivity, ReaderBrowserActivity.class);
				i.putExtra("item_type", 2);
				i.putExtra("com.qq.reader.WebContent", getToalUrl(url));
				mContext.startActivity(i);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		openInputOnResume();
	}

	/**
	 * Unregisters the listeners of all three network tasks so callbacks after a pause do not touch
	 * this screen.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (autoCompleteTask != null) {
			autoCompleteTask.unregisterNetTaskListener();
		}
		if (hotWordstask != null) {
			hotWordstask.unregisterNetTaskListener();
		}
		if (hotSearchWordstask != null) {
			hotSearchWordstask.unregisterNetTaskListener();
		}

	}

	/**
	 * Handles the codes sent by this class (502, 503, 505, 1006, 1007) and others such as 500 and
	 * 100004; it returns true only for handled codes.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		boolean handled = false;
		switch (msg.what) {
		case 500:
			// 这里点击了搜索页面上的热词
			String searchStr = (String) msg.obj;
			// A null word becomes empty and is not searched, but the message still counts as
			// handled.
			if (searchStr == null) {
				searchStr = "";
			}
			if (searchStr.trim().length() > 0) {
				isTouchWebViewHotWord = true;
				mAutoCompleteTextView.setText(searchStr);
				doSearch();
			}
			handled = true;
			break;
		case 502:
			// 页面开始加载
			if (mPageState == PAGESTATE_RESULT) {
				// Page load callbacks touch the home views only in result state; in index state
				// they are ignored.
				triggerHistory(false);

			}
			handled = true;
			break;
		case 503:
			// 页面加载完成
			if (mPageState == PAGESTATE_RESULT) {
				triggerWebPage(true);
				// Once a result page has loaded, a cache mode of 2 is switched back to -1.
				if (mWebview.getSettings().getCacheMode() == 2) {
					mWebview.getSettings().setCacheMode(-1);
				}
			}
			handled = true;
			break;
		// Sent by backHandle; it returns from the result page to the index.
		case 505:
			// 从结果页返回首界面
			showSearchIndex();
			handled = true;
			break;
		// Sent by the hot-book request: 1006 after a good parse refreshes the list, and 1007 shows
		// the network error toast.
		case 1006:
			showSearchHotword(true);
			handled = true;
			break;
		case 1007:
			ReaderToast.makeText(mContext, mSearchFailedMsg, Toast.LENGTH_SHORT).show();
			showSearchHotword(false);
			handled = true;
			break;
		// Opens the given URL in a new browser activity via openMoreDetail.
		case 100004:
			openMoreDetail((String) msg.obj);
			handled = true;
			break;
		default:
			break;
		}
		return handled;
	}

	private void showSearchHotword(boolean isOk) {
		// A failed request keeps the list the adapter already shows.
		if (isOk) {
			mHotWordAdapter.setHotWords(mHotWordsList);
			mHotWordAdapter.notifyDataSetChanged();
		}
	}

	public static void showSreachBar(Context context) {
		// Starts the browser activity with item_type 3 and its progress bar hidden.
		Intent intent = new Intent(context, ReaderBrowserActivity.class);
		intent.putExtra("item_type", 3);
		intent.putExtra("webview_hide_progress", true);
		context.startActivity(intent);
	}

	/**
	 * 输入框为空时隐藏清空按钮
	 */
	private void initSearchClearButtons() {
		// Does nothing until buildTitleBar has found the button.
		if (searchClearButtonView != null) {
			String searchStr = mAutoCompleteTextView.getText().toString();
			if (searchStr.length() > 0) {
				searchClearButtonView.setVisibility(View.VISIBLE);
			} else {
				searchClearButtonView.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void finish() {
		// Assumes the context is the host ReaderBrowserActivity; the transition override then runs
		// only when the SDK level parses to 5 or more.
		ReaderBrowserActivity browser = (ReaderBrowserActivity) mContext;
		browser.finish();

		try {
			if (Build.VERSION.SDK != null && Integer.valueOf(Build.VERSION.SDK).intValue() >= 5) {
				mInActivity.overridePendingTransition(0, 0);
			}
		} catch (Exception e) {

		}
	}

	protected void doSearch() {
		// When the box is empty and the hint is a hot word, the hint becomes the text: an empty
		// box with hint "X" searches "X", and an empty box with the default prompt shows the
		// empty-search toast.
		String key = mAutoCompleteTextView.getText().toString().trim();
		mCurSearchStr = key;
		if (TextUtils.isEmpty(key) && !mAutoCompleteTextView.getHint().equals(searchhitn)) {
			mAutoCompleteTextView.setText(mAutoCompleteTextView.getHint());
		}

		// Reads the text again because the hint may have just been copied into it.
		key = mAutoCompleteTextView.getText().toString().trim();
		if (key == null || key.length() <= 0) {
			ReaderToast.makeText(mContext, "搜索内容为空", Toast.LENGTH_SHORT).show();
		} else {
			if (mInputMethodManager != null && mInputMethodManager.isActive()) {
				// 如果打开的话则关闭输入法
				mInputMethodManager.hideSoftInputFromWindow(mAutoCompleteTextView.getWindowToken(), 0);
			}
			if (mAutoCompleteTextView.hasFocus()) {
				mAutoCompleteTextView.clearFocus();
			}
			// The keyboard is hidden and focus cleared before loading so the result page is not
			// covered.
			loadSearchUrl(key, null);
		}
	}

	private void loadSearchUrl(String key, String origin) {
		// The key is URL-encoded and the user preference is sent as type; origin is added only
		// when given.
		String surl = ReaderUrlHelper.getUrlWithBid("veltadexSearchResult") + "&" + ServerUrl.getSID(mContext.getApplicationContext()) + "&key=" + URLEncoder.encode(key) + "&type="
				+ SharedPrefrenceForQQ.getUserPref(mContext);
		if (origin != null)
			surl = surl + "&origin=" + origin;
		mLoading = true;
		// Every search is added to history with the current time before the page loads.
		SearchHistory sh = new SearchHistory(System.currentTimeMillis(), key);
		mHistoryHandle.addHistoryKeyWord(sh);
		mAutoCompleteTextView.setCursorVisible(false);
		searchClearButtonView.setVisibility(View.INVISIBLE);
		// Entering result state here makes the next page start and finish messages switch the home
		// views.
		mPageState = PAGESTATE_RESULT;
		load(surl);
	}

	public void changeSreachKey(final String key) {
		// Only acts while the search bar is not GONE, and posts setText to the UI thread so it can
		// be called from any thread.
		if (key != null && mSearchBar.getVisibility() != View.GONE) {
			mInActivity.runOnUiThread(new Runnable() {
				public void run() {
					mAutoCompleteTextView.setText(key);
				}
			});

		}
	}

	String getHotSearchWordsRandom() {
		String words;
		if (mHotSearchWorldList.size() == 0)
			words = searchhitn;
		else {
			// Math.random() is below 1, so n runs from 0 to size-1: with 4 words and 0.8 the index
			// is 3. Each chosen word is reported.
			int n = (int) (Math.random() * mHotSearchWorldList.size());
			words = mHotSearchWorldList.get(n);
			ReportUtils.reportDC00547InSearch(mNetWorkTypeName, mResolution, "214", "", "2", "", words);
		}
		return words;
	}

	void initHotSearchWordsList() {
		// The cached response is used only if it was stored for the current user preference; with
		// nothing stored the default -1 is compared instead.
		SharedPreferences HotSearchConfig = mContext.getSharedPreferences(HOTSEARCHWOLDS, Context.MODE_PRIVATE);
		int wordspef = HotSearchConfig.getInt(HOTSEARCHWOLDSPEF, -1);
		if (wordspef != SharedPrefrenceForQQ.getUserPref(mContext)) {// 偏好设置不一致就清空
			mHotSearchWorldList.clear();
		} else {

			String jsonresponse = HotSearchConfig.getString(HOTSEARCHWOLDSKEY, null);
			if (jsonresponse != null) {
				try {

					// The words are at data.key0.retBody.data.keywds; any parse error keeps the
					// current list.
					JSONObject jsonObject = (new JSONObject(jsonresponse)).getJSONObject("data").getJSONObject("key0").getJSONObject("retBody").getJSONObject("data");
					JSONArray searchwords = jsonObject.getJSONArray("keywds");
					int len = searchwords.length();
					mHotSearchWorldList.clear();
					for (int i = 0; i < len; i++) {
						mHotSearchWorldList.add(searchwords.getString(i));
					}
				} catch (Exception e) {
				}
			}
		}
	}

	private void sendHotSearchWordsRequest() {
		// Runs on a network callback: a non-empty response replaces the hint words and is cached
		// with the preference it was fetched for; an empty list or an error leaves the cache as it
		// is.
		hotSearchWordstask = new HotSearchWordsTask(new ReaderNetTaskListener() {
			public void onConnectionRecieveData(ReaderProtocolTask t, InputStream is, long bytesReceived) {
				try {
					String jsonresponse = Http.getString(is);
					JSONObject jsonObject = (new JSONObject(jsonresponse)).getJSONObject("data").getJSONObject("key0").getJSONObject("retBody").getJSONObject("data");
					JSONArray searchwords = jsonObject.getJSONArray("keywds");
					int len = searchwords.length();
					if (len != 0) {
						mHotSearchWorldList.clear();
						for (int i = 0; i < len; i++) {
							mHotSearchWorldList.add(searchwords.getString(i));
						}
						SharedPreferences HotSearchConfig = mContext.getSharedPreferences(HOTSEARCHWOLDS, Context.MODE_PRIVATE);
						// Two separate commits; the preference is written only after the JSON.
						HotSearchConfig.edit().putString(HOTSEARCHWOLDSKEY, jsonresponse).commit();

						HotSearchConfig.edit().putInt(HOTSEARCHWOLDSPEF, SharedPrefrenceForQQ.getUserPref(mContext)).commit();
					}

				} catch (Exception e) {

				}
			}

			public void onConnectionError(ReaderProtocolTask t, Exception exp) {

			}
		}, SharedPrefrenceForQQ.getUserPref(mContext), mContext);
		ReaderTaskHandler.getInstance().addTask(hotSearchWordstask);
	}

	private void sendHotWordsRequest() {
		// Parses results.rankBooks into parallel title and RankBook lists, then signals 1006, or
		// 1007 on any parse or connection error.
		hotWordstask = new SearchHotWordsTask(new ReaderNetTaskListener() {
			public void onConnectionRecieveData(ReaderProtocolTask t, InputStream is, long bytesReceived) {
				try {
					String jsonresponse = Http.getString(is);
					JSONObject jsonObject = (new JSONObject(jsonresponse)).getJSONObject("results");
					JSONArray books = jsonObject.getJSONArray("rankBooks");
					// A new title list is made each time, so the adapter must be given it again on
					// 1006.
					mHotWordsList = new ArrayList<String>();
					if (mHotWordsRankList != null) {
						mHotWordsRankList.clear();
					} else {
						mHotWordsRankList = new ArrayList<RankBook>();
					}
					if (books != null) {
						for (int i = 0; i < books.length(); i++) {
							mHotWordsList.add(books.getJSONObject(i).getString("title"));
							RankBook book = new RankBook(books.getJSONObject(i).getString("bid"), books.getJSONObject(i).getString("origin"));
							mHotWordsRankList.add(book);
						}
					}
					mHandler.sendEmptyMessage(1006);
				} catch (Exception e) {
					mHandler.sendEmptyMessage(1007);
				}
			}

			public void onConnectionError(ReaderProtocolTask t, Exception exp) {
				mHandler.sendEmptyMessage(1007);
			}
		}, SharedPrefrenceForQQ.getUserPref(mContext), mContext);
		ReaderTaskHandler.getInstance().addTask(hotWordstask);
	}

	/**
	 * Sends one suggestion request per call; autoCompleteTask holds only the latest, which onPause
	 * unregisters.
	 */
	private void sendAvailableKeywordsRequest(String key) {
		if (key != null && key.length() > 0) {
			autoCompleteTask = new SearchAutoCompleteTask(new ReaderNetTaskListener() {
				public void onConnectionRecieveData(ReaderProtocolTask t, InputStream is, long bytesReceived) {
					try {
						String jsonresponse = Http.getString(is);
						// Suggestions are at data.key0.retBody.data, with the queried "key" and a
						// "list" of strings.
						JSONObject childObj = (new JSONObject(jsonresponse)).getJSONObject("data").getJSONObject("key0").getJSONObject("retBody").getJSONObject("data");
						String searchKey = childObj.getString("key");
						// Reads the shared fields once so the check below compares one snapshot of
						// them.
						String lastStringInBar = lastStringInSearchBar;
						String curSearchStr = mCurSearchStr;

						// Drops stale replies: the key must equal the current box text and must
						// not be the search already running.
						if (searchKey != null && searchKey.equals(lastStringInBar) && !searchKey.equals(curSearchStr)) {
							mSearchArrayList.clear();
							// HIDE is queued before SHOW, so the old dropdown is cleared before
							// the new list is shown.
							mSearchKeyListHandler.sendEmptyMessage(SEARCH_KEY_LIST_HIDE);
							JSONArray jsonArray = childObj.getJSONArray("list");
							for (int i = 0; i < jsonArray.length(); i++) {
								String searchResult = jsonArray.getString(i);
								mSearchArrayList.add(searchResult);
							}
							if (mSearchArrayList != null && mSearchArrayList.size() > 0) {
								mSearchKeyListHandler.sendEmptyMessage(SEARCH_KEY_LIST_SHOW);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				public void onConnectionError(ReaderProtocolTask t, Exception exp) {
				}
			}, key, mContext);
			ReaderTaskHandler.getInstance().addTask(autoCompleteTask);
		}
	}

	/**
	 * Asks the input method manager to show the keyboard for the box's window.
	 */
	private void openInput() {
		if (mInputMethodManager != null) {
			mInputMethodManager.showSoftInputFromInputMethod(mAutoCompleteTextView.getWindowToken(), 0);
		}
	}

	private void openInputOnResume() {
		// 添加获取焦点代码防止输入法无法弹出
		mAutoCompleteTextView.setFocusable(true);
		// Requests focus first, then shows the keyboard 500 ms later on a handler of the calling
		// thread.
		mAutoCompleteTextView.setFocusableInTouchMode(true);
		mAutoCompleteTextView.requestFocus();
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			public void run() {
				mInputMethodManager.showSoftInput(mAutoCompleteTextView, 0);
			}
		}, 500);

	}

	private void closeInput() {
		if (mInputMethodManager != null && mInputMethodManager.isActive()) {
			// 如果打开的话则关闭输入法
			mInputMethodManager.hideSoftInputFromWindow(mAutoCompleteTextView.getWindowToken(), 0);
		}
	}

	/**
	 * Hides the keyboard if active when the screen stops.
	 */
	@Override
	public void onStop() {
		if (mInputMethodManager != null && mInputMethodManager.isActive()) {
			mInputMethodManager.hideSoftInputFromWindow(mAutoCompleteTextView.getWindowToken(), 0);
		}
	}

	/**
	 * INVISIBLE keeps the web view's space in the layout, unlike GONE.
	 */
	private void triggerWebPage(boolean isShow) {
		mWebview.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// For "sms:12345?body=hi" the '?' is at 9, the address is "12345" and the body starts six
		// characters after '?', the length of "?body=", giving "hi".
		if (url != null && url.toLowerCase().startsWith("sms:")) {
			int seperatorIndex = url.indexOf("?");
			String address = null;
			String body = null;
			if (seperatorIndex != -1) {
				address = url.substring(4, seperatorIndex);
				if (seperatorIndex + 6 <= url.length()) {
					body = url.substring(seperatorIndex + 6, url.length() /* ?body= */);
				}
			}
			// The intent opens the full URI; the extras and SMS type are added only when both
			// parts were parsed.
			Uri smsToUri = Uri.parse(url);
			Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
			if (address != null && body != null) {
				sendIntent.putExtra("sms_body", body);
				sendIntent.putExtra("address", address);
				sendIntent.setType("vnd.android-dir/mms-sms");
			}
			mContext.startActivity(sendIntent);
		} else
			view.loadUrl(url);
		// Every URL is handled here, either by the SMS intent or by loading it in the view.
		return true;
	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Forwards page start as 502, used by handleMessage in result state.
		mHandler.sendEmptyMessage(502);
	}

	public void onPageFinished(WebView view, String url) {
		// Clears mLoading before sending 503, so suggestions may show again once a result page has
		// loaded.
		mLoading = false;
		mHandler.sendEmptyMessage(503);
	}

	/**
	 * Keeps the plugin list and host references and adds the seven JavaScript bridge plugins used
	 * by result pages.
	 */
	@Override
	public void initPlugins(ArrayList<WebViewPlugin> mPluginList, ReaderBaseActivity context, PluginInterface mInterface) {
		this.mPluginList = mPluginList;
		this.mReaderBaseActivity = context;
		this.mPluginInterface = mInterface;
		mPluginList.add(new JSReadOnlineForQQ());
		mPluginList.add(new JSContentForQQ());
		mPluginList.add(new JSPay());
		mPluginList.add(new JSToast());
		mPluginList.add(new JSAPP());
		mPluginList.add(new JSAddToBookShelf());
		mPluginList.add(new JSBookDir());
	}

	public String getToalUrl(String url) {
		if (url == null)
			url = ReaderUtils.getLoadUrl(url);
		else if (url.toLowerCase() == null || (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("file:///")))
			url = ReaderUtils.getLoadUrl(url);
		// A URL that already starts with one of those prefixes is returned unchanged.
		return url;
	}

	/**
	 * Normalizes the URL into mUrl and posts the load to the web view's queue; the runnable reads
	 * mUrl when it runs.
	 */
	private void load(String url) {
		mUrl = url;
		mUrl = getToalUrl(mUrl);
		// NAME is replaced by the URL being loaded.
		NAME = mUrl;
		if (mWebview != null && url != null) {
			mWebview.post(new Runnable() {
				public void run() {
					mWebview.loadUrl(mUrl);
				}
			});
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed: in result state it returns to the index, otherwise it hides the
		// keyboard and closes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!backHandle()) {
				closeInput();
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onBackPressed() {
		// Returns to the index in result state; otherwise it does nothing.
		if (backHandle()) {
			return;
		}
	}

	/**
	 * 返回
	 * 
	 */
	private boolean backHandle() {
		// Returns true only in result state after sending 505; callers close the screen when it
		// returns false.
		boolean back = false;
		if (mPageState == PAGESTATE_RESULT) {
			mHandler.sendEmptyMessage(505);
			back = true;
		}
		return back;
	}

	/**
	 * dismiss
	 */
	public void onDismiss() {
		// Hides the mask and, after 500 ms, clears isLastDropDown through SEARCH_KEY_LIST_CLICK.
		if (maskView.getVisibility() == View.VISIBLE) {
			maskView.setVisibility(View.GONE);
		}
		mSearchKeyListHandler.sendEmptyMessageDelayed(SEARCH_KEY_LIST_CLICK, 500);
	}

	/**
	 * show
	 */
	@Override
	public void onDropShow() {
		// Shows the mask behind the dropdown and cancels a pending clear so hot-list taps stay
		// blocked while it is open.
		if (maskView.getVisibility() == View.GONE) {
			maskView.setVisibility(View.VISIBLE);
		}
		isLastDropDown = true;
		mSearchKeyListHandler.removeMessages(SEARCH_KEY_LIST_CLICK);
	}

	private void openMoreDetail(String url) {
		Intent i = new Intent();
		i.setClass(mContext, ReaderBrowserActivity.class);
		// Opens the URL with item_type 3 and the launch connect flag set.
		i.putExtra("item_type", 3);
		i.putExtra("com.qq.reader.WebContent", url);
		i.putExtra("params_remote_connect_at_launch", true);
		mContext.startActivity(i);
	}

	/**
	 * One hot-book row: the bid builds the detail URL and origin is sent with it and with the
	 * click report.
	 */
	public class RankBook {
		public String bid = "";
		public String origin = "";

		public RankBook(String id, String o) {
			bid = id;
			origin = o;
		}
	}

}
