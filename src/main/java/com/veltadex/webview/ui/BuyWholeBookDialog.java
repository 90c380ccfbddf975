/*
 * A bottom-sheet dialog for buying either a whole book or a chosen set of its chapters. onCreate
 * binds the views and listeners and registers one receiver for chapter download success and
 * failure broadcasts. initPayModules then asks the chapter handle for chapters, card VIP info and
 * bought info, and a progress dialog stays up until the chapter reply arrives. Replies come back
 * as Messages on uiHandler and reach handleMessage. handleMessage stores the OnlineBookOperator,
 * and its pay type (0 or 1, or anything else) picks the whole-book view or the per-chapter view;
 * onBuyClick uses the same test to choose a payment path. Payment callbacks are posted back onto
 * uiHandler, and coinCount plus giftCoinCount form the balance that every price is compared with.
 */
package com.veltadex.webview.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltadex.ReaderBaseActivity;
import com.veltadex.config.Constant;
import com.veltadex.view.AlertDialog;
import com.veltadex.dialog.ProgressDialogMe;
import com.veltadex.net.http.PullReadCardVipInfo;
import com.veltadex.online.OnlineBookOperator;
import com.veltadex.online.OnlineChapterHandle;
import com.veltadex.online.OnlineConstant;
import com.veltadex.pay.book.BookPayListener;
import com.veltadex.pay.book.BookPayResult;
import com.veltadex.pay.book.BookPayWorker;
import com.veltadex.pay.chapter.ChapterBatHandle;
import com.veltadex.pay.chapter.ChapterBatListener;
import com.veltadex.pay.chapter.ChapterPayPresenter;
import com.veltadex.pay.chapter.ChapterPayPresenter.IGetUserCoin;
import com.veltadex.pay.chapter.ChapterPayResult;
import com.veltadex.pay.chapter.OnlineChapterPayItem;
import com.veltadex.pay.vip.RechargeVipJumpHelper;
import com.veltadex.qq.module.detailpage.PageBookInfo;
import com.veltadex.qq.view.ReaderToastForQQ;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.veltadex.utils.Utility;
import com.veltadex.web.helper.ReaderPayHelper;
import com.veltadex.webview.ui.recycleview.BuyAllChapterAdapter;
import com.tencent.mobileqq.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import unnamed.BuyDialogMessageCallback;
import unnamed.BuyWholeBookResultRunnable;
import unnamed.BuyWholeBookFailToastRunnable;
import unnamed.BuyWholeBookPositiveClickListener;
import unnamed.BuyWholeBookNegativeClickListener;
import unnamed.BuyWholeBookNeutralClickListener;
import unnamed.BuyWholeBookPayInfoClickListener;
import unnamed.BuyWholeBookDismissClickListener;
import unnamed.BuyWholeBookConfirmClickListener;
import unnamed.BuyWholeBookDismissRunnable;
import unnamed.BuyWholeBookErrorRunnable;
import unnamed.BuyWholeBookPayReceiver;
import unnamed.BuyWholeBookCloseClickListener;
import unnamed.BuyWholeBookRechargeClickListener;
import unnamed.BuyWholeBookCoinCallback;
import unnamed.BuyWholeBookSubmitClickListener;
import unnamed.BuyWholeBookRetryClickListener;
import unnamed.BuyWholeBookSuccessRunnable;
import unnamed.BuyWholeBookPayedRunnable;

/**
 * Serves as the listener both for whole-book payment (BookPayWorker) and for batch chapter payment
 * (ChapterBatHandle).
 */
public class BuyWholeBookDialog extends Dialog implements BookPayListener, ChapterBatListener
{
  private PageBookInfo bookInfo;
  private Activity activity;
  private ImageView closeButton;
  private TextView priceText;
  private TextView payTipText;
  private TextView originalPriceText;
  private RecyclerView chapterList;
  private Button buyButton;
  private TextView titleText;
  private TextView balanceText;
  private ImageView arrowImage;
  private TextView discountText;
  private TextView totalText;
  private LinearLayout bottomLayout;
  private RelativeLayout expandLayout;
  private ChapterPayPresenter payPresenter;
  private ProgressDialogMe loadingDialog;
  private int coinCount;
  private int giftCoinCount;
  private ChapterBatHandle batchPayHandle;
  private OnlineChapterHandle chapterHandle;
  private OnlineBookOperator bookOperator;
  private Dialog alertDialog;
  private BuyAllChapterAdapter chapterAdapter;
  /**
   * Handler bound to the looper of the thread that builds the dialog. It is handed to the chapter
   * handle and the chapter adapter, and every payment callback posts its runnable here so that
   * view changes run on that thread.
   */
  private Handler uiHandler = new Handler(new BuyDialogMessageCallback(this));
  private ChapterPayPresenter.IGetUserCoin userCoinGetter;
  private PullReadCardVipInfo.ReadCardVipInfo vipInfo;
  /**
   * One receiver instance registered under two filters; unregisterPayReceiver removes both
   * registrations in a single call.
   */
  private BroadcastReceiver payResultReceiver = new BuyWholeBookPayReceiver(this);

  /**
   * Static accessors that let the helper classes in the unnamed package read and change this
   * dialog's private state.
   */
  public static int accessTotalCoin(BuyWholeBookDialog dialog)
  {
    return dialog.getTotalCoin();
  }

  /**
   * Returns the value it stored, so a caller can assign and use the coin count in one expression.
   */
  public static int accessSetCoinCount(BuyWholeBookDialog dialog, int coins)
  {
    dialog.coinCount = coins;
    return coins;
  }

  public static Activity accessActivity(BuyWholeBookDialog dialog)
  {
    return dialog.activity;
  }

  public static Handler accessHandler(BuyWholeBookDialog dialog)
  {
    return dialog.uiHandler;
  }

  public static Button accessBuyButton(BuyWholeBookDialog dialog)
  {
    return dialog.buyButton;
  }

  public static TextView accessTotalText(BuyWholeBookDialog dialog)
  {
    return dialog.totalText;
  }

  public static OnlineBookOperator accessBookOperator(BuyWholeBookDialog dialog)
  {
    return dialog.bookOperator;
  }

  public static ChapterBatHandle accessBatchPayHandle(BuyWholeBookDialog dialog)
  {
    return dialog.batchPayHandle;
  }

  public static ChapterPayPresenter.IGetUserCoin accessUserCoinGetter(BuyWholeBookDialog dialog)
  {
    return dialog.userCoinGetter;
  }

  public static ChapterPayPresenter accessPayPresenter(BuyWholeBookDialog dialog)
  {
    return dialog.payPresenter;
  }

  public static BuyAllChapterAdapter accessChapterAdapter(BuyWholeBookDialog dialog)
  {
    return dialog.chapterAdapter;
  }

  public static String accessBuildTipText(BuyWholeBookDialog dialog, int coins, int giftCoins)
  {
    return dialog.buildTipText(coins, giftCoins);
  }

  public static void accessJumpToRechargePage(BuyWholeBookDialog dialog)
  {
    dialog.jumpToRechargePage();
  }

  public static void accessShowDialog(BuyWholeBookDialog dialog, int dialogId, Bundle args)
  {
    dialog.showDialog(dialogId, args);
  }

  public static void accessPayByBundle(BuyWholeBookDialog dialog, Bundle payArgs)
  {
    dialog.payByBundle(payArgs);
  }

  public static void accessPayByHelper(BuyWholeBookDialog dialog, String pf, String number, String from)
  {
    dialog.payByHelper(pf, number, from);
  }

  public static boolean accessHideProgress(BuyWholeBookDialog dialog)
  {
    return dialog.hideProgress();
  }

  public static boolean accessHandleMessage(BuyWholeBookDialog dialog, Message msg)
  {
    return dialog.handleMessage(msg);
  }

  public static int accessSetGiftCoinCount(BuyWholeBookDialog dialog, int giftCoins)
  {
    dialog.giftCoinCount = giftCoins;
    return giftCoins;
  }

  public static void accessCollapseList(BuyWholeBookDialog dialog)
  {
    dialog.collapseList();
  }

  public static void accessExpandList(BuyWholeBookDialog dialog)
  {
    dialog.expandList();
  }

  public static void accessShowProgress(BuyWholeBookDialog dialog)
  {
    dialog.showProgress();
  }

  public static void accessRefreshState(BuyWholeBookDialog dialog)
  {
    dialog.refreshState();
  }

  public BuyWholeBookDialog(@NonNull Activity ownerActivity, @NonNull PageBookInfo pageBookInfo)
  {
    // The second argument is the theme resource id the dialog is created with.
    super(ownerActivity, 2097807416);
    this.bookInfo = pageBookInfo;
    this.activity = ownerActivity;
  }

  /**
   * Must run after bindViews because it dereferences the views, and before initPayModules because
   * that method passes userCoinGetter to the presenter.
   */
  private void bindListeners()
  {
    this.closeButton.setOnClickListener(new BuyWholeBookCloseClickListener(this));
    this.payTipText.setOnClickListener(new BuyWholeBookRechargeClickListener(this));
    this.userCoinGetter = new BuyWholeBookCoinCallback(this);
    this.expandLayout.setOnClickListener(new BuyWholeBookSubmitClickListener(this));
    this.buyButton.setOnClickListener(new BuyWholeBookRetryClickListener(this));
    this.activity.registerReceiver(this.payResultReceiver, new IntentFilter(com.veltadex.Constant.CHAPTERS_DOWNLOAD_SUCCESS));
    this.activity.registerReceiver(this.payResultReceiver, new IntentFilter(com.veltadex.Constant.CHAPTERS_DOWNLOAD_FAILED));
  }

  private void bindViews()
  {
    this.closeButton = ((ImageView)findViewById(2097610861));
    this.priceText = ((TextView)findViewById(2097610862));
    this.payTipText = ((TextView)findViewById(2097610864));
    this.originalPriceText = ((TextView)findViewById(2097610865));
    this.chapterList = ((RecyclerView)findViewById(2097610871));
    this.buyButton = ((Button)findViewById(2097610874));
    this.titleText = ((TextView)findViewById(2097610867));
    this.balanceText = ((TextView)findViewById(2097610869));
    this.arrowImage = ((ImageView)findViewById(2097610870));
    this.expandLayout = ((RelativeLayout)findViewById(2097610866));
    this.discountText = ((TextView)findViewById(2097610868));
    this.totalText = ((TextView)findViewById(2097610873));
    this.bottomLayout = ((LinearLayout)findViewById(2097610872));
    // The font is loaded from the assets each time the views are bound and is applied only to the
    // price.
    Typeface priceTypeface = Typeface.createFromAsset(this.activity.getAssets(), "font/price_font.ttf");
    this.priceText.setTypeface(priceTypeface);
    // On screens narrower than 600 (in whatever unit ViewUtils reports) the discount label is
    // shrunk so that it fits.
    if (ViewUtils.getScreenWidth() < 600)
      this.discountText.setTextSize(11.0F);
    // The adapter gets uiHandler so that its selection changes can reach handleMessage.
    this.chapterAdapter = new BuyAllChapterAdapter(getContext(), this.uiHandler);
    this.chapterList.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
    this.chapterList.setAdapter(this.chapterAdapter);
    // 16 = Paint.STRIKE_THRU_TEXT_FLAG
    this.originalPriceText.getPaint().setFlags(16);
    // vipInfo is still null at this point, so the tip shows the status -1 text until the VIP
    // message arrives.
    updateButtonText();
  }

  /**
   * In the collapsed state the bottom area is 150dp tall and the chapter list is gone; expandList
   * reverses this with a 50dp bottom area.
   */
  private void collapseList()
  {
    this.arrowImage.setImageResource(2097283081);
    this.bottomLayout.getLayoutParams().height = Utility.dip2px(getContext(), 150.0F);
    this.chapterAdapter.collapse();
    this.chapterList.setVisibility(8);
  }

  /**
   * Chooses a format by the signs of the two balances. For example, (0,0) and (5,0) both use the
   * coins-only string, (0,3) uses the gift-only string, and (5,3) uses the combined string. Mixed
   * signs such as (-1,3) also fall through to the combined string.
   */
  private String buildTipText(int coins, int giftCoins)
  {
    if ((coins <= 0) && (giftCoins <= 0))
      return getContext().getString(2097742249, new Object[] { Integer.valueOf(coins) });
    if ((coins == 0) && (giftCoins > 0))
      return getContext().getString(2097742250, new Object[] { Integer.valueOf(giftCoins) });
    if ((coins > 0) && (giftCoins == 0))
      return getContext().getString(2097742249, new Object[] { Integer.valueOf(coins) });
    return getContext().getString(2097742248, new Object[] { Integer.valueOf(coins), Integer.valueOf(giftCoins) });
  }

  private int getTotalCoin()
  {
    return this.coinCount + this.giftCoinCount;
  }

  /**
   * Returns -1 until the VIP info message (200016) has stored vipInfo.
   */
  private int getVipStatus()
  {
    if (this.vipInfo == null)
      return -1;
    return this.vipInfo.getVipLevel();
  }

  /**
   * Returns true only when a visible progress dialog was actually cancelled.
   */
  private boolean hideProgress()
  {
    boolean cancelled = false;
    if ((this.loadingDialog != null) && (this.loadingDialog.isShowing()))
    {
      this.loadingDialog.cancel();
      cancelled = true;
    }
    return cancelled;
  }

  /**
   * The handler is set before the three requests so their replies reach handleMessage. The
   * progress dialog shown at the end is closed by the chapter OK or error message.
   */
  private void initPayModules()
  {
    this.payPresenter = new ChapterPayPresenter();
    this.payPresenter.init();
    this.payPresenter.setUserCoinCallback(this.userCoinGetter);
    this.chapterHandle = new OnlineChapterHandle(this.bookInfo.getBookId());
    this.chapterHandle.setHandler(this.uiHandler);
    this.chapterHandle.requestChapters(true);
    this.chapterHandle.requestCardVipInfo();
    this.chapterHandle.requestBoughtInfo();
    this.batchPayHandle = new ChapterBatHandle(this.bookInfo.getOnlineTag(), this.activity.getApplicationContext());
    this.batchPayHandle.setListener(this);
    showProgress();
  }

  /**
   * Picks the recharge page by VIP status: -1 opens the gray reading-pay page, 0 opens the normal
   * page, 1 opens the VIP page, and 2 or 6 open the SVIP page. Statuses 3 and 4 fall out of the
   * switch to the reader reading-pay page below, and any other status opens nothing.
   */
  private void jumpToRechargePage()
  {
    switch (getVipStatus())
    {
    default:
      return;
    case 1:
      RechargeVipJumpHelper.openRechargePage(getOutActivity(), "vip.buywholebook", 3);
      return;
    case 2:
    case 6:
      RechargeVipJumpHelper.openRechargePage(getOutActivity(), "svip.buywholebook", 3);
      return;
    case -1:
      RechargeVipJumpHelper.openReadingPayPage(getOutActivity(), "gray.buywholebook");
      return;
    case 0:
      RechargeVipJumpHelper.openRechargePage(getOutActivity(), "normal.buywholebook", 3);
      return;
    case 3:
    case 4:
    }
    RechargeVipJumpHelper.openReadingPayPage(getOutActivity(), "reader.buywholebook");
  }

  /**
   * Recomputes the per-chapter view from the adapter's selection, and needs bookOperator already
   * set by the chapter OK message. The struck-through original price is shown only for VIP status
   * above 0.
   */
  private void refreshState()
  {
    int i = this.chapterAdapter.getTotalPrice();
    if (getVipStatus() > 0)
    {
      this.originalPriceText.setText(getContext().getString(2097742253, new Object[] { Integer.valueOf(this.chapterAdapter.getOriginalPrice()) }));
      this.originalPriceText.setVisibility(0);
    }
    else
    {
      this.originalPriceText.setVisibility(8);
    }
    this.priceText.setText(String.valueOf(i));
    // A zero total in per-chapter mode means nothing left to pay, so the button offers download if
    // the adapter can download and is disabled otherwise.
    if ((i <= 0) && (this.bookOperator.getPayType() != 0) && (this.bookOperator.getPayType() != 1))
    {
      if (this.chapterAdapter.canDownload())
      {
        this.buyButton.setClickable(true);
        this.buyButton.setText(2097742218);
      }
      else
      {
        this.buyButton.setClickable(false);
        this.buyButton.setText(2097742224);
      }
    }
    else
    {
      this.buyButton.setClickable(true);
      this.buyButton.setText(2097742209);
    }
    // This overrides the text chosen above but not its clickable state. For example, a total of 30
    // against 10 coins plus 5 gift coins (15) switches the button to the shortfall text.
    if (i > getTotalCoin())
      this.buyButton.setText(2097742217);
    if (TextUtils.isEmpty(this.chapterAdapter.getDiscountText()))
    {
      this.discountText.setVisibility(8);
    }
    else
    {
      this.discountText.setVisibility(0);
      this.discountText.setText(this.chapterAdapter.getDiscountText());
    }
    // The balance line shows how many chapters are selected.
    this.balanceText.setText(getContext().getString(2097742212, new Object[] { Integer.valueOf(this.chapterAdapter.getSelectedItems().size()) }));
  }

  /**
   * Reads the keys "pf", "number" and "from"; a missing key is passed on as null.
   */
  private void payByBundle(Bundle payArgs)
  {
    payByHelper(payArgs.getString("pf"), payArgs.getString("number"), payArgs.getString("from"));
  }

  private void payByHelper(String pf, String number, String from)
  {
    new ReaderPayHelper(this.activity).startCharge(pf, number, from);
  }

  /**
   * If the book price exceeds the balance, the progress dialog is hidden and a charge is opened
   * for only the difference. For example, a price of 100 with 60 coins plus 10 gift coins charges
   * "30". Otherwise a BookPayWorker reports back through onPaySuccess and onPayFailed.
   */
  private void payWholeBook()
  {
    if (this.bookOperator.getPrice() > getTotalCoin())
    {
      hideProgress();
      payByHelper("qq_m_qq-1-android-1-client.zhengben", String.valueOf(this.bookOperator.getPrice() - getTotalCoin()), ReaderPayHelper.CODE_4);
      return;
    }
    BookPayWorker payWorker = new BookPayWorker(getContext(), this.bookOperator.getBookId());
    payWorker.setPayListener(this);
    payWorker.start();
  }

  /**
   * Whole-book view: the arrow is hidden so the chapter list cannot be opened, and the discount
   * label is hidden. The original price is shown only when it is above the discount price, and the
   * button text changes when the discount price exceeds the balance.
   */
  private void showBuyInfo()
  {
    if (this.bookOperator != null)
    {
      this.titleText.setText(2097742213);
      this.balanceText.setText(this.bookOperator.getBookInfoText());
      this.priceText.setText(String.valueOf(this.bookOperator.getDiscountPrice()));
      this.discountText.setVisibility(8);
      this.arrowImage.setVisibility(8);
      if (this.bookOperator.getPrice() > this.bookOperator.getDiscountPrice())
      {
        this.originalPriceText.setText(getContext().getString(2097742253, new Object[] { Integer.valueOf(this.bookOperator.getPrice()) }));
        this.originalPriceText.setVisibility(0);
      }
      else
      {
        this.originalPriceText.setVisibility(8);
      }
      if (this.bookOperator.getDiscountPrice() > getTotalCoin())
        this.buyButton.setText(2097742217);
    }
  }

  /**
   * Keeps at most one alert: a showing alert is cancelled before a new one is built for ids 1000
   * to 1003. Other ids build nothing. The message is taken from args and may be null if the key is
   * missing.
   */
  private void showDialog(int dialogId, Bundle args)
  {
    String message = "";
    if (args != null)
      message = args.getString("message");
    if ((this.alertDialog != null) && (this.alertDialog.isShowing()))
    {
      this.alertDialog.cancel();
      this.alertDialog = null;
    }
    switch (dialogId)
    {
    case 1000:
      this.alertDialog = new AlertDialog.Builder(this.activity).setIcon(android.R.drawable.ic_dialog_alert).setTitle(2097741861).setMessage(message).setPositiveButton(2097741853, new BuyWholeBookNegativeClickListener(this)).create();
      break;
    case 1001:
      this.alertDialog = new AlertDialog.Builder(this.activity).setIcon(android.R.drawable.ic_dialog_alert).setTitle(2097741861).setMessage(message).setPositiveButton(2097742104, new BuyWholeBookPayInfoClickListener(this, args)).setNegativeButton(2097741854, new BuyWholeBookNeutralClickListener(this)).create();
      break;
    case 1002:
      // Id 1002 needs args carrying a ChapterPayResult for its confirm button; without args it
      // returns after the earlier alert has already been cancelled.
      if (args == null)
        return;
      ChapterPayResult payResult = (ChapterPayResult)args.getSerializable("com.qq.reader.pay.ChapterPayResult");
      this.alertDialog = new AlertDialog.Builder(this.activity).setIcon(android.R.drawable.ic_dialog_alert).setTitle(2097741861).setMessage(message).setPositiveButton(2097742106, new BuyWholeBookConfirmClickListener(this, payResult)).setNegativeButton(2097741854, new BuyWholeBookDismissClickListener(this)).create();
      break;
    case 1003:
      this.alertDialog = new AlertDialog.Builder(this.activity).setIcon(android.R.drawable.ic_dialog_alert).setTitle(2097741861).setMessage(message).setPositiveButton(2097741853, new BuyWholeBookPositiveClickListener(this)).create();
      break;
    default:
      break;
    }
    if (this.alertDialog != null)
      this.alertDialog.show();
  }

  /**
   * Per-chapter view: the adapter receives the operator before refreshState reads its prices.
   */
  private void showNormalPrice()
  {
    if (this.bookOperator != null)
    {
      this.titleText.setText(2097742211);
      this.arrowImage.setVisibility(0);
      this.chapterAdapter.setBookOperator(this.bookOperator);
      refreshState();
    }
  }

  /**
   * Always returns true, so the Handler treats every message as consumed. Message codes other than
   * the six below are ignored.
   */
  private boolean handleMessage(Message msg)
  {
    if (msg.what == OnlineConstant.MESSAGE_GET_ONLINE_CHAPTER_OK)
    {
      hideProgress();
      this.bookOperator = ((OnlineBookOperator)msg.obj);
      // Pay types 0 and 1 go to the whole-book view; every other pay type goes to the chapter
      // list, matching the test in onBuyClick.
      if ((this.bookOperator.getPayType() != 0) && (this.bookOperator.getPayType() != 1))
        showNormalPrice();
      else
        showBuyInfo();
    }
    else if (msg.what == OnlineConstant.MESSAGE_GET_ONLINE_CHAPTER_ERROR)
    {
      hideProgress();
      ReaderToastForQQ.makeText(this.activity, 2097741934, 1000).show();
    }
    else if (msg.what == 200015)
    {
      refreshState();
    }
    else if (msg.what == 200016)
    {
      this.vipInfo = ((PullReadCardVipInfo.ReadCardVipInfo)msg.obj);
      updateButtonText();
    }
    else if (msg.what == 200017)
    {
      updateButtonText();
    }
    else if (msg.what == 200018)
    {
      // The adapter is refreshed with the book id as a string, and then the totals are redrawn.
      this.chapterAdapter.refresh("" + this.bookInfo.getBookId());
      refreshState();
    }
    return true;
  }

  /**
   * A new progress dialog is created only when none is showing. It cannot be cancelled by the
   * user, so only hideProgress closes it.
   */
  private void showProgress()
  {
    if ((this.loadingDialog == null) || (!this.loadingDialog.isShowing()))
    {
      this.loadingDialog = ProgressDialogMe.showProgress(this.activity, "", getContext().getString(2097742231), true);
      this.loadingDialog.setCancelable(false);
      this.loadingDialog.setCanceledOnTouchOutside(false);
    }
  }

  /**
   * Despite its name, this sets the recharge tip text; the status groups match those in
   * jumpToRechargePage. A status outside -1 to 4 and 6 leaves the previous text in place.
   */
  private void updateButtonText()
  {
    switch (getVipStatus())
    {
    case -1:
      this.payTipText.setText(2097742230);
      break;
    case 0:
      this.payTipText.setText(2097742228);
      break;
    case 1:
      this.payTipText.setText(2097742226);
      break;
    case 2:
    case 6:
      this.payTipText.setText(2097742227);
      break;
    case 3:
    case 4:
      this.payTipText.setText(2097742229);
      break;
    default:
      break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    // setContentView must come before bindViews so that the findViewById lookups succeed.
    super.onCreate(savedInstanceState);
    setContentView(2097348634);
    setCanceledOnTouchOutside(true);
    Window window = getWindow();
    if (window != null)
    {
      // 87 = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL
      window.getAttributes().gravity = 87;
    }
    bindViews();
    bindListeners();
    initPayModules();
  }

  /**
   * Needs bookOperator loaded; the pay-type test matches the one in handleMessage.
   */
  public void onBuyClick()
  {
    if ((this.bookOperator.getPayType() == 0) || (this.bookOperator.getPayType() == 1))
    {
      payWholeBook();
      return;
    }
    payBatchChapters();
  }

  @Override
  public void onChapterDownloadBegin()
  {
    // Every payment callback below only posts a runnable to uiHandler, so the runnables' view work
    // runs on the handler's thread.
    this.uiHandler.post(new BuyWholeBookFailToastRunnable(this));
  }

  @Override
  public void onChapterPayConfirm(ChapterPayResult payResult)
  {
    this.uiHandler.post(new BuyWholeBookPayedRunnable(this, payResult));
  }

  @Override
  public void onChapterPayFailed(ChapterPayResult payResult)
  {
    this.uiHandler.post(new BuyWholeBookResultRunnable(this, payResult));
  }

  @Override
  public void onChapterPaySuccess(ChapterPayResult payResult)
  {
    this.uiHandler.post(new BuyWholeBookSuccessRunnable(this, payResult));
  }

  @Override
  public void onPayFailed(BookPayResult payResult)
  {
    this.uiHandler.post(new BuyWholeBookErrorRunnable(this, payResult));
  }

  @Override
  public void onPaySuccess(BookPayResult payResult)
  {
    this.uiHandler.post(new BuyWholeBookDismissRunnable(this));
  }

  /**
   * Sends only the selected chapters that still need payment to doBatBuy, together with the
   * adapter's total price, while all selected chapters are marked for download. For example, with
   * 3 selected and 2 unpaid, doBatBuy gets those 2 ids. With none unpaid, it downloads if possible
   * or shows a toast. The coin query at the end always runs, to refresh the balance.
   */
  private void payBatchChapters()
  {
    ArrayList localArrayList = new ArrayList();
    this.batchPayHandle.setListener(this);
    Set localSet = this.chapterAdapter.getSelectedItems();
    int i = this.chapterAdapter.getTotalPrice();
    Iterator localIterator = localSet.iterator();
    while (localIterator.hasNext())
    {
      OnlineChapterPayItem localOnlineChapterPayItem = (OnlineChapterPayItem)localIterator.next();
      int j = localOnlineChapterPayItem.getChapterId();
      if (localOnlineChapterPayItem.needsPayment())
        localArrayList.add(Integer.valueOf(j));
    }
    this.batchPayHandle.setNeedDownloadChapters(this.chapterAdapter.getSelectedChapters());
    if (!localArrayList.isEmpty())
      this.batchPayHandle.doBatBuy(localArrayList, i);
    else if (this.chapterAdapter.canDownload())
      this.batchPayHandle.doBatDownload();
    else
      ReaderToastForQQ.makeText(this.activity, 2097742224, 1000).show();
    this.payPresenter.queryUserCoin(String.valueOf(this.bookInfo.getBookId()));
  }

  @Override
  public void show()
  {
    // super.show runs onCreate on the first call, which creates chapterHandle before the lines
    // below use it. Each show collapses the list and asks again for chapters and VIP info, but not
    // for bought info.
    super.show();
    collapseList();
    this.chapterHandle.setHandler(this.uiHandler);
    this.chapterHandle.requestChapters(true);
    this.chapterHandle.requestCardVipInfo();
  }

  /**
   * Removes the registration from both filters; calling this a second time makes the platform
   * throw IllegalArgumentException.
   */
  public void unregisterPayReceiver()
  {
    this.activity.unregisterReceiver(this.payResultReceiver);
  }

  private void expandList()
  {
    this.arrowImage.setImageResource(2097283080);
    this.bottomLayout.getLayoutParams().height = Utility.dip2px(getContext(), 50.0F);
    this.chapterList.setVisibility(0);
    this.chapterAdapter.expand();
  }

  private Activity getOutActivity()
  {
    // The owner activity must be a ReaderBaseActivity; any other activity makes this cast throw
    // ClassCastException.
    return ((ReaderBaseActivity)this.activity).getOutActivity();
  }

  @Override
  public void dismiss()
  {
    // The chapter handle is released before the dialog closes; dismiss leaves the broadcast
    // receiver registered.
    this.chapterHandle.release();
    super.dismiss();
  }
}
