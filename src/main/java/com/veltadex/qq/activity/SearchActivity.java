package com.veltadex.qq.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.veltadex.AppConfig;
import com.veltadex.BookUtils;
import com.veltadex.R;
import com.veltadex.BrowserDownloadListener;
import com.veltadex.common.BookRouter;
import com.veltadex.common.readertask.ReaderTaskHandler;
import com.veltadex.offline.JsMessageCenter;
import com.veltadex.offline.OfflineBaseActivity;
import com.veltadex.offline.OfflineItem;
import com.veltadex.offline.OfflineJSInterface;
import com.veltadex.qq.MsgType;
import com.veltadex.qq.cservice.search.HistoryView;
import com.veltadex.qq.cservice.search.HotWordAdapter;
import com.veltadex.qq.cservice.search.HotWordsStore;
import com.veltadex.qq.cservice.search.SearchHistory;
import com.veltadex.qq.cservice.search.SearchHistoryHandle;
import com.veltadex.qq.cservice.search.SearchSuggestTask;
import com.veltadex.qq.cservice.search.SearchTagTask;
import com.veltadex.qq.view.ListenToInputMethodView;
import com.veltadex.qq.view.RotatedImage;
import com.veltadex.qq.web.js.JSAddToBookShelf;
import com.veltadex.qq.web.js.JSContentForQQ;
import com.veltadex.qq.web.js.JSGoToWeb;
import com.veltadex.qq.web.js.JSReadOnlineForQQ;
import com.veltadex.qq.web.js.JSSendSMS;
import com.veltadex.qq.web.js.JSUpdate;
import com.veltadex.view.QQWebView;
import com.veltadex.view.ReaderToast;
import com.veltadex.web.KeywordAdapter;
import com.veltadex.web.js.JSAPP;
import com.veltadex.web.js.JSBookDir;
import com.veltadex.web.js.JSDownLoad;
import com.veltadex.qq.web.js.JSLogin;
import com.veltadex.web.js.JSPay;
import com.veltadex.web.js.JSToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

public class SearchActivity extends OfflineBaseActivity implements
		OnItemClickListener {

	SearchSuggestTask suggestTask;
	SearchTagTask hotWordsTask;
	String targetUrl;

	String lastKeyword;
	ArrayList hotWords;
	HistoryView hotWordsView;
	private ListenToInputMethodView inputView;
	Handler uiHandler;
	AutoCompleteTextView searchBar;
	ArrayList suggestions;
	private ViewGroup searchBarContainer;
	ImageButton clearButton;

	String keyword = "";

	String[] searchTypes = { "书名", "作者" };
	String searchHint = "请输入书名或者作者名";

	InputMethodManager inputMethodManager = null;

	private String currentUrl = "SearchActivity";

	volatile boolean searching = false;
	boolean queryRestored = false;

	KeywordAdapter suggestAdapter;

	private View hotWordsHeader = null;

	private final String noMoreHotWords = "没有更多热词了";
	RotatedImage hotWordsLoading;
	private TextView hotWordsTrigger;
	private View.OnClickListener hotWordClickListener = null;

	private View historyBar = null;
	private View historyDivider = null;
	private ListView historyList = null;
	private TextView clearHistoryButton = null;
	private HotWordAdapter historyAdapter = null;
	SearchHistoryHandle historyManager = null;

	private final int idleState = 1000;
	private final int webState = 1001;
	private int searchState = idleState;
	Handler searchHandler = new SearchHandler(this);

	private JSLogin loginJs = new JSLogin(this);

	/**
	 * 搜索
	 * 
	 * @param keyword
	 *            搜索关键字
	 * @param origin
	 *            该串产生的来源
	 */
	void search(String keyword, String origin) {
		String url = "searchResult.html?" + BookRouter.buildQueryParams(this) + "&key="
				+ URLEncoder.encode(keyword);

		if (origin != null) {
			url += "&origin=" + URLEncoder.encode(origin);
		}

		searching = true;
		long now = System.currentTimeMillis();
		SearchHistory record = new SearchHistory(now, keyword);
		historyManager.addHistoryKeyWord(record);
		searchBar.setCursorVisible(false);
		clearButton.setVisibility(View.INVISIBLE);
		searchState = webState;
		if (url != null
				&& (url.toLowerCase().startsWith("http://") || url
						.toLowerCase().startsWith("file:///"))) {
			targetUrl = url;
		} else {
			targetUrl = resolveUrl(url);
		}

		currentUrl = targetUrl;
		if (webView != null) {
			if (url != null) {
				webView.post(new LoadUrlTask(this));
			}
		}
	}

	private void setHistoryVisible(boolean visible) {
		historyBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		historyList.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 根据输入内容拉取联想词
	 */
	void requestSuggestions(String text) {
		if (text != null && text.length() > 0) {
			suggestTask = new SearchSuggestTask(new SuggestCallback(this), text, getContext());
			ReaderTaskHandler.getInstance().addTask(suggestTask);
		}
	}

	private void showHotWords(boolean refreshHotWordsView) {
		hotWordsLoading.stop();
		hotWordsLoading.setVisibility(View.INVISIBLE);
		hotWordsView.setVisibility(View.VISIBLE);
		if (refreshHotWordsView) {
			refreshHotWordViews();
			hotWordsView.requestLayout();
		}
	}

	private void setWebVisible(boolean visible) {
		webView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	final void resetSearch() {
		searchBar.setText("");
		keyword = "";
		setWebVisible(false);
		refreshHistory();
		historyList.setSelection(0);
		searchState = idleState;
	}

	final void refreshHistory() {
		ArrayList list = historyManager.getHistorys();
		if (list.size() > 0) {
			setHistoryVisible(true);
			historyList.setHeaderDividersEnabled(true);
			historyBar.setVisibility(View.VISIBLE);
			historyDivider.setVisibility(View.VISIBLE);
			hotWordsView.setMaxRaw(HistoryView.WITHHISTORY_RAW);
		} else {
			historyList.setHeaderDividersEnabled(false);
			historyBar.setVisibility(View.INVISIBLE);
			historyDivider.setVisibility(View.INVISIBLE);
			hotWordsView.setMaxRaw(HistoryView.NOHISTORY_RAW);
		}
		historyAdapter.setHotWords(list);
		historyAdapter.notifyDataSetInvalidated();
	}

	final void updateClearButton() {
		if (clearButton != null) {
			int textLength = searchBar.getText().toString().length();
			if (textLength > 0) {
				clearButton.setVisibility(View.VISIBLE);
			} else {
				clearButton.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void refreshHotWordViews() {
		if (hotWordsView != null) {
			hotWordsView.removeAllViews();
			Iterator wordIterator = hotWords.iterator();
			while (wordIterator.hasNext()) {
				String word = (String) wordIterator.next();
				View wordView = hotWordsView.makeTextView(word, this,
						hotWordClickListener);
				hotWordsView.addView(wordView);
			}
		}
	}

	final void hideKeyboard() {
		if (inputMethodManager != null && inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(
					searchBar.getWindowToken(), 0);
		}
	}

	private boolean handleBack() {
		boolean handled = false;
		if (this.searchState == webState) {
			this.uiHandler.sendEmptyMessage(505);
			handled = true;
		}
		return handled;
	}

	/**
	 * 为自定义WebView添加Javascript接口
	 * 
	 * @param webview
	 */
	@Override
	protected final void addJsInterfaces(WebView webview) {
		super.addJsInterfaces(webview);

		// 添加回调接口，也可以重写该方法，通过addInterface进行添加
		jsBridge.addInterface(new JSDownLoad(this), "downloadbook");
		jsBridge.addInterface(new JSReadOnlineForQQ(this), "readonline");
		jsBridge.addInterface(this.loginJs, "readerlogin");
		jsBridge.addInterface(new JSContentForQQ(this), "JSContent");
		jsBridge.addInterface(new JSUpdate(this), "JSUpdate");
		jsBridge.addInterface(new JSSendSMS(this), "sendvip");
		jsBridge.addInterface(new JSPay(this, webView), "pay");
		jsBridge.addInterface(new JSToast(this), "JSToast");
		jsBridge.addInterface(new JSGoToWeb(this), "JSGoToWeb");
		jsBridge.addInterface(new JSAPP(this), "JSApp");
		jsBridge.addInterface(new JSAddToBookShelf(this), "JSAddToShelf");
		jsBridge.addInterface(new JSBookDir(this), "bookdir");

		OfflineJSInterface offlineInterface = new OfflineJSInterface(this.getApplicationContext(), uiHandler, currentUrl);
		jsBridge.addInterface(offlineInterface, "mclient");
	}

	/**
	 * 自定义消息处理，处理后交给父类继续处理
	 * 
	 * @param msg
	 * @return 父类的处理结果
	 */
	@Override
	protected final boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 505: {
			resetSearch();
			break;
		}
		case 500: {
			String newSearchKey = (String) msg.obj;
			if (newSearchKey == null) {
				newSearchKey = "";
			}
			if (newSearchKey.trim().length() > 0) {
				queryRestored = true;
				searchBar.setText(newSearchKey);

				// 自动发起搜索
				performSearch();
			}
			break;
		}
		case MsgType.MESSAGE_WEB_SEARCH_START: {
			if (searchState == webState) {
				setHistoryVisible(false);
			}
			break;
		}
		case MsgType.MESSAGE_WEB_SEARCH_FINISHED: {
			if (searchState == webState) {
				setWebVisible(true);
				if (webView.getSettings().getCacheMode() == WebSettings.LOAD_NO_CACHE) {
					webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
				}
			}
			break;
		}
		case 1006: {
			showHotWords(true);
			break;
		}
		case 1007: {
			ReaderToast.makeText(this, noMoreHotWords, 0).show();
			showHotWords(false);
			break;
		}
		case 1004:
		case 90004: {
			this.searching = false;
			OfflineItem item = (OfflineItem) msg.obj;
			this.webView.loadUrl("javascript:" + item.getFirst()
					+ "(" + item.getSecond() + ")");
			break;
		}
		default:
			break;
		}
		return super.handleMessage(msg);
	}

	protected final void setWebViewListeners() {
		webView.setDownloadListener(new BrowserDownloadListener(this));
		webView.setWebViewClient(new SearchWebViewClient(this));
	}

	protected final void setWebChromeListener() {
		webView.setWebChromeClient(new SearchWebChromeClient(this));
	}

	protected final void onPageReset() {
	}

	/**
	 * 执行搜索
	 */
	protected final void performSearch() {
		String kw = this.searchBar.getText().toString().trim();
		this.lastKeyword = kw;
		if (kw != null && kw.length() > 0) {
			// 隐藏键盘
			if (this.inputMethodManager != null && this.inputMethodManager.isActive()) {
				this.inputMethodManager.hideSoftInputFromWindow(this.searchBar.getWindowToken(), 0);
			}

			if (this.searchBar.hasFocus()) {
				this.searchBar.clearFocus();
			}

			// 开启搜索
			this.search(kw, null);

		} else {
			ReaderToast.makeText(SearchActivity.this, "搜索内容为空", 0).show();
		}
	}

	@Override
	public void finish() {
		super.finish();
		try {
			if (Build.VERSION.SDK != null && Integer.valueOf(Build.VERSION.SDK).intValue() >= 5) {
				overridePendingTransition(0, 0);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onBackPressed() {
		if (!handleBack()) {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(1);

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		inputView = (ListenToInputMethodView) inflater
				.inflate(R.layout.qr_search_index_layout, null);

		uiHandler = this.getHandler();

		setContentView(inputView);
		View eventFinder = inputView;

		inputMethodManager = (InputMethodManager) getSystemService("input_method");
		searchBarContainer = (ViewGroup) eventFinder
				.findViewById(R.id.websearchBar);

		webView = (QQWebView) this.findViewById(R.id.searchwebView);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		eventFinder.findViewById(R.id.websearch_header_back).setOnClickListener(new BackClickListener(this));

		suggestions = new ArrayList();
		suggestAdapter = new KeywordAdapter(this);
		searchBar = (AutoCompleteTextView) eventFinder.findViewById(R.id.searchBar);
		searchBar.setHint(searchHint);

		if (AppConfig.screenWidth > 480) {
			searchBar.setDropDownVerticalOffset(BookUtils.dip2px(this, 7.0F));
		} else {
			searchBar.setDropDownVerticalOffset(BookUtils.dip2px(this, 7.5F));
		}

		searchBar.setDropDownBackgroundResource(R.drawable.autocomplete_dropdown_bg);
		searchBar.setText(keyword);
		searchBar.setSelection(keyword.length());
		searchBar.setThreshold(1);
		searchBar.setOnTouchListener(new SearchTouchListener(this));
		searchBar.setOnFocusChangeListener(new SearchFocusListener(this));
		searchBar.setOnItemClickListener(new SuggestItemClickListener(this));
		searchBar.addTextChangedListener(new SearchTextWatcher(this));
		searchBar.setOnEditorActionListener(new SearchEditorActionListener(this));

		View searchBtn = eventFinder.findViewById(R.id.search_btn);
		searchBtn.setOnClickListener(new SearchSubmitClickListener(this));

		clearButton = (ImageButton) eventFinder.findViewById(R.id.clearTextBtn);
		clearButton.setOnClickListener(new ClearClickListener(this));

		updateClearButton();

		overridePendingTransition(0, 0);

		addJsInterfaces(webView);
		setWebViewListeners();
		setWebChromeListener();

		JsMessageCenter.getInstance(getApplicationContext()).register(uiHandler, currentUrl);

		hotWordsHeader = inflater.inflate(R.layout.qr_search_layout_header, null);
		this.hotWordsView = (HistoryView) hotWordsHeader.findViewById(R.id.hotWords);
		this.hotWords = HotWordsStore.load(this.getContext());
		this.hotWordClickListener = new HotWordClickListener(this);
		this.refreshHotWordViews();
		hotWordsTrigger = (TextView) hotWordsHeader.findViewById(R.id.hotWordsTrigger);
		hotWordsTrigger.setOnClickListener(new HotWordsTriggerListener(this));
		this.hotWordsLoading = (RotatedImage) hotWordsHeader.findViewById(R.id.hotwords_loading);

		historyManager = SearchHistoryHandle.getInstance();
		historyDivider = hotWordsHeader.findViewById(R.id.divider);
		historyBar = hotWordsHeader.findViewById(R.id.historyBar);
		clearHistoryButton = (TextView) hotWordsHeader.findViewById(R.id.clearhistory);
		clearHistoryButton.setOnClickListener(new ClearHistoryListener(this));

		historyList = (ListView) this.findViewById(R.id.historylist);
		historyList.setOnItemClickListener(this);

		historyList.addHeaderView(this.hotWordsHeader);
		historyAdapter = new HotWordAdapter(this);
		historyList.setAdapter(historyAdapter);

		this.refreshHistory();
		this.resetSearch();

		Intent intent = this.getIntent();
		String data = intent.getStringExtra("key");
		String origin = intent.getStringExtra("origin");
		if (data == null) {
			resetSearch();
			searchBar.requestFocus();
		} else {
			searchBar.setText(data.trim());
			setHistoryVisible(false);
			setWebVisible(true);
			search(data.trim(), origin);
		}
	}

	@Override
	public void onDestroy() {
		if (this.jsBridge != null) {
			this.jsBridge.release();
		}
		JsMessageCenter.getInstance(getApplicationContext())
				.unregister(currentUrl);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		if (this.inputMethodManager != null && this.inputMethodManager.isActive()) {
			this.inputMethodManager.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
		}

		int index = pos - historyList.getHeaderViewsCount();
		if (index >= 0 && index <= this.historyAdapter.getCount()) {
			String key = (String) historyAdapter.getItem(index);
			this.lastKeyword = key;
			searchBar.setText(key);

			if (searchBar.hasFocus()) {
				searchBar.clearFocus();
			}

			updateClearButton();
			search(key, null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == 4) {

			// handleBack():WebView是否点击后退
			if (!handleBack()) {
				hideKeyboard();
				finish();
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (suggestTask != null) {
			ReaderTaskHandler.getInstance().removeTask(suggestTask);
		}
		if (this.hotWordsTask != null) {
			ReaderTaskHandler.getInstance().removeTask(this.hotWordsTask);
		}
	}

	@Override
	protected void onStop() {
		if (this.inputMethodManager != null && this.inputMethodManager.isActive()) {
			this.inputMethodManager.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
		}
		super.onStop();
	}
}
