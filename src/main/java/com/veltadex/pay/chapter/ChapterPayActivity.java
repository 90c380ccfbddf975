/*
 * Shows a book's chapters grouped in an expandable list, lets the user select chapters, pays for
 * the unpaid ones and downloads them in a batch. onCreate starts an OnlineChapterFetcher. Its
 * results, like the ChapterPayCallback events from the ChapterBatchDownloader, arrive as messages
 * through the UI handler, and handleMessage dispatches them by code. The adapter holds the
 * selection: updateBottomBar turns its count, price and discount into the bottom bar state, and
 * payAndDownload splits it into all and unpaid chapter ids. Static helpers that take the activity
 * give the listener classes in package unnamed access to its fields and actions.
 */
package com.veltadex.pay.chapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltadex.AppConfig;
import com.veltadex.R;
import com.veltadex.ReaderBaseActivity;
import com.veltadex.common.AccountUtils;
import com.veltadex.mark.BookmarkManager;
import com.veltadex.online.ChapterListInfo;
import com.veltadex.online.OnlineChapterFetcher;
import com.veltadex.online.OnlineTag;
import com.veltadex.pay.chapter.adapter.ChapterPayAdapter;
import com.veltadex.pluginterface.ReaderToast2;
import com.veltadex.qq.TicketManager;
import com.veltadex.stat.DownloadStats;
import com.veltadex.view.AlertDialog;
import com.veltadex.view.ProgressDialogMe;
import com.veltadex.view.ReaderToast;
import com.veltadex.web.js.JSPay;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ChapterGroupToggleListener;
import unnamed.ChapterPayCheckAllListener;
import unnamed.ChapterPayChildClickListener;
import unnamed.ChapterPayGroupClickListener;
import unnamed.DialogCancelListener;
import unnamed.DialogOkListener;
import unnamed.DownloadFailCancelListener;
import unnamed.GoOnCancelListener;
import unnamed.PayResultReceiver;
import unnamed.ShortcutOkListener;

/**
 * 章节下载页面：章节显示，支付和下载
 * 
 */
public class ChapterPayActivity extends ReaderBaseActivity implements ChapterPayCallback {
	ExpandableListView chapterList;
	ChapterPayAdapter adapter;
	Context context;
	TextView selectAllButton;
	String selectAllText, cancelText;
	LinearLayout loadingLayout;
	ProgressBar progressBar;
	private TextView errorText;
	private Button retryButton;
	RelativeLayout emptyLayout;
	private View bottomBar = null;
	private TextView bottomText = null;
	private View priceInfo = null;
	private TextView discountText = null;
	private TextView originalText = null;

	private View downloadButton = null;
	private View downloadMask = null;

	private AlertDialog errorDialog = null;

	// 客户端提示信息
	private ReaderToast2 toast3;
	private static final int TOAST_DURATION = 1000;
	/**
	 * Chapter ids of the whole current selection and of its unpaid part, held as Integer values;
	 * both are cleared and refilled on each paying call of payAndDownload.
	 */
	List allChapterIds = new ArrayList();
	List unpaidChapterIds = new ArrayList();
	/**
	 * Read from the launching intent in onCreate; supplies the book id and the current chapter.
	 */
	OnlineTag onlineTag = null;
	/** 进度对话框 */
	private ProgressDialogMe progressDialog;

	/**
	 * Set in onCreate and in reloadChapters, and set back to null by cancelLoader once loading
	 * finishes or fails.
	 */
	OnlineChapterFetcher loader;
	ChapterBatchDownloader downloader;

	/** 加载成功 */
	public static final int MESSAGE_LOADER_FINISH = 20000;
	/** 加载失败 */
	public static final int MESSAGE_LOADER_ERROR = 20001;
	/** 支付成功，询问是否继续 */
	public static final int MESSAGE_PAYFINSIH_AND_DOWNLOADED = 20005;
	/** 支付成功 */
	public static final int MESSAGE_PAYFINSIH = 20004;
	/** 支付失败 */
	public static final int MESSAGE_PAYFAILED = 20006;
	/** 下载完毕 */
	public static final int MESSAGE_DOWNLOADED = 20007;
	/** 下载失败 */
	public static final int MESSAGE_DOWNLOADFAILED = 20008;
	public static final int MESSAGE_DOWNLOADSTART = 20009;

	/**
	 * Becomes true after the first successful chapter load, after which a later load error leaves
	 * the list on screen.
	 */
	private boolean loaded = false;

	/** 未知错误 */
	private static final int ALERT_UNKNOWN_ERROR = 1000;
	/** 提示充值 */
	private static final int ALERT_RETRY = 1001;
	/** 询问是否继续支付剩下的章节 */
	private static final int ALERT_GO_ON = 1002;

	private static final int ALERT_SHORTCUT_FAILED = 1003;

	/**
	 * Registered in onResume for the download success and failure actions, and unregistered in
	 * onPause.
	 */
	private BroadcastReceiver receiver = new PayResultReceiver(this);

	/**
	 * The alert last built by showAlert, which is cancelled whenever a new one is opened.
	 */
	private Dialog dialog = null;

	/**
	 * Cancels any alert still showing, then builds one for the given id with the message from
	 * args, or an empty message when args is null; an unknown id shows nothing. ALERT_GO_ON reads
	 * args without a null check, so it needs a ChapterPayResult stored under the same key that
	 * handleMessage uses.
	 */
	private void showAlert(int id, final Bundle args) {

		String message = (args != null) ? args.getString("message") : "";

		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
			dialog = null;
		}

		switch (id) {
		case ALERT_RETRY:
			dialog = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(
					R.string.dialog_shortcut_title).setMessage(message).setPositiveButton(R.string.charge,
					new ChargeClickListener(this, args)).setNegativeButton(R.string.alert_dialog_cancel,
					new DialogCancelListener(this)).create();
			break;
		case ALERT_UNKNOWN_ERROR:
			dialog = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(
					R.string.dialog_shortcut_title).setMessage(message).setPositiveButton(R.string.alert_dialog_ok,
					new DialogOkListener(this)).create();
			break;
		case ALERT_SHORTCUT_FAILED:
			dialog = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(
					R.string.dialog_shortcut_title).setMessage(message).setPositiveButton(R.string.alert_dialog_ok,
					new ShortcutOkListener(this)).create();
			break;
		case ALERT_GO_ON:
			dialog = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(
					R.string.dialog_shortcut_title).setMessage(message).setPositiveButton(R.string.confirm_go_on,
					new GoOnClickListener(this, (ChapterPayResult) args .getSerializable("com.qq.reader.pay.ChapterPayResult")))
					.setNegativeButton(R.string.alert_dialog_cancel, new GoOnCancelListener(this)).create();
			break;
		}
		// No dialog is shown once the activity is finishing.
		if (dialog != null && !isFinishing())
			dialog.show();
	}

	/** 本书没有书签时启动后台任务 */
	final synchronized void loadBookmarkIfMissing() {
		// The book id in onlineTag must parse as a long, otherwise Long.parseLong throws
		// NumberFormatException.
		if (BookmarkManager.getInstance().getBookmark(Long.parseLong(onlineTag.getBookId())) == null)
			new Thread(new BookmarkLoadTask(this)).start();
	}

	/**
	 * Only the 29999 case returns true; every other case, known or not, reaches the return false
	 * at the end.
	 */
	@Override
	protected final boolean handleMessage(Message message) {
		switch (message.what) {
		case MESSAGE_LOADER_FINISH: {
			progressBar.setVisibility(View.GONE);

			chapterInfo = (ChapterListInfo) message.obj;

			adapter.loadBook(chapterInfo);
			adapter.notifyDataSetChanged();
			loadingLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.GONE);
			chapterList.setVisibility(View.VISIBLE);
			// Detaches and drops the loader now that its data has arrived.
			cancelLoader();
			// Picks the group that holds the current chapter. With a page size of 20 and current
			// chapter 45, pos is 45 / 20 = 2, then it is clamped to the last group, so with two
			// groups it becomes 1. A page size of zero or less falls back to 20, which avoids a
			// division by zero.
			int nPerPage = chapterInfo.getPageSize();
			if (nPerPage <= 0) {
				nPerPage = 20;
			}
			int pos = onlineTag.getCurChapter() / nPerPage;
			if (pos >= adapter.getGroupCount()) {
				pos = adapter.getGroupCount() - 1;
			}
			chapterList.setSelection(pos);
			adapter.toggleGroup(pos);
			loaded = true;
			break;
		}
		case MESSAGE_LOADER_ERROR: {
			progressBar.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			// Before any successful load the error replaces the list; after one, the loaded list
			// stays visible.
			if (!loaded) {
				// The cast is guarded, so a payload that is not a String only logs and the empty
				// layout is still shown.
				try {
					String errorError = (String) message.obj;
					errorText.setText(errorError);
				} catch (Exception e) {
					e.printStackTrace();
				}
				emptyLayout.setVisibility(View.VISIBLE);
				chapterList.setVisibility(View.GONE);
				selectAllButton.setVisibility(View.GONE);
			}
			cancelLoader();
			break;
		}
		case MESSAGE_PAYFINSIH: {
			ChapterPayResult result = (ChapterPayResult) message.obj;
			// Paid flags are set on the selected items before removeChapters is given the same
			// ids.
			markChaptersPaid(result.getPayedChapters());
			adapter.removeChapters(result.getPayedChapters());
			dismissProgressDialog();
			break;
		}
		case MESSAGE_PAYFINSIH_AND_DOWNLOADED: {
			dismissProgressDialog();
			ChapterPayResult result = (ChapterPayResult) message.obj;
			markChaptersPaid(result.getPayedChapters());
			adapter.removeChapters(result.getPayedChapters());

			// Refreshes the bottom bar before asking whether to continue; the result travels in
			// the bundle to GoOnClickListener.
			updateBottomBar();

			Bundle args = new Bundle();
			args.putString("message", result.getResultStr());
			args.putSerializable("com.qq.reader.pay.ChapterPayResult", result);
			showAlert(ALERT_GO_ON, args);
			break;
		}
		case MESSAGE_PAYFAILED: {
			ChapterPayResult result = (ChapterPayResult) message.obj;
			int code = result.getCode();
			Bundle args = new Bundle();
			args.putString("message", result.getResultStr());
			args.putSerializable("com.qq.reader.pay.ChapterPayResult", result);
			if (code == -2) {
				// ticket超时
				dismissProgressDialog();
				// The error alert appears only if refreshTicket returns false; otherwise the
				// refresh goes on with the UI handler.
				if (!TicketManager.getInstance().refreshTicket(this.getApplicationContext(), this.getUiHandler())) {
					args.putString("message", "支付出现问题，请重试");
					showAlert(ALERT_UNKNOWN_ERROR, args);
				}

				break;
			}
			dismissProgressDialog();
			// Code -6 offers the charge dialog; any other code shows the generic error.
			if (code == -6) {
				showAlert(ALERT_RETRY, args);
			} else {
				showAlert(ALERT_UNKNOWN_ERROR, args);
			}
			break;
		}

		case MESSAGE_DOWNLOADED: {
			// Clears the selection and re-enables the list rows and the select-all button that
			// MESSAGE_DOWNLOADSTART disabled.
			adapter.clearSelection();
			adapter.setAllEnabled(true);
			selectAllButton.setClickable(true);
			adapter.notifyDataSetChanged();
			showToast("章节下载成功");
			break;
		}
		case MESSAGE_DOWNLOADFAILED: {
			// Drops paid chapters from the selection, hides the bottom controls and offers the
			// redownload dialog built in onCreate.
			adapter.removePaidSelections();
			bottomBar.setVisibility(View.INVISIBLE);
			priceInfo.setVisibility(View.INVISIBLE);
			downloadButton.setVisibility(View.INVISIBLE);
			downloadMask.setVisibility(View.GONE);
			errorDialog.show();
			adapter.notifyDataSetChanged();
			showToast("章节下载失败");
			break;
		}
		case MESSAGE_DOWNLOADSTART: {
			// 设置状态
			downloadButton.setVisibility(View.VISIBLE);
			downloadMask.setVisibility(View.VISIBLE);

			bottomBar.setVisibility(View.INVISIBLE);
			priceInfo.setVisibility(View.INVISIBLE);
			// 屏蔽点击事件
			adapter.setAllEnabled(false);
			// 确定disable
			selectAllButton.setClickable(false);

			adapter.notifyDataSetInvalidated();
			// 下载中...
			break;
		}
		case 29999: {
			// Closes the progress dialog and reports a generic payment problem.
			dismissProgressDialog();
			Bundle args = new Bundle();
			args.putString("message", "支付出现问题，请重试");
			showAlert(ALERT_UNKNOWN_ERROR, args);
			return true;
		}

		}

		return false;
	}

	/**
	 * Last chapter list delivered by the loader, set on MESSAGE_LOADER_FINISH.
	 */
	private ChapterListInfo chapterInfo = null;

	/** 取消获取业务数据 */
	final void cancelLoader() {
		// Does nothing when no loader is active, so it can run both from message handling and from
		// onDestroy.
		if (loader != null) {
			loader.clearHandler();
			loader = null;
		}
	}

	/**
	 * 显示自定义对话框
	 * 
	 */
	final void showProgressDialog() {
		// A new dialog is made only when none is showing, so repeated calls do not stack dialogs;
		// the back key and outside touches cannot close it.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = ProgressDialogMe.show(this, "", "请稍候...", true);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
		}
	}

	/**
	 * 当对话框显示时，关闭对话框。 关闭成功返回true
	 */
	private boolean dismissProgressDialog() {
		boolean result = false;

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
			result = true;
		}
		return result;
	}

	/** 重新获取章节数据 */
	static void reloadChapters(ChapterPayActivity activity) {
		// Replaces any earlier loader, and the handler is set before reload so its results come
		// back as messages; the progress bar is hidden again by the finish and error cases.
		activity.loader = new OnlineChapterFetcher(activity.getApplicationContext(), activity.onlineTag);
		activity.loader.setHandler(activity.getUiHandler());
		activity.loader.reload(true);
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	/** 跳转充值 */
	static void charge(ChapterPayActivity activity) {
		new JSPay(activity).charge("give me money");
	}

	/** For the listeners in package unnamed that this activity creates. */
	public static ChapterPayAdapter getAdapter(ChapterPayActivity activity) {
		return activity.adapter;
	}

	public static TextView getSelectAllButton(ChapterPayActivity activity) {
		return activity.selectAllButton;
	}

	public static ExpandableListView getChapterListView(ChapterPayActivity activity) {
		return activity.chapterList;
	}

	/** 章节列表还没加载出来 */
	public static boolean isLoading(ChapterPayActivity activity) {
		return !activity.loaded;
	}

	public static boolean hasNetwork(ChapterPayActivity activity) {
		return com.veltadex.utils.Utility.isNetworkAvailable(activity.getApplicationContext());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qr_chapter_pay_choose);
		context = this;
		// The intent must carry an OnlineTag parcelable under this key; if it has no extras,
		// getExtras returns null and this line throws.
		this.onlineTag = (OnlineTag) getIntent().getExtras().getParcelable("com.qq.reader.OnlineTag");

		downloader = new ChapterBatchDownloader(onlineTag, this.getApplicationContext());
		// Loading starts here, before the views are looked up, and its result comes back as a
		// message through the UI handler.
		loader = new OnlineChapterFetcher(this.getApplicationContext(), onlineTag);
		loader.setHandler(this.getUiHandler());
		loader.reload(false);

		progressBar = (ProgressBar) this.findViewById(R.id.qq_titler_progress);
		progressBar.setVisibility(View.VISIBLE);
		// Portrait is forced when the caller asks for it; otherwise the orientation comes from
		// AccountUtils.
		boolean isVerticalLayout = getIntent().getBooleanExtra("chaper_pay_orientation_vertical", false);
		if (isVerticalLayout) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			this.setRequestedOrientation(AccountUtils.getScreenOrientation(this.getApplicationContext()));
		}

		chapterList = (ExpandableListView) findViewById(R.id.chapter_choose_list);
		adapter = new ChapterPayAdapter(this);
		// The adapter reports group toggles through this listener, while group and child clicks on
		// the list go to their own listeners.
		adapter.setChapterSelectListener(new ChapterGroupToggleListener(this));
		chapterList.setAdapter(adapter);
		chapterList.setOnGroupClickListener(new ChapterPayGroupClickListener(this));
		chapterList.setOnChildClickListener(new ChapterPayChildClickListener(this));

		selectAllText = getResources().getString(R.string.chapter_pay_selectall);
		cancelText = getResources().getString(R.string.chapter_report_cancel);

		View topBar = this.findViewById(R.id.custom_tile);
		TextView leftTextView = (TextView) topBar.findViewById(R.id.qq_titler_back);
		leftTextView.setOnClickListener(new BackClickListener(this));
		selectAllButton = (TextView) topBar.findViewById(R.id.qq_titler_right);
		selectAllButton.setBackgroundDrawable(null);
		selectAllButton.setTextColor(getResources().getColor(R.color.qr_skin_bar_text));
		selectAllButton.setTextSize(17);
		selectAllButton.setText("全选");
		selectAllButton.setVisibility(View.VISIBLE);
		selectAllButton.setOnClickListener(new ChapterPayCheckAllListener(this));
		TextView tc = (TextView) topBar.findViewById(R.id.qq_titler_text);
		tc.setText("批量下载");

		loadingLayout = (LinearLayout) findViewById(R.id.chapter_pay_loading);
		loadingLayout.setVisibility(View.VISIBLE);
		emptyLayout = (RelativeLayout) findViewById(R.id.chapter_pay_empyt_layout);
		errorText = (TextView) findViewById(R.id.error_text);
		retryButton = (Button) findViewById(R.id.error_retry_btn);
		retryButton.setOnClickListener(new RetryClickListener(this));

		bottomBar = findViewById(R.id.chapter_pay_choose_bottom);
		bottomText = (TextView) findViewById(R.id.chapter_pay_choose_bottom_text);
		priceInfo = findViewById(R.id.chapter_pay_choose_bottom_price_info);
		discountText = (TextView) findViewById(R.id.chapter_pay_choose_bottom_price_info_discount);
		originalText = (TextView) findViewById(R.id.chapter_pay_choose_bottom_price_info_original);

		priceInfo.setOnClickListener(new PriceClickListener(this));

		// Built once and shown on MESSAGE_DOWNLOADFAILED; its positive button starts a redownload.
		errorDialog = new AlertDialog.Builder(this).setIcon(R.drawable.qr_alert_dialog_icon).setTitle("提示").setMessage(
				"下载失败，可免费重新下载").setPositiveButton("重新下载", new RedownloadClickListener(this)).setNegativeButton(
				R.string.alert_dialog_cancel, new DownloadFailCancelListener(this)).create();

		downloadButton = findViewById(R.id.chapter_pay_choose_bottom_download);
		downloadMask = findViewById(R.id.chapter_pay_choose_download_mask);
	}

	public final void showToast(String tost) {
		// One toast is created lazily and reused, so each new message replaces the text of the
		// last one.
		if (toast3 == null) {
			toast3 = ReaderToast.makeText(this, "", TOAST_DURATION);
		}
		toast3.setText(tost);
		toast3.show();
	}

	/**
	 * allSelected switches the button between the cancel text and the select-all text. showSelect
	 * true hides both the button and the bottom bar, while false shows only the button again.
	 */
	public final void setTitleState(boolean allSelected, boolean showSelect) {
		if (allSelected) {
			selectAllButton.setText(cancelText);
		} else {
			selectAllButton.setText(selectAllText);
		}
		if (showSelect) {
			selectAllButton.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
		} else {
			selectAllButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Every bottom view is hidden first, then exactly one of three states is shown. With nothing
	 * selected, a disabled hint appears. With a discount of zero or less, a free download bar
	 * appears. Otherwise the price info appears.
	 */
	public final void updateBottomBar() {
		int count = adapter.getSelectedCount();
		int price = adapter.getSelectedPrice();
		int discount = adapter.getSelectedDiscount();

		bottomBar.setVisibility(View.INVISIBLE);
		priceInfo.setVisibility(View.INVISIBLE);
		downloadButton.setVisibility(View.INVISIBLE);
		downloadMask.setVisibility(View.GONE);

		if (count == 0) {
			bottomBar.setBackgroundResource(R.drawable.qr_skin_bottom_bar_background);
			bottomText.setBackgroundResource(R.drawable.qr_reader_dialog_setting_btn_transparent);
			bottomText.setText("请选择下载章节");
			bottomText.setTextColor(0xFF999999);
			bottomBar.setVisibility(View.VISIBLE);
			bottomBar.setEnabled(false);
		} else if (discount <= 0) {
			bottomBar.setEnabled(true);
			bottomBar.setBackgroundResource(R.drawable.qr_skin_bottom_bar_background);
			bottomText.setText("免费下载");
			bottomText.setTextColor(0xFFB7B7B7);
			bottomBar.setVisibility(View.VISIBLE);
			bottomBar.setOnClickListener(new FreeDownloadClickListener(this));
		} else {
			if (price != discount) {

				SpannableStringBuilder priceStr = new SpannableStringBuilder();
				priceStr.append("价格:");
				priceStr.append(String.valueOf(price));
				priceStr.append("书币");

				priceStr.append(" " + discount);
				priceStr.append("书币");
				// The spans cover the original price and its unit. With price 120 and discount 90
				// the text is "价格:120书币 90书币", and the range from 3 to 5 + 3 = 8 strikes through
				// and greys "120书币". This depends on the prefix being three characters long and
				// the unit two.
				priceStr.setSpan(new StrikethroughSpan(), 3, 5 + String.valueOf(price).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				priceStr.setSpan(new ForegroundColorSpan(0xFF595959), 3, 5 + String.valueOf(price).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				originalText.setText(priceStr);
				discountText.setText(adapter.getSummary());
				originalText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

				discountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

				originalText.setVisibility(View.VISIBLE);
				discountText.setVisibility(View.VISIBLE);
			} else {
				// When the price equals the discount, only the single amount is shown, one size
				// larger, and the summary line is hidden.
				originalText.setText("只需" + discount + "书币  ");
				originalText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
				discountText.setVisibility(View.GONE);
			}
			priceInfo.setVisibility(View.VISIBLE);
		}
	}

	/** 支付所选章节中未付费的部分并下载；downloadOnly 为 true 时只下载 */
	static void payAndDownload(ChapterPayActivity activity, boolean downloadOnly) {
		// With downloadOnly true, the downloader reuses the chapter ids set by an earlier call and
		// only downloads.
		if (!downloadOnly) {
			activity.allChapterIds.clear();
			activity.unpaidChapterIds.clear();
			activity.downloader.setCallback(activity);
			List selected = activity.adapter.copySelected();
			// The discount is read once for the whole selection and is passed along with the
			// unpaid ids.
			int discount = activity.adapter.getSelectedDiscount();
			for (Iterator iterator = selected.iterator(); iterator.hasNext();) {
				ChapterItem item = (ChapterItem) iterator.next();
				int chapterid = item.getChapterId();
				activity.allChapterIds.add(Integer.valueOf(chapterid));
				if (item.needsPay()) {
					activity.unpaidChapterIds.add(Integer.valueOf(chapterid));
				}
			}
			activity.downloader.setChapterIds(activity.allChapterIds);
			// Any unpaid chapter sends the batch through pay, with a progress dialog that stays
			// until a payment message closes it; a selection needing no payment downloads at once.
			if (activity.unpaidChapterIds.size() > 0) {
				activity.downloader.pay(activity.unpaidChapterIds, discount);
				// Paid statistics count only the unpaid chapters, while free statistics count the
				// whole selection.
				DownloadStats.paidChapterCount += activity.unpaidChapterIds.size();
				activity.showProgressDialog();
			} else {
				activity.downloader.download();
				DownloadStats.freeChapterCount += activity.allChapterIds.size();
			}
			activity.loadBookmarkIfMissing();
			return;
		}
		activity.downloader.setCallback(activity);
		activity.downloader.download();
	}

	// 标记已支付的章节
	private void markChaptersPaid(List payedChapters) {
		// Each paid id marks the first selected item with that id, ids not in the selection are
		// skipped, and the list is refreshed once at the end.
		List allItems = adapter.copySelected();
		for (int i = 0; i < payedChapters.size(); i++) {
			int chapterid = ((Integer) payedChapters.get(i)).intValue();
			for (Iterator iterator = allItems.iterator(); iterator.hasNext();) {
				ChapterItem item = (ChapterItem) iterator.next();
				if (chapterid == item.getChapterId()) {
					item.setPaid();
					break;
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 10001 is handled, and a cancelled result shows nothing. Code 2 shows the
		// order-cancelled toast, and any other code shows the failed-charge toast.
		if (requestCode == 10001 && resultCode != Activity.RESULT_CANCELED) {
			// 充值返回结果
			if (resultCode == 2) {
				ReaderToast.makeText(this, "订单已取消，未完成充值", 1000).show();
			} else {
				ReaderToast.makeText(this, "充值失败", 1000).show();
			}

		}
	}

	@Override
	public void onDestroy() {
		// Clears ChapterPayDBHandle and detaches the loader before the base class tears down.
		ChapterPayDBHandle.clear();
		cancelLoader();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, because unregistering a receiver that is not
		// registered throws.
		this.unregisterReceiver(receiver);
	}

	@Override
	public void onResume() {
		super.onResume();

		IntentFilter filter1 = new IntentFilter(AppConfig.downloadSuccessAction);
		// The same receiver is registered twice, once for each action, and the single
		// unregisterReceiver in onPause removes both.
		this.registerReceiver(receiver, filter1);

		IntentFilter filter2 = new IntentFilter(AppConfig.downloadFailedAction);
		this.registerReceiver(receiver, filter2);

	}

	@Override
	public final void onPayed(ChapterPayResult result) {
		// Each callback only posts a message, so its handling runs in handleMessage through the UI
		// handler rather than on the caller's thread.
		getUiHandler().obtainMessage(MESSAGE_PAYFINSIH, result).sendToTarget();
	}

	@Override
	public final void onPayFailed(ChapterPayResult result) {
		getUiHandler().obtainMessage(MESSAGE_PAYFAILED, result).sendToTarget();
	}

	@Override
	public final void onPayAndDownload(ChapterPayResult result) {
		Message message = getUiHandler().obtainMessage(MESSAGE_PAYFINSIH_AND_DOWNLOADED, result);
		message.sendToTarget();
	}

	@Override
	public final void onDownloadStart() {
		Message message = getUiHandler().obtainMessage(MESSAGE_DOWNLOADSTART);
		message.sendToTarget();
	}
}
