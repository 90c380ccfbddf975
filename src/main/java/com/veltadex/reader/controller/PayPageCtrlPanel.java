/*
 * Renders and drives the purchase panel for a paid chapter in the online reader. The constructor
 * binds the panel's views and fires requests for batch-buy offers and reading-card VIP info. The
 * panel then shows price, discount, balance and four quick-buy items from the ReadOnlineResult
 * kept in readOnlineResult. setPagePresenter supplies the OnlinePayPage and queues a refresh on
 * uiHandler, and the price, discount, balance and panel-state refreshes return early while
 * readOnlineResult is null, so a result must arrive before they draw anything. onClick routes
 * taps: item 0 or a whole-book-only book pays through OnlinePayPage, items 1–3 buy an
 * OnlineChapterPackage in batch, and the recharge targets open VIP pages. The batch-buy and
 * present lists, the cover bitmaps and buttonSelectStates are static, so every panel instance
 * shares them.
 */
package com.veltadex.reader.controller;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.veltadex.IReaderPage;
import com.veltadex.R;
import com.veltadex.config.Config;
import com.veltadex.config.Constant;
import com.veltadex.config.Log;
import com.veltadex.dtask.service.UC;
import com.veltadex.net.ReaderCgiListener;
import com.veltadex.net.http.PullBatBuyInfo;
import com.veltadex.net.http.PullReadCardVipInfo;
import com.veltadex.pay.chapter.ChapterBatHandle;
import com.veltadex.pay.chapter.OnlineChapterPackage;
import com.veltadex.pay.vip.RechargeVipJumpHelper;
import com.veltadex.qq.view.ReaderToastForQQ;
import com.veltadex.reader.file.ReadOnline;
import com.veltadex.reader.model.OnlinePayPage;
import com.veltadex.reader.model.ReadOnlineResult;
import com.veltadex.reader.paint.presenter.QRPagePresenter;
import com.veltadex.reader.view.container.ContainerState;
import com.veltadex.utils.NetUtils;
import com.veltadex.utils.ReportUtils;
import com.veltadex.utils.SysUtil;
import com.veltadex.utils.Utility;
import com.veltadex.view.style.ViewStyleConfig;
import com.veltadex.view.style.ViewStyleManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PayPanelBatBuyCallback;
import unnamed.PayPanelRefreshTask;
import unnamed.PayPanelUpdateTask;
import unnamed.ReadCardVipInfoCallback;

public class PayPageCtrlPanel implements View.OnClickListener {
    /**
     * Selection flag per quick-buy item, keyed by the item view's id: 1 for the selected item and
     * 0 for the rest. It is static and public, so all panels and outside code read and write the
     * same map.
     */
    public static SparseIntArray buttonSelectStates = new SparseIntArray();
    /**
     * Static batch-buy offer list, written through setBatBuyList. setPagePresenter re-posts it to
     * the UI thread when it is non-null, and requestDataIfNeeded asks again while it is still
     * null.
     */
    private static JSONArray batBuyList;
    /**
     * Static list of present tiers. refreshPresentText reads each entry's chapterNum threshold and
     * its present count.
     */
    private static JSONArray presentList;
    /**
     * Cover bitmaps cached across panels, one per pairing of isCoverDayMode and reader style.
     * getCoverBitmap fills each lazily and reuses it while it is non-null, so a toggle does not
     * decode the resource again.
     */
    private static Bitmap fullCoverDayBitmap;
    private static Bitmap fullCoverNightBitmap;
    private static Bitmap partCoverDayBitmap;
    private static Bitmap partCoverNightBitmap;
    private View panelView;
    private TextView priceText;
    private TextView priceLabel;
    private TextView originalPriceText;
    private TextView vipDiscountText;
    private TextView balanceText;
    private TextView balanceLabel;
    /**
     * 余额不足
     */
    private TextView insufficientText;
    private ImageView coverImage;
    private TextView titleText;
    private TextView statusText;
    private ProgressBar loadingProgress;
    private View payButton;
    private View toggleButton;
    private ImageView arrowImage;
    private View collapsedView;
    private View expandedView;
    private LinearLayout expandLayout;
    private TextView hintText;
    private View chargeView;
    private View balanceRow;
    private TextView rechargeButtonText;
    private TextView promoText;
    private TextView rechargeTipText;
    private TextView originalBookPriceText;
    private ImageView actionBackgroundImage;
    /**
     * Number of quick-buy items. Index 0 buys the current chapter, and indexes 1–3 are the batch
     * options backed by chapterPackages.
     */
    private final int itemCount = 4;
    private View[] selectedMarks = new View[itemCount];
    private View[] itemViews = new View[itemCount];
    private TextView[] itemPriceTexts = new TextView[itemCount];
    private TextView[] itemLabelTexts = new TextView[itemCount];
    /**
     * Set by requestDataIfNeeded once it has issued the requests.
     */
    private boolean dataRequested;
    private TextView buyActionText;
    /**
     * Index 0–3 of the selected quick-buy item. onClick and doBatBuy use it to choose between the
     * single-chapter and batch paths.
     */
    private int selectedIndex;
    private IReaderPage readerPage;
    private QRPagePresenter pagePresenter;
    /**
     * Both lists are handed to ChapterBatHandle.BatBuyPackages in doBatBuy and are exposed through
     * the static accessors. refreshPresentText overwrites the last entry of selectedPresents when
     * that list is non-empty.
     */
    private List<Integer> selectedChapterIds = new ArrayList<Integer>();
    private List<Integer> selectedPresents = new ArrayList<Integer>();
    private OnlinePayPage onlinePayPage;
    /**
     * True selects the "movie" cover drawables and false selects the "money" ones. The value is
     * also passed to OnlinePayPage.submitPay when paying for item 0.
     */
    private boolean isCoverDayMode = true;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the panel, so the
     * posted update and refresh tasks run there after the current call returns.
     */
    private Handler uiHandler = new Handler();
    /**
     * Chapter indexes that refreshBatChapters sends to readerPage.getOnlineChapterPkgList. This
     * class only reads the list; it is exposed through chapterIndexesOf.
     */
    private List<Integer> chapterIndexes = new ArrayList<Integer>();
    private PullReadCardVipInfo.ReadCardVipInfo readCardVipInfo;
    /**
     * Both listeners keep a reference to this panel, so their callbacks can reach it through the
     * static accessors above.
     */
    private ReaderCgiListener batBuyListener = new PayPanelBatBuyCallback(this);
    private ReaderCgiListener vipInfoListener = new ReadCardVipInfoCallback(this);
    /**
     * Between one and three packages. selectItem and doBatBuy map item indexes 1–3 onto them by
     * list size.
     */
    private List<OnlineChapterPackage> chapterPackages;
    /**
     * String form of the result's getTimestamp(), sent as the report argument in toggleCoverMode.
     * It stays "" until a result has been seen.
     */
    private String bookId = "";
    private int panelType = 0;// 0代表快捷购买面板 ，1代表未开通会员或未开通书卷vip的情况 2代表整书购买面板
    private ReadOnlineResult readOnlineResult;
    /**
     * Text colour for item 0's price and label when it is selected or the panel expands.
     */
    private final int highlightColor = Color.rgb(0x57, 0xCE, 0xDC);
    private int primaryTextColor;
    private int secondaryTextColor;
    /**
     * The stored expand state lives in this preferences file under panelStateKey plus the user
     * key, so each user keeps their own value: 1 means expanded, 0 means collapsed, and the key is
     * absent until the first toggle.
     */
    private String prefsName = "paypage_ctrl";
    private String panelStateKey = "panel_state";
    private QRReaderManager readerManager;

    /**
     * Static accessors for the batch-buy callback and the update and refresh tasks this panel
     * creates (package unnamed). Each one only forwards to the matching field or method.
     */
    public static JSONArray getBatBuyList() {
        return batBuyList;
    }

    public static void setBatBuyList(JSONArray list) {
        batBuyList = list;
    }

    public static void setPresentList(JSONArray list) {
        presentList = list;
    }

    public static void applyBatBuyArrayOf(PayPageCtrlPanel panel, JSONArray batBuyArray) {
        panel.applyBatBuyArray(batBuyArray);
    }

    public static List<Integer> chapterIndexesOf(PayPageCtrlPanel panel) {
        return panel.chapterIndexes;
    }

    public static List<Integer> getSelectedChapterIdsOf(PayPageCtrlPanel panel) {
        return panel.selectedChapterIds;
    }

    public static List<Integer> getSelectedPresentsOf(PayPageCtrlPanel panel) {
        return panel.selectedPresents;
    }

    public static TextView[] getItemPriceTextsOf(PayPageCtrlPanel panel) {
        return panel.itemPriceTexts;
    }

    public static TextView[] getItemLabelTextsOf(PayPageCtrlPanel panel) {
        return panel.itemLabelTexts;
    }

    public static IReaderPage readerPageOf(PayPageCtrlPanel panel) {
        return panel.readerPage;
    }

    public static List<OnlineChapterPackage> getChapterPackagesOf(PayPageCtrlPanel panel) {
        return panel.chapterPackages;
    }

    public static void setChapterPackagesOf(PayPageCtrlPanel panel, List<OnlineChapterPackage> packages) {
        panel.chapterPackages = packages;
    }

    public static void setReadCardVipInfoOf(PayPageCtrlPanel panel, PullReadCardVipInfo.ReadCardVipInfo info) {
        panel.readCardVipInfo = info;
    }

    public static int totalPriceOf(PayPageCtrlPanel panel) {
        return panel.getTotalPrice();
    }

    public static void resetCoverOf(PayPageCtrlPanel panel) {
        panel.resetCover();
    }

    public static void refreshPanelStateOf(PayPageCtrlPanel panel) {
        panel.refreshPanelState();
    }

    public static void refreshPriceOf(PayPageCtrlPanel panel) {
        panel.refreshPrice();
    }

    public static void refreshDiscountOf(PayPageCtrlPanel panel) {
        panel.refreshDiscount();
    }

    public static void refreshBalanceOf(PayPageCtrlPanel panel) {
        panel.refreshBalance();
    }

    public static void refreshPresentTextOf(PayPageCtrlPanel panel) {
        panel.refreshPresentText();
    }

    public static void refreshItemAlphaOf(PayPageCtrlPanel panel) {
        panel.refreshItemAlpha();
    }

    public static void refreshItemSelectState(PayPageCtrlPanel panel) {
        panel.refreshItemSelectState();
    }

    /**
     * bindViews runs before panelType is assigned, and onlinePayPage is still null at that point.
     * Network requests are also fired from inside this constructor through bindViews.
     */
    public PayPageCtrlPanel(IReaderPage readerPage, View view, int type) {
        panelView = view;
        Context context = panelView.getContext();
        this.readerPage = readerPage;
        bindViews(context);
        this.panelType = type;
    }

    @Override
    public void onClick(View v) {
        // Routes each registered view by id. Unknown ids fall to default and do nothing.
        int id = v.getId();
        switch (id) {
            case R.id.pay_view: {
                toggleExpand();
                break;
            }
            case R.id.quick_pay_btn_1:
            case R.id.quick_pay_btn_2:
            case R.id.quick_pay_btn_3:
            case R.id.quick_pay_btn_4: {
                selectItem(v);
                break;
            }
            case R.id.discount_text:
            case R.id.top_btn_recharge:
            case R.id.discount_text_2: {
                onRechargeClick(id);
                break;
            }

            case R.id.cover_image: {
                toggleCoverMode();
                break;
            }
            case R.id.buy_btn:
                if (onlinePayPage != null) {
                    // Item 0, or any item when the book only sells whole, pays through
                    // OnlinePayPage with the cover mode and then the context. Items 1–3 go to
                    // doBatBuy, which uses the package matched to selectedIndex.
                    if (selectedIndex == 0 || isWholeBookOnly()) {
                        onlinePayPage.submitPay(isCoverDayMode);
                        onlinePayPage.submitPay(v.getContext());
                    } else {
                        doBatBuy();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Must run before onPayPageStatusChanged handles status 1000, because that branch dereferences
     * readerManager.
     */
    public void setReaderManager(QRReaderManager readerManager) {
        this.readerManager = readerManager;
        primaryTextColor = this.readerManager.getViewConfig().getPrimaryTextColor();
        secondaryTextColor = this.readerManager.getViewConfig().getSecondaryTextColor();
    }

    /**
     * Both colours are taken from the same style value, and a refresh is queued so the next
     * PayPanelRefreshTask run applies them.
     */
    public void applyStyle(int style) {
        primaryTextColor = ViewStyleConfig.getTextColor(style);
        secondaryTextColor = ViewStyleConfig.getTextColor(style);
        scheduleRefresh();
    }

    /**
     * Order matters here. The page and its result are captured first, then a refresh is posted,
     * the selection map and visuals reset to item 0, the item alphas recomputed, and any cached
     * batch-buy list re-posted.
     */
    public void setPagePresenter(QRPagePresenter pagePresenter) {
        this.pagePresenter = pagePresenter;
        this.onlinePayPage = this.pagePresenter.getOnlinePayPage();
        // Without an OnlinePayPage nothing is refreshed, and the panel keeps whatever it showed
        // before.
        if (onlinePayPage == null) {
            return;
        }
        if (onlinePayPage.getPayPageInfo() != null) {
            this.readOnlineResult = onlinePayPage.getPayPageInfo().getResult();
            if (this.readOnlineResult == null) {
                // A PayPageInfo with no result also stops here, so bookId and the views stay as
                // they were.
                return;
            }
            bookId = String.valueOf(this.readOnlineResult.getTimestamp());
        }
        // The refresh is posted rather than run, so it happens after the synchronous resets below
        // have finished.
        scheduleRefresh();
        refreshItemSelectState();
        resetSelection();
        refreshItemAlpha();
        postBatBuyArray(batBuyList);
    }

    /**
     * Shows both the spinner and the pay button. An empty or null msg falls back to the default
     * loading text.
     */
    public void showLoading(String msg) {
        loadingProgress.setVisibility(View.VISIBLE);
        payButton.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(msg)) {
            statusText.setText(msg);
        } else {
            statusText.setText("加载中...");
        }
    }

    public void hideLoading() {
        loadingProgress.setVisibility(View.GONE);
    }

    /**
     * Hook called for statuses 1003 and 1009; it has no body here.
     */
    public void onShowPriceEmpty() {

    }

    /**
     * Hook called when status 1001 carries an invalid token. It is empty, so statusText keeps its
     * previous text in that case.
     */
    public void onShowFreeHint() {

    }

    /**
     * A null result is logged and ignored. Otherwise the result replaces readOnlineResult and the
     * VIP info is fetched again; this method schedules no view refresh itself.
     */
    public void updateResult(ReadOnlineResult result) {
        if (result == null) {
            Log.error("PayPageInfoView", "update data,result is null.");
            return;
        }
        Log.error("PayPageInfoView", "update data, result=" + result + ",value=" + result.toString());
        this.readOnlineResult = result;
        requestVipInfo();
    }

    /**
     * Re-dims the batch items after a page change, because the count of remaining chapters may
     * have moved.
     */
    public void onPageUpdated() {
        refreshItemAlpha();
    }

    /**
     * 应用批购数据
     */
    private void applyBatBuyArray(JSONArray batBuyArray) {
        // Delegates to the same posting path as setPagePresenter; a null array is dropped.
        postBatBuyArray(batBuyArray);
    }

    /***
     * 支付状态改变
     */
    public void onPayPageStatusChanged() {
        // Assumes onlinePayPage and its PayPageInfo are non-null. The button background and status
        // colour are re-applied for the current reader style on every call, before the status
        // switch.
        Context context = panelView.getContext();
        OnlinePayPage onlinePayPage = this.onlinePayPage;
        OnlinePayPage.PayPageInfo payPageInfo = onlinePayPage.getPayPageInfo();
        int status = payPageInfo.getStatus();
        Log.colorDebug("PayPageCtrlPanel", "payPageStatusChanged status = " + status);
        if (UC.isReaderStyleUnset()) {
            payButton.setBackgroundResource(R.drawable.bookpay_buy_btn_bg);
            statusText.setTextColor(context.getResources().getColor(R.color.bookpay_color_cyan));
        } else {
            payButton.setBackgroundResource(R.drawable.selected_bg);
            statusText.setTextColor(context.getResources().getColor(R.color.bookpay_color_white));
        }
        switch (status) {
            // Status 999 only hides the spinner.
            case 999:
                hideLoading();
                break;
            //加载中
            case 1000: {
                String msg = onlinePayPage.getPayPageInfo().getMessage();
                // In slide mode, a message containing "加载" is shown only while the reader
                // manager's progress is showing, and any other message is always shown. The
                // message must be non-null because contains is called on it.
                if (readerManager.isSlideMode()) {
                    // 滑动模式下，加载提示未显示时忽略
                    boolean isContainLoading = msg.contains("加载");
                    if (isContainLoading && !readerManager.isProgressShown()) {
                        break;
                    }
                    showLoading(msg);
                } else {
                    // Outside slide mode, a loading message is skipped only when the container has
                    // left INIT and no progress is showing; every other case shows it.
                    boolean isContainLoading = msg.contains("加载");
                    boolean isInitState = readerManager.getContainerState() == ContainerState.INIT;
                    if (isContainLoading && !isInitState && !readerManager.isProgressShown()) {

                    } else {
                        showLoading(msg);
                    }
                }
                break;
            }
            case 1001: {
                ReadOnlineResult result = payPageInfo.getResult();
                hideLoading();
                // An invalid token goes to onShowFreeHint instead of replacing the status text.
                if (result != null && result.isTokenInvalid()) {
                    onShowFreeHint();
                } else {
                    statusText.setText(payPageInfo.getMessage());
                }
                break;
            }
            case 1003:
            case 1009: {
                hideLoading();
                onShowPriceEmpty();
                String message = payPageInfo.getMessage();
                // When isNotLimited is false, the server message is swapped for the
                // bookpay_buydchapter string, or for bookpay_buychapter when the user type is 1 or
                // this is a first payment. getResult must be non-null here.
                if (!payPageInfo.getResult().isNotLimited()) {
                    message = context.getResources().getString(R.string.bookpay_buydchapter);
                    if (Config.UserConfig.getUserType(context) == 1 || payPageInfo.isFirstPay()) {
                        message = context.getResources().getString(R.string.bookpay_buychapter);
                    }
                }
                statusText.setText(message);
                break;
            }
            // Statuses 1004, 1005 and 1006 all hide the spinner; only 1005 and 1006 show the
            // server message.
            case 1004:
                hideLoading();
                break;
            case 1005:
                hideLoading();
                statusText.setText(payPageInfo.getMessage());
                break;

            case 1006:
                hideLoading();
                statusText.setText(payPageInfo.getMessage());
                break;
            default:
                break;
        }
    }

    private void postBatBuyArray(JSONArray value) {
        if (value != null) {
            // Hands the array to PayPanelUpdateTask on uiHandler so it is applied on the handler's
            // thread; a null array posts nothing.
            uiHandler.post(new PayPanelUpdateTask(this, value));
        }
    }

    private int getTotalPrice() {
        // The total price comes from the reader page, not from readOnlineResult.
        return readerPage.getTotalPrice();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void refreshItemAlpha() {
        for (int i = 1; i < itemCount; i++) {
            if (itemPriceTexts[i] != null) {
                int price = 0;
                if (itemPriceTexts[i].getText() == null) {
                    price = 0;
                } else {
                    price = Utility.parseNumber(itemPriceTexts[i].getText().toString());
                }
                int left = readerPage == null ? 0 : readerPage.getLeftChapterCount();
                if (SysUtil.isAlphaSupported()) {
                    if (price <= 0 || price <= left) {
                        itemPriceTexts[i].setAlpha(1.0f);
                    } else {
                        itemPriceTexts[i].setAlpha(0.5f);
                    }
                }
            }
        }
    }

    /**
     * Resets only the shared selection map to item 0. Backgrounds and marks are left to
     * resetSelection.
     */
    private void refreshItemSelectState() {
        for (int i = 0; i < itemCount; i++) {
            if (i == 0) {
                buttonSelectStates.put(itemViews[i].getId(), 1);
            } else {
                buttonSelectStates.put(itemViews[i].getId(), 0);
            }
        }
    }

    private void scheduleRefresh() {
        // Posts the refresh so it runs on the handler's thread after the caller returns.
        uiHandler.post(new PayPanelRefreshTask(this));
    }

    /**
     * Picks one of four cached bitmaps. isCoverDayMode chooses the movie or money drawable, and
     * UC.isReaderStyleUnset chooses the _dark variant. A missing bitmap is loaded once and stored
     * in the static field for later panels.
     */
    private Bitmap getCoverBitmap() {
        Context context = panelView.getContext();
        Bitmap bitmap = null;
        if (isCoverDayMode) {
            if (UC.isReaderStyleUnset()) {
                if (fullCoverNightBitmap != null) {
                    bitmap = fullCoverNightBitmap;
                } else {
                    // 尽可能减少资源往内存拷贝
                    fullCoverNightBitmap = Utility.loadBitmap(context, R.drawable.movie_dark);
                    bitmap = fullCoverNightBitmap;
                }
            } else {
                if (fullCoverDayBitmap != null) {
                    bitmap = fullCoverDayBitmap;
                } else {
                    // 尽可能减少资源往内存拷贝
                    fullCoverDayBitmap = Utility.loadBitmap(context, R.drawable.movie);
                    bitmap = fullCoverDayBitmap;
                }
            }
        } else {
            if (UC.isReaderStyleUnset()) {
                if (partCoverNightBitmap != null) {
                    bitmap = partCoverNightBitmap;
                } else {
                    // 尽可能减少资源往内存拷贝
                    partCoverNightBitmap = Utility.loadBitmap(context, R.drawable.money_dark);
                    bitmap = partCoverNightBitmap;
                }
            } else {
                if (partCoverDayBitmap != null) {
                    bitmap = partCoverDayBitmap;
                } else {
                    // 尽可能减少资源往内存拷贝
                    partCoverDayBitmap = Utility.loadBitmap(context, R.drawable.money);
                    bitmap = partCoverDayBitmap;
                }
            }
        }
        return bitmap;
    }

    public void applyViewStyle() {
        // Applies the style for the theme index currently held by ViewStyleManager to the whole
        // panel view.
        ViewStyleManager.getInstance().applyStyle(panelView, ViewStyleManager.getInstance().getThemeIndex());
    }

    /**
     * Used when the whole book must be bought, so the expandable list, recharge row, both title
     * bars and the balance row all disappear together.
     */
    private void hideAllPanels() {
        expandLayout.setVisibility(View.GONE);
        chargeView.setVisibility(View.GONE);
        collapsedView.setVisibility(View.GONE);
        expandedView.setVisibility(View.GONE);
        balanceRow.setVisibility(View.GONE);
    }

    /**
     * Decides expanded or collapsed from the user type, first-pay flag, panelType and the per-user
     * stored state. onlinePayPage must be non-null here, since only readOnlineResult is checked.
     */
    private void refreshPanelState() {
        if (readOnlineResult == null) {
            Log.error("PayPageCtrlPanel", "online result is empty");
            return;
        }
        Context context = panelView.getContext();
        String userKey = Config.UserConfig.getUserKey(context);
        // Missing key yields -1, which leaves expansion allowed unless another condition below
        // forces collapse.
        int showExpand = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(panelStateKey + userKey, -1);
        OnlinePayPage.PayPageInfo resultInfo = onlinePayPage.getPayPageInfo();
        int uType = Config.UserConfig.getUserType(context);
        Log.colorDebug("PayPageCtrlPanel", "isFirstPay=" + resultInfo.isFirstPay() + ",userTyppe=" + uType + ",panelState=" + showExpand);
        if (readOnlineResult.isNeedBuy()) {
            hideAllPanels();
        } else {
            buyActionText.setTextColor(secondaryTextColor);
            hintText.setTextColor(secondaryTextColor);
            // Stays collapsed for user type 1, on a first payment, when the stored per-user value
            // is 0, or on panel type 1. User type -1 also forces collapse. The stored value is -1
            // when nothing was saved.
            boolean isExpand = !(uType == 1 || resultInfo.isFirstPay()
                    || showExpand == 0
                    || panelType == 1);
            if (uType == -1) {
                isExpand = false;
            }
            // These two branches set the same views as the two branches of toggleExpand, so the
            // stored state and the drawn state match; change them together.
            if (!isExpand) {
                expandLayout.setVisibility(View.GONE);
                arrowImage.setImageResource(R.drawable.tuping);
                expandedView.setVisibility(View.GONE);
                collapsedView.setVisibility(View.VISIBLE);
            } else {
                arrowImage.setImageResource(R.drawable.shouqi);
                expandLayout.setVisibility(View.VISIBLE);
                collapsedView.setVisibility(View.GONE);
                expandedView.setVisibility(View.VISIBLE);
                itemPriceTexts[0].setTextColor(highlightColor);
                itemLabelTexts[0].setTextColor(highlightColor);

            }
        }
    }

    /**
     * The original price is always shown in priceText. A different non-zero discount price strikes
     * it through, dims it, and shows the discount beside it in the theme colour. For example,
     * source 100 and discount 80 shows a struck "100书币" next to "80书币". If either price is 0 or
     * the two are equal, the strike is removed.
     */
    private void refreshPrice() {
        if (readOnlineResult == null) {
            Log.error("PayPageCtrlPanel", "online result is null.");
            return;
        }
        int orginalPrice = readOnlineResult.getSourcePrice();
        // Darker orange when the reader style is unset and brighter orange otherwise, matching
        // refreshBalance's insufficient-funds colour.
        int theme = UC.isReaderStyleUnset() ? Color.rgb(0xA2, 0x4A, 0x00) : Color.rgb(0xFF, 0x77, 0x00);
        int price = readOnlineResult.getDiscountPrice();
        boolean canDiscout = (orginalPrice != 0 && price != 0 && orginalPrice != price);
        String orginal = orginalPrice + "书币";
        String title = readOnlineResult.isNeedBuy() ? "整书价格：" : "价格：";//整书与快捷title不同。
        priceLabel.setTextColor(secondaryTextColor);
        priceLabel.setText(title);
        priceText.setTextColor(secondaryTextColor);
        priceText.setText(orginal);
        if (canDiscout) {
            priceText.getPaint().setFlags((Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG));
            originalPriceText.setVisibility(View.VISIBLE);
            originalPriceText.setTextColor(theme);
            String discount = price + "书币";
            originalPriceText.setText(discount);
            priceText.setAlpha(0.5f);
        } else {
            clearStrikeThrough();
            originalPriceText.setVisibility(View.GONE);
            priceText.setAlpha(1.0f);
        }
    }

    /**
     * Builds the VIP discount badge from the card level, which is 0 when no VIP info has arrived.
     * The badge is filled only for panelType 0 or a non-zero level; otherwise it is hidden.
     */
    private void refreshDiscount() {
        if (readOnlineResult == null) {
            Log.error("PayPageCtrlPanel", "online result is null.");
            return;
        }
        String discountTips = "";
        int color = -1;
        int bgResId;
        int userType = 0;
        if (readCardVipInfo == null) {
            userType = 0;
        } else {
            userType = readCardVipInfo.getVipLevel();
        }
        if (panelType == 0 || userType != 0) {
            // Rates are divided by 10 with integer division. For example, 85 gives 8, which
            // selects the "%d折" template and renders "8折". A value of 10 or more selects "优惠", and
            // 0 selects "免费". String.format ignores the argument when the template has no %d.
            int vipDiscount = readOnlineResult.getDiscountForUserType(userType) / 10;
            String temp = "免费";

            if (vipDiscount > 0) {
                temp = "%d折";
            }
            if (vipDiscount >= 10) {
                temp = "优惠";
            }

            // Level 1 gets red text on the plain VIP background; every other branch uses the
            // orange colour and the yearly background.
            if (userType == 1) {
                discountTips = String.format("会员享" + temp, vipDiscount);
                color = Color.rgb(0xff, 0x00, 0x00);
                bgResId = R.drawable.bookpay_vipdiscount_bg;
            } else if (userType == 2 || userType == 6) {
                if (userType == 6) {
                    discountTips = String.format("年SVIP享" + temp, vipDiscount);
                } else {
                    discountTips = String.format("SVIP享" + temp, vipDiscount);
                }
                color = Color.rgb(0xf9, 0xb5, 0x10);
                bgResId = R.drawable.bookpay_yearvipdiscount_bg;
            } else if (userType == -1) {
                int sDiscountVIP = readOnlineResult.getDiscountForUserType(3) / 10;
                temp = "免费";
                if (sDiscountVIP >= 10) {
                    temp = "优惠";
                } else if (sDiscountVIP > 0) {
                    temp = "%d折";
                }
                discountTips = "开通钻享阅读卡享" + temp;
                color = Color.rgb(0xf9, 0xb5, 0x10);
                sDiscountVIP = sDiscountVIP >= 10 ? 8 : sDiscountVIP;
                bgResId = R.drawable.bookpay_yearvipdiscount_bg;
                discountTips = String.format(discountTips, sDiscountVIP);

            } else if (userType == 0) {
                int svipDiscount = readOnlineResult.getDiscountForUserType(2) / 10;
                temp = "免费";

                if (svipDiscount >= 10) {
                    temp = "优惠";
                } else if (svipDiscount > 0)
                    temp = "%d折";

                discountTips = String.format("开通SVIP享" + temp, svipDiscount);
                color = Color.rgb(0xf9, 0xb5, 0x10);
                bgResId = R.drawable.bookpay_yearvipdiscount_bg;
            } else if (userType == 4) {// 钻石阅读卡
                discountTips = "钻享阅读卡" + temp;
                color = Color.rgb(0xf9, 0xb5, 0x10);
                bgResId = R.drawable.bookpay_yearvipdiscount_bg;

                vipDiscount = vipDiscount >= 10 ? 7 : vipDiscount;
                discountTips = String.format(discountTips, vipDiscount);

            } else if (userType == 3) {
                vipDiscount = vipDiscount >= 10 ? 8 : vipDiscount;
                discountTips = "钻享阅读卡" + temp;
                color = Color.rgb(0xf9, 0xb5, 0x10);
                bgResId = R.drawable.bookpay_yearvipdiscount_bg;
                discountTips = String.format(discountTips, vipDiscount);

            } else {
                int month_svipDiscount = readOnlineResult.getDiscountForUserType(2) / 10;
                temp = "免费";

                if (month_svipDiscount >= 10) {
                    temp = "优惠";
                } else if (month_svipDiscount > 0)
                    temp = "%d折";

                discountTips = String.format("开通SVIP享" + temp, month_svipDiscount);
                color = Color.rgb(0xf9, 0xb5, 0x10);
                bgResId = R.drawable.bookpay_yearvipdiscount_bg;
            }
            vipDiscountText.setTextColor(color);
            vipDiscountText.setText(discountTips);
            vipDiscountText.setBackgroundResource(bgResId);

        } else {
            vipDiscountText.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the token string from the result as the balance. The insufficient-funds note appears
     * whenever isNotLimited is false, coloured by reader style like refreshPrice's theme.
     */
    private void refreshBalance() {
        if (readOnlineResult == null) {
            Log.error("PayPageCtrlPanel", "online result is null.");
            return;
        }
        String strBalanceText = readOnlineResult.isNeedBuy() ? "余　　额：" : "余额：";
        balanceLabel.setText(strBalanceText);
        balanceLabel.setTextColor(secondaryTextColor);
        balanceText.setTextColor(secondaryTextColor);
        String balance = readOnlineResult.getToken();
        balanceText.setText(balance);
        if (!readOnlineResult.isNotLimited()) {
            insufficientText.setTextColor(UC.isReaderStyleUnset() ? Color.rgb(0xA2, 0x4A, 0x00) : Color.rgb(0xFF, 0x77, 0x00));
            insufficientText.setVisibility(View.VISIBLE);
            insufficientText.setText("(余额不足)");
        } else {
            insufficientText.setVisibility(View.GONE); // 余额充足 - 相应字段隐藏
        }
    }

    /**
     * Returns the cover to the movie image for the current reader style.
     */
    private void resetCover() {
        isCoverDayMode = true;
        coverImage.setImageBitmap(getCoverBitmap());
        titleText.setTextColor(secondaryTextColor);
    }

    /**
     * Fills the recharge button, promo lines and struck original price for the card level and
     * panelType. A whole-book result replaces the passed price with the source price. The type 3
     * and type 4 rates are capped at 8 and 7 when they reach 10 or more. The template suffix is
     * chosen from the type 2 rate alone. For example, a type 2 rate of 85 gives 8 and "%d折优惠", so
     * level 2 on panel 0 reads "正在享受SVIP8折优惠".
     */
    public void refreshPriceTexts(int price) {
        if (readOnlineResult != null && readOnlineResult.isNeedBuy()) {
            price = readOnlineResult.getSourcePrice();
        }
        int userType = 0;
        if (readCardVipInfo == null) {
            userType = 0;
        } else {
            userType = readCardVipInfo.getVipLevel();
        }
        int svipDiscount = (readOnlineResult == null) ? 0 : (readOnlineResult.getDiscountForUserType(2) / 10);
        int year_svipDiscount = (readOnlineResult == null) ? 0 : (readOnlineResult.getDiscountForUserType(6) / 10);
        int bigGolds_vipDiscount = (readOnlineResult == null) ? 0 : (readOnlineResult.getDiscountForUserType(3) / 10);
        int sDiscountVIP = (readOnlineResult == null) ? 0 : (readOnlineResult.getDiscountForUserType(4) / 10);
        bigGolds_vipDiscount = bigGolds_vipDiscount >= 10 ? 8 : bigGolds_vipDiscount;
        sDiscountVIP = sDiscountVIP >= 10 ? 7 : sDiscountVIP;
        String action = "";
        String descriptionText = "";
        String temp = "限时免费优惠";
        if (svipDiscount != 0) {
            temp = "%d折优惠";
        }
        if (svipDiscount >= 10) {
            temp = "购书折扣优惠";
        }
        boolean needCharge = false;
        // Levels 3 and 4 use the rate for type 3 or type 4. A zero rate forces the free-offer text
        // on any panelType; otherwise only panelType 0 sets any text. needCharge switches the
        // button to the buy background.
        if (userType == 4 || userType == 3) {
            if (userType == 3) {
                sDiscountVIP = bigGolds_vipDiscount;
            }
            if (panelType == 0) {
                action = "正在享受钻享阅读卡" + temp;
                action = String.format(action, sDiscountVIP);
            }
            action = sDiscountVIP == 0 ? "正在享受钻享阅读卡" + "限时免费优惠" : action;
            needCharge = true;
            descriptionText = "续费";
        } else if (userType == 2 || userType == 6) {
            if (panelType == 0) {
                if (userType == 6) {
                    action = "正在享受年SVIP" + temp;
                    action = String.format(action, year_svipDiscount);
                } else {
                    action = "正在享受SVIP" + temp;
                    action = String.format(action, svipDiscount);
                }
            }
            descriptionText = "续费";
        } else if (userType == 1) {
            descriptionText = "升级";
            if (panelType == 0) {
                action = "升级SVIP立享" + temp;
                action = String.format(action, svipDiscount);
                descriptionText = "升级";
            } else if (panelType == 2) {
                action = price == 0 ? "升级SVIP本书免费读" : "升级SVIP本书免费读，立省%d书币";
                action = String.format(action, price);
                descriptionText = "升级";
            } else if (panelType == 1) {
                action = "升级超级会员";
                descriptionText = "升级";
            }
        } else if (userType == -1) {
            descriptionText = "开通";
            needCharge = true;
            if (panelType == 0) {
                action = "开通钻享阅读卡享" + temp;
                action = String.format(action, bigGolds_vipDiscount);
                descriptionText = "开通";
                needCharge = true;
            } else if (panelType == 2) {
                if (price == 0) {
                    action = "开通阅读卡免费读";
                } else {
                    action = "开通阅读卡本书免费读，立省%d书币";
                    action = String.format(action, price);
                }
                descriptionText = "开通";
                needCharge = true;
            } else if (panelType == 1) {
                action = "开通钻享阅读卡";
                needCharge = true;
                descriptionText = "开通";
            }
        } else if (userType == 0) {
            descriptionText = "开通";
            if (panelType == 0) {
                action = "开通SVIP立享" + temp;
                action = String.format(action, svipDiscount);
                descriptionText = "开通";
            } else if (panelType == 2) {
                action = price == 0 ? "开通SVIP本书免费读" : "开通SVIP本书免费读，立省%d书币";
                action = String.format(action, price);
                descriptionText = "开通";
            } else if (panelType == 1) {
                action = "开通超级会员";
                descriptionText = "开通";
            }
        }
        String actionStr = action;
        if (rechargeButtonText != null) {
            rechargeButtonText.setText(descriptionText);

            if (rechargeButtonText.getVisibility() == View.VISIBLE) {
                // The report id depends on panelType. The book argument is the result's timestamp,
                // or "-1" without a result. It is sent only while the button is visible.
                String pinId = panelType == 0 ? "1913" : "1914";
                ReportUtils.reportDcDetails(NetUtils.getAppInterface(rechargeButtonText.getContext()), Constant.blankText, pinId, readOnlineResult == null ? "-1" : readOnlineResult.getTimestamp() + "", "2", "");
            }
        }
        if (promoText != null)
            promoText.setText(actionStr);
        if (actionBackgroundImage != null) {
            int background = needCharge ? R.drawable.bookpay_charge_btn_buy_bg : R.drawable.bookpay_charge_btn_bg;
            actionBackgroundImage.setBackgroundResource(background);
        }

        if (rechargeTipText != null) {
            rechargeTipText.setText(actionStr);
            if (rechargeTipText.getVisibility() == View.VISIBLE) {
                ReportUtils.reportDcDetails(NetUtils.getAppInterface(rechargeTipText.getContext()), Constant.blankText, "1915", readOnlineResult == null ? "-1" : readOnlineResult.getTimestamp() + "", "2", "");
            }
        }

        if (originalBookPriceText != null) {
            originalBookPriceText.setTextColor(secondaryTextColor);
            // A price of 0 clears the struck original price instead of showing "0书币".
            String originalPrice = price == 0 ? "" : price + "书币";
            originalBookPriceText.setText(originalPrice);
        }
    }

    /**
     * Looks up every view and registers the click targets. Only rechargeButtonText,
     * rechargeTipText and originalBookPriceText are null-checked here, so the layout must contain
     * the others. Item 0 starts selected in the shared map. Called from the constructor,
     * onlinePayPage is still null, so the bookId block at the end does not run then.
     */
    private void bindViews(Context context) {
        priceText = (TextView) panelView.findViewById(R.id.book_price_text);
        priceLabel = (TextView) panelView.findViewById(R.id.book_price_desp);
        originalPriceText = (TextView) panelView.findViewById(R.id.book_discount_price_text);
        vipDiscountText = (TextView) panelView.findViewById(R.id.discount_text);
        vipDiscountText.setOnClickListener(this);
        balanceText = (TextView) panelView.findViewById(R.id.book_credit_text);
        balanceLabel = (TextView) panelView.findViewById(R.id.credit_desp);
        insufficientText = (TextView) panelView.findViewById(R.id.insufficient_text);
        coverImage = (ImageView) panelView.findViewById(R.id.cover_image);
        coverImage.setOnClickListener(this);
        payButton = panelView.findViewById(R.id.buy_btn);
        payButton.setOnClickListener(this);
        titleText = (TextView) panelView.findViewById(R.id.payview_title_tips);
        loadingProgress = (ProgressBar) panelView.findViewById(R.id.book_load_progress);
        statusText = (TextView) panelView.findViewById(R.id.buy_btn_text);
        if (UC.isReaderStyleUnset()) {
            payButton.setBackgroundResource(R.drawable.bookpay_buy_btn_bg);
            statusText.setTextColor(context.getResources().getColor(R.color.bookpay_color_cyan));
        } else {
            payButton.setBackgroundResource(R.drawable.selected_bg);
            statusText.setTextColor(context.getResources().getColor(R.color.bookpay_color_white));
        }

        collapsedView = panelView.findViewById(R.id.top_pay_private);
        expandedView = panelView.findViewById(R.id.pnl_title_bar);
        hintText = (TextView) panelView.findViewById(R.id.top_hint_text);
        arrowImage = (ImageView) panelView.findViewById(R.id.top_arrow_img);
        toggleButton = panelView.findViewById(R.id.pay_view);
        toggleButton.setOnClickListener(this);
        expandLayout = (LinearLayout) panelView.findViewById(R.id.pay_item_container);
        itemViews[0] = panelView.findViewById(R.id.quick_pay_btn_1);
        itemViews[1] = panelView.findViewById(R.id.quick_pay_btn_2);
        itemViews[2] = panelView.findViewById(R.id.quick_pay_btn_3);
        itemViews[3] = panelView.findViewById(R.id.quick_pay_btn_4);
        // Same initial selection as refreshItemSelectState, with click listeners registered
        // alongside.
        for (int i = 0; i < itemCount; i++) {
            itemViews[i].setOnClickListener(this);
            if (i == 0) {
                buttonSelectStates.put(itemViews[i].getId(), 1);
            } else {
                buttonSelectStates.put(itemViews[i].getId(), 0);
            }
        }
        selectedMarks[0] = panelView.findViewById(R.id.quick_pay_flag_1);
        selectedMarks[1] = panelView.findViewById(R.id.quick_pay_flag_2);
        selectedMarks[2] = panelView.findViewById(R.id.quick_pay_flag_3);
        selectedMarks[3] = panelView.findViewById(R.id.quick_pay_flag_4);
        itemPriceTexts[0] = (TextView) panelView.findViewById(R.id.quick_pay_item_1);
        itemPriceTexts[1] = (TextView) panelView.findViewById(R.id.quick_pay_item_2);
        itemPriceTexts[2] = (TextView) panelView.findViewById(R.id.quick_pay_item_3);
        itemPriceTexts[3] = (TextView) panelView.findViewById(R.id.quick_pay_item_4);
        itemLabelTexts[0] = (TextView) panelView.findViewById(R.id.quick_pay_desp_1);
        itemLabelTexts[1] = (TextView) panelView.findViewById(R.id.quick_pay_desp_2);
        itemLabelTexts[2] = (TextView) panelView.findViewById(R.id.quick_pay_desp_3);
        itemLabelTexts[3] = (TextView) panelView.findViewById(R.id.quick_pay_desp_4);
        buyActionText = (TextView) panelView.findViewById(R.id.buy_for_content);
        chargeView = panelView.findViewById(R.id.pay_vip_recharge);
        balanceRow = panelView.findViewById(R.id.cur_credit_holder);
        rechargeButtonText = (TextView) panelView.findViewById(R.id.top_btn_recharge);
        if (rechargeButtonText != null) {
            rechargeButtonText.setOnClickListener(this);
        }
        promoText = (TextView) panelView.findViewById(R.id.top_btn_hint);
        rechargeTipText = (TextView) panelView.findViewById(R.id.discount_text_2);
        if (rechargeTipText != null) {
            rechargeTipText.setOnClickListener(this);
        }
        originalBookPriceText = (TextView) panelView.findViewById(R.id.origin_book_price_text);
        if (originalBookPriceText != null) {
            // Paint.setFlags replaces the whole flag set, so this paint keeps only the
            // strike-through flag.
            originalBookPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
        actionBackgroundImage = (ImageView) panelView.findViewById(R.id.charge_vip_btn);

        // Fires the batch-buy and VIP requests before the views are filled.
        requestDataIfNeeded();
        if (onlinePayPage != null) {
            ReadOnlineResult result = onlinePayPage.getPayPageInfo().getResult();
            if (result != null) {
                bookId = String.valueOf(result.getTimestamp());
            }
        }
    }

    /**
     * Levels 3, 4, 5 and -1 open the reading-card pay page whichever view was tapped. Other levels
     * use pay code 1, or 12 for level 6, and the tapped id chooses the source and report. For
     * discount_text, only levels 0, 1, 2 and 6 have a branch, so any other level does nothing.
     */
    private void onRechargeClick(int id) {
        if (readerPage == null) {
            Log.error("PayPageCtrlPanel", "Reader page is null!");
            return;
        }
        int vipType = 0;
        if (readCardVipInfo == null) {
            vipType = 0;
        } else {
            vipType = readCardVipInfo.getVipLevel();
        }

        if (vipType == 3 || vipType == 4 || vipType == 5) {
            RechargeVipJumpHelper.openReadingPayPage(readerPage.getOutActivity(), "yueduqifuceng");
        } else if (vipType == -1) {
            RechargeVipJumpHelper.openReadingPayPage(readerPage.getOutActivity(), "yueduqifuceng");
        } else {
            int payCode = 1;
            if (vipType == 6) {
                payCode = 12;
            }
            Context context = panelView.getContext();
            if (id == R.id.top_btn_recharge) {
                String actionSrcV2 = panelType == 0 ? "mvip.n.a.yd_ydq_top" : "mvip.n.a.yd_ydq_by";
                long bid = readOnlineResult == null ? -1 : readOnlineResult.getTimestamp();
                RechargeVipJumpHelper.openRechargePageWithBid(readerPage.getOutActivity(), actionSrcV2, payCode, bid);
                String pinId = panelType == 0 ? "1913" : "1914";
                // Records the click with the same panelType-based id that refreshPriceTexts
                // reports when it shows the button.
                ReportUtils.reportDcDetails(NetUtils.getAppInterface(context), Constant.blankText, pinId, bid + "", "3", "");
            } else if (id == R.id.discount_text_2) {
                long bid = readOnlineResult == null ? -1 : readOnlineResult.getTimestamp();
                String actionSrcV2 = "mvip.n.a.yd_ydq_button";
                RechargeVipJumpHelper.openRechargePageWithBid(readerPage.getOutActivity(), actionSrcV2, payCode, readOnlineResult == null ? -1 : readOnlineResult.getTimestamp());
                ReportUtils.reportDcDetails(NetUtils.getAppInterface(context), Constant.blankText, "1915", bid + "", "3", "");
            } else if (vipType == 0 || vipType == 2 || vipType == 6) {
                RechargeVipJumpHelper.openRechargePage(readerPage.getOutActivity(), "mvip.gn.android.yd_ffxz", payCode);
                // The report marks level 2 as "1" and levels 0 and 6 as "3"; level 1 uses "2" in
                // the next branch.
                String discountType = vipType != 2 ? "3" : "1";
                ReportUtils.reportDcDetails(NetUtils.getAppInterface(context), Constant.blankText, "1340", discountType, "3", "");
            } else if (vipType == 1) {
                RechargeVipJumpHelper.openRechargePage(readerPage.getOutActivity(), "mvip.gn.android.yd_ffxz", payCode);
                ReportUtils.reportDcDetails(NetUtils.getAppInterface(context), Constant.blankText, "1340", "2", "3", "");
            }

        }
    }

    /**
     * Toggles on expandLayout's visibility and stores 1 or 0 for this user, which
     * refreshPanelState reads on the next refresh. apply() writes the preference without blocking
     * the click.
     */
    private void toggleExpand() {
        Context context = panelView.getContext();
        String userKey = Config.UserConfig.getUserKey(context);
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if (expandLayout.getVisibility() == View.GONE) {
            arrowImage.setImageResource(R.drawable.shouqi);
            expandLayout.setVisibility(View.VISIBLE);
            collapsedView.setVisibility(View.GONE);
            expandedView.setVisibility(View.VISIBLE);
            preferences.edit().putInt(panelStateKey + userKey, 1).apply();//记住展开状态。
            ReportUtils.reportDcDetails(NetUtils.getAppInterface(context), Constant.blankText, "1408", String.valueOf(readerPage.getBookNetID()), "3", "");
        } else {
            // Collapsing first moves the selection back to item 0, because the batch items are
            // hidden afterwards. For a whole-book-only book, selectItem shows its toast and leaves
            // the selection as it was.
            selectItem(itemViews[0]);
            arrowImage.setImageResource(R.drawable.tuping);
            expandLayout.setVisibility(View.GONE);
            expandedView.setVisibility(View.GONE);
            collapsedView.setVisibility(View.VISIBLE);
            preferences.edit().putInt(panelStateKey + userKey, 0).apply();//记住合上状态。
            ReportUtils.reportDcDetails(NetUtils.getAppInterface(context), Constant.blankText, "1409", String.valueOf(readerPage.getBookNetID()), "3", "");
        }

    }

    /**
     * Flips between the movie and money covers, sends one of two reports with bookId, and then
     * notifies the pay page listener with event 1000 if one is set.
     */
    private void toggleCoverMode() {
        isCoverDayMode = !isCoverDayMode;
        coverImage.setImageBitmap(getCoverBitmap());
        Context context = panelView.getContext();
        if (!isCoverDayMode) {
            ReportUtils.reportCliOper(null, ReportUtils.defaultSource, "0X80058EC", "0X80058EC", 0, 0, "", "", "", "");
            ReportUtils.reportDcDetails(NetUtils.getAppInterface(context), Constant.blankText, "392", bookId, "3", "");
        } else {
            ReportUtils.reportDcDetails(NetUtils.getAppInterface(context), Constant.blankText, "391", bookId, "3", "");
        }
        if (onlinePayPage != null) {
            OnlinePayPage.PayPageListener listener = onlinePayPage.getListener();
            if (listener != null) {
                listener.onPayPageEvent(1000);
            }
        }
    }

    /**
     * Returns the index of the clicked item only when it is one of items 1–3 and its parsed number
     * is positive and above the remaining chapter count. For example, a parsed 20 with 12 chapters
     * left returns that index. Item 0, null text (treated as -1) or an affordable item yields -1.
     */
    private int findSelectableIndex(View clickedView) {
        for (int i = 1; i < itemCount; i++) {
            int price = 0;
            if (itemPriceTexts[i].getText() == null) {
                price = -1;
            } else {
                price = Utility.parseNumber(itemPriceTexts[i].getText().toString());
            }
            int left = readerPage == null ? 0 : readerPage.getLeftChapterCount();
            if (price > 0 && price > left && itemViews[i] == clickedView) {
                return i;
            }

        }
        return -1;
    }

    /**
     * 选择购买的项目
     */
    private void selectItem(View clickedView) {
        if (isWholeBookOnly()) {
            ReaderToastForQQ.makeText(panelView.getContext(), "本书只支持整本购买", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reloads the packages before checking the clicked item, so the price texts read below
        // reflect the current chapters.
        refreshBatChapters();
        int index = findSelectableIndex(clickedView);
        // A positive index means the chosen batch is larger than the chapters left, so the click
        // is refused with a toast instead of changing the selection.
        if (index > 0) {
            int price = 0;
            if (itemPriceTexts[index].getText() == null) {
                price = 0;
            } else {
                price = Utility.parseNumber(itemPriceTexts[index].getText().toString());
            }
            String message = String.format("剩余章节不足%d章,请选择其他选项吧", price);
            ReaderToastForQQ.makeText(panelView.getContext(), message, Toast.LENGTH_SHORT).show();
            return;
        }
        // Marks only the clicked item selected in both the views and the shared map. The report id
        // is 1410 plus the index, from 1410 to 1413.
        for (int i = 0; i < itemCount; i++) {
            View view = itemViews[i];
            boolean selected = view == clickedView;
            if (selected) {
                String code = (i == 0) ? "购买本章" : "购买" + (itemPriceTexts[i].getText() == null ? "" : itemPriceTexts[i].getText().toString());
                buyActionText.setText(code);
                buttonSelectStates.put(clickedView.getId(), 1);
                selectedIndex = i;
                selectedMarks[i].setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.bookpay_pannel_leftpaybg_buy_selected);
                int linkId = 1410 + i;
                ReportUtils.reportDcDetails(NetUtils.getAppInterface(view.getContext()), Constant.blankText, String.valueOf(linkId), String.valueOf(readerPage.getBookNetID()), "3", "");
            } else {
                buttonSelectStates.put(view.getId(), 0);
                selectedMarks[i].setVisibility(View.INVISIBLE);
                view.setBackgroundResource(R.drawable.bookpay_pannel_leftpaybg_buy_unselected);
            }
        }


        // Batch items replace the status with a plain "购买" label. Item 0 re-runs the status
        // handling so the pay page's own message returns.
        if (clickedView != itemViews[0]) {
            hideLoading();
            statusText.setText("购买");
        } else {
            onPayPageStatusChanged();
        }

        //选中其他，更新菜单价格，属性可能有改变。
        if (selectedIndex > 0 && chapterPackages != null) {
            int offset = -1;
            if (selectedIndex != 0) {
                if (chapterPackages.size() == 3) {
                    offset = (selectedIndex - 1);
                } else if (chapterPackages.size() == 2) {
                    offset = (selectedIndex > 2 ? selectedIndex - 2 : selectedIndex - 1);
                } else if (chapterPackages.size() == 1) {
                    offset = (chapterPackages.size() - 1);
                }
                if (offset >= 0 && offset < chapterPackages.size()) {
                    int price = chapterPackages.get(offset).getTotalPrice();
                    int payAmount = chapterPackages.get(offset).getPayAmount();
                    priceText.setText(price + "书币");
                    // A package total above its pay amount is shown struck through, with the pay
                    // amount beside it. For example, 120 against 100 shows a struck "120书币" and
                    // "100书币".
                    if (price > payAmount) {
                        priceText.getPaint().setFlags((Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG));
                        originalPriceText.setText(payAmount + "书币");
                        originalPriceText.setVisibility(View.VISIBLE);
                    } else {
                        originalPriceText.setVisibility(View.GONE);
                        clearStrikeThrough();
                    }
                }
            }
        } else if (selectedIndex == 0) {
            refreshPrice();
        }
    }

    private void clearStrikeThrough() {
        // XOR runs only when the strike flag is set, so every other paint flag survives and a
        // second call changes nothing.
        int paintFlag = priceText.getPaint().getFlags();
        if ((paintFlag & Paint.STRIKE_THRU_TEXT_FLAG) != 0) {
            int mask = Paint.STRIKE_THRU_TEXT_FLAG;
            priceText.getPaint().setFlags(paintFlag ^ mask);
        }
    }

    /**
     * 章节包为空或首个章节包价格为0时，按已记录的章节重新获取章节包
     */
    private void refreshBatChapters() {
        boolean needRefresh = (chapterPackages == null || chapterPackages.size() == 0);
        if (!needRefresh && (chapterPackages != null && chapterPackages.size() > 0 && chapterPackages.get(0).getPayAmount() == 0)) {
            needRefresh = true;
        }
        // No refresh happens without recorded chapter indexes, even when the packages are empty.
        // The old list is cleared before the reader page supplies a new one, and the price texts
        // are then rebuilt from the page's total price.
        if (needRefresh && chapterIndexes.size() > 0) {
            if (chapterPackages != null) {
                chapterPackages.clear();
            }
            chapterPackages = readerPage.getOnlineChapterPkgList(chapterIndexes);
            int price = getTotalPrice();
            refreshPriceTexts(price);
        }
    }

    private void resetSelection() {
        // Resets only the visuals to item 0. The shared selection map is reset separately by
        // refreshItemSelectState.
        itemViews[0].setBackgroundResource(R.drawable.bookpay_pannel_leftpaybg_buy_selected);
        itemPriceTexts[0].setTextColor(highlightColor);
        itemLabelTexts[0].setTextColor(highlightColor);
        selectedMarks[0].setVisibility(View.VISIBLE);
        buyActionText.setText("购买本章");
        selectedIndex = 0;
        for (int i = 1; i < itemCount; i++) {
            selectedMarks[i].setVisibility(View.INVISIBLE);
            itemViews[i].setBackgroundResource(R.drawable.bookpay_pannel_leftpaybg_buy_unselected);
        }
    }

    private boolean isWholeBookOnly() {
        // Whole-book-only depends on the result's code as judged by ReadOnline; without a result
        // it is false.
        return readOnlineResult != null && ReadOnline.isWholeBookCode(readOnlineResult.getCode());
    }

    /**
     * 按选中的章节包发起批量购买
     */
    private void doBatBuy() {
        // Uses the same index-to-package mapping as selectItem. Index 0 and an out-of-range offset
        // do nothing here, because onClick sends item 0 to the pay page instead. The last item,
        // index 3, is flagged so the batch handle can tell it apart.
        if (chapterPackages != null) {
            int offset = -1;
            if (selectedIndex != 0) {
                if (chapterPackages.size() == 3) {
                    offset = (selectedIndex - 1);
                } else if (chapterPackages.size() == 2) {
                    offset = (selectedIndex > 2 ? selectedIndex - 2 : selectedIndex - 1);
                } else if (chapterPackages.size() == 1) {
                    offset = (chapterPackages.size() - 1);
                }
                if (offset >= 0 && offset < chapterPackages.size()) {
                    OnlineChapterPackage chapterPackage = chapterPackages.get(offset);
                    int price = chapterPackage.getPayAmount();
                    if (selectedIndex >= 0 && selectedIndex < itemLabelTexts.length) {
                        boolean isLastItem = selectedIndex == itemViews.length - 1;
                        ChapterBatHandle.BatBuyPackages packages = new ChapterBatHandle.BatBuyPackages(isLastItem, selectedChapterIds, selectedPresents);
                        if (readerPage != null) {
                            readerPage.doBatBuy(chapterPackage, packages);
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the present for the remaining chapter count into item 3's label and into the last
     * selectedPresents entry. Entries are scanned from the end, and the first whose chapterNum is
     * at most the count wins. For example, with tiers of 10 chapters for 5 and 30 chapters for 20,
     * and 25 chapters left, the result is "送5书券". No chapters, an empty list, no match or a parse
     * error all give 0.
     */
    private void refreshPresentText() {
        int count = (readerPage == null) ? 0 : readerPage.getLeftChapterCount();
        if (count == 0 || (presentList == null || presentList.length() == 0)) {
            itemLabelTexts[3].setText(String.format("送%d书券", 0));
            if (selectedPresents.size() > 0) {
                selectedPresents.set(selectedPresents.size() - 1, 0);
            }
            return;
        }
        try {
            for (int i = presentList.length() - 1; i >= 0; i--) {
                JSONObject object = (JSONObject) presentList.get(i);
                int thresholdCount = object.optInt("chapterNum", 0);
                if (count >= thresholdCount) {
                    int presentCount = object.optInt("present", 0);
                    itemLabelTexts[3].setText(String.format("送%d书券", presentCount));
                    if (selectedPresents.size() > 0) {
                        selectedPresents.set(selectedPresents.size() - 1, presentCount);
                    }
                    return;
                }
            }
        } catch (Exception e) {
            Log.error("PayPageCtrlPanel", "match mate list error:" + e.toString());
        }
        itemLabelTexts[3].setText(String.format("送%d书券", 0));
        if (selectedPresents.size() > 0) {
            selectedPresents.set(selectedPresents.size() - 1, 0);
        }

    }

    private void requestDataIfNeeded() {
        // Runs when this panel has not yet requested data or either static list is still null.
        // Since it is only called from bindViews, with dataRequested still false, each new panel
        // sends both requests.
        if (!dataRequested || batBuyList == null || presentList == null) {
            dataRequested = true;
            requestBatBuyInfo();
            requestVipInfo();
        }
    }

    private void requestBatBuyInfo() {
        // The request carries the current remaining chapter count, and batBuyListener receives the
        // reply.
        int curLeftChapter = readerPage == null ? 0 : readerPage.getLeftChapterCount();
        PullBatBuyInfo pull = new PullBatBuyInfo(curLeftChapter);
        pull.request(batBuyListener, false);
        pull.execute();
    }

    /**
     * 拉取阅读卡会员信息
     */
    private void requestVipInfo() {
        Context context = panelView.getContext();
        // Results reach vipInfoListener. Nothing is requested when the panel view has no context.
        if (context != null) {
            PullReadCardVipInfo pull = new PullReadCardVipInfo();
            pull.request(vipInfoListener, false);
            pull.execute();
        }
    }
}
