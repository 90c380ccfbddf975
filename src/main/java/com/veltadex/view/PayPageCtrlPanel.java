/*
 * Drives a reader's pay panel. It binds the views under a root view and fills the price, balance,
 * discount and auto-buy widgets from a ReadOnline result. It turns clicks into a single-chapter
 * payment, a batch buy, a VIP page or the options toggle. The constructor binds the views and may
 * start a batch-info request; setViewPresenter then takes the pay page and its result and runs the
 * refresh chain in setInfoData. Batch and reward configs are held in static fields set through
 * static setters and are shared by every panel. Pay-page status changes arrive through
 * payPageStatusChanged, which rewrites the buy button.
 */
package com.veltadex.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltadex.Constant;
import com.veltadex.IReaderPage;
import com.veltadex.Utility;
import com.veltadex.config.Config;
import com.veltadex.config.Log;
import com.veltadex.config.SysUtil;
import com.veltadex.dtask.service.UC;
import com.veltadex.net.http.Http;
import com.veltadex.net.http.PullBatBuyInfo;
import com.veltadex.online.OnlinePayOption;
import com.veltadex.pay.chapter.ChapterBatHandle;
import com.veltadex.pay.chapter.OnlineChapterPackage;
import com.veltadex.protocol.ReadOnline;
import com.veltadex.qq.view.ReaderToastForQQ;
import com.veltadex.reader.app.QRReaderManager;
import com.veltadex.reader.container.ContainerState;
import com.veltadex.reader.presentation.presenter.QRPagePresenter;
import com.veltadex.readerpage.OnlinePayPage;
import com.veltadex.utils.ReportUtils;
import com.veltadex.view.utils.ViewStyleConfig;
import com.veltadex.view.utils.ViewStyleManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PayPageCtrlPanelDataListener;
import unnamed.PayPageCtrlPanelUpdateTask;

/**
 * Payment control panel under a pay page: single-chapter or batch purchase, the auto-buy switch,
 * price, balance and VIP offers. Bitmaps, reward and batch configs are static, so every panel
 * shares them.
 */
public class PayPageCtrlPanel implements View.OnClickListener {
    /**
     * Four switch bitmaps that getBitmap decodes lazily and caches for the process: A and B serve
     * isExpanded true, C and D serve isExpanded false, and B and D are used when
     * UC.overrideValue() is true.
     */
    private static Bitmap bitmapA;
    /**
     * Reward tiers read by matchPresent, scanned from the last entry down; each entry is a
     * JSONObject with int fields chapterNum and present.
     */
    private static JSONArray rewardConfigs;
    private static Bitmap bitmapB;
    /**
     * Batch-buy configs shared by all panels; setViewPresenter hands the current value to
     * updateBatInfo, which ignores null.
     */
    private static JSONArray batBuyConfigs;
    private static Bitmap bitmapC;
    private static Bitmap bitmapD;
    /**
     * Maps each of this panel's option views to 1 when selected and 0 otherwise.
     */
    public HashMap<View, Integer> beencheck = new HashMap<>();
    private View buyButton;
    private ImageView repaySwitchIv;
    private LinearLayout optionsLayout;
    private ProgressBar loadingBar;
    private TextView ticketPrice;
    /**
     * Current result; most setters return early while it is null, and setViewPresenter or
     * setOnlineResult replaces it.
     */
    private ReadOnline.ReadOnlineResult result;
    private QRReaderManager reader;
    private QRPagePresenter viewPresenter;
    private OnlinePayPage onlinePayPage;
    private ImageView movePageArrow;
    private TextView tvBalance;
    /**
     * Set by requestBatBuy before it starts a PullBatBuyInfo.
     */
    private boolean hasRequestedBat;
    /**
     * Taken from the reader's view config in setReader or from ViewStyleConfig in changeViewStyle;
     * used for the balance texts and for a struck-through original price.
     */
    private int mColorPrice;
    private View titleText;
    private TextView tvBalanceTips;
    /**
     * OnlineChapterPackage entries filled through setOnlinePackages or refreshOnlinePackages;
     * select and buyBat map option slots 1 to 3 onto them.
     */
    private List mOnlineChapterPackage;
    private int readerTextColor;
    private View ffTips;
    private TextView promotiInfo;
    /**
     * Selected option slot, 0 to 3; slot 0 is the current chapter, and onClick sends the buy
     * button to buyBat only when this is not 0.
     */
    private int mSelectIndex;
    private View topSeparator;
    private TextView tvPrivilege;
    private View bottomSeparator;
    private TextView tvBalanceText;
    private TextView balanceShortTip;
    private TextView switchText;
    private TextView buyBtnText;
    private TextView movePage;
    private TextView btnBuyText;
    private TextView privilegeText;
    private TextView repayButton;
    private TextView vipButton;
    private TextView originalPriceText;
    /**
     * Assigned after initView in the constructor; the code tests values 0, 1 and 2, which change
     * the collapse rule, the promotion text and the report types.
     */
    private int panelIntentType = 0;
    /**
     * Sizes the four view arrays; setButtonsAlpha and findShortOption skip slot 0, the
     * single-chapter slot.
     */
    private final int mItemCount = 4;
    private View[] selectImageViews = new View[this.mItemCount];
    private View[] selectMarks = new View[this.mItemCount];
    private TextView[] chapterTextViews = new TextView[this.mItemCount];
    private TextView[] spentPresentTextViews = new TextView[this.mItemCount];
    /**
     * batbuylist and zklist are passed to ChapterBatHandle.BatBuyPackages in buyBat; matchPresent
     * writes the present count into the last entry of zklist.
     */
    private List batbuylist = new ArrayList();
    private List zklist = new ArrayList();
    /**
     * Auto-buy switch state: toggleAutoBuy flips it and copies it into OnlinePayOption.autoBuy,
     * and getBitmap picks the switch image from it.
     */
    private boolean isExpanded = true;
    /**
     * Created on the thread that builds the panel, so tasks posted by updateBatInfo run on that
     * thread's looper.
     */
    private Handler handler = new Handler();
    /**
     * Chapter ids passed to getOnlineChapterPkgList; refreshOnlinePackages does nothing while this
     * list is empty.
     */
    private List idList = new ArrayList();
    private final int selectedColor = Color.rgb(87, 206, 220);
    /**
     * Preference file and key prefix; the int stored under the prefix plus the user id is 1 after
     * the options are opened, 0 after they are closed, and read as -1 when absent.
     */
    private String prefsName = "paypage_ctrl";
    private String panelStateKey = "panel_state";
    /**
     * VIP type at index 0 and year flag at index 1, read from reader2.getVipInfoEx in initView;
     * stays {0, 0} when no reader page is given.
     */
    private int[] vipArray = new int[]{0, 0};
    private View rootView;
    private IReaderPage reader2;

    // Accessors used by the batch-buy callbacks.
    public static int totalPriceOf(PayPageCtrlPanel panel) {
        return panel.getTotalPrice();
    }

    public static View rootViewOf(PayPageCtrlPanel panel) {
        return panel.rootView;
    }

    public static IReaderPage readerPageOf(PayPageCtrlPanel panel) {
        return panel.reader2;
    }

    public static List idListOf(PayPageCtrlPanel panel) {
        return panel.idList;
    }

    /**
     * Returns its argument, so a caller can assign the list and use it in one expression.
     */
    public static List setOnlinePackages(PayPageCtrlPanel panel, List packages) {
        panel.mOnlineChapterPackage = packages;
        return packages;
    }

    public static JSONArray getBatBuyConfigs() {
        return batBuyConfigs;
    }

    public static JSONArray setBatBuyConfigs(JSONArray configs) {
        PayPageCtrlPanel.batBuyConfigs = configs;
        return configs;
    }

    public static void updatePresentTextsOf(PayPageCtrlPanel panel) {
        panel.matchPresent();
    }

    /**
     * Routes batch info through updateBatInfo, so it is applied on the handler's thread rather
     * than in the caller's stack.
     */
    public static void postBatInfo(PayPageCtrlPanel panel, JSONArray array) {
        panel.onBatInfo(array);
    }

    public static TextView[] chapterTextViewsOf(PayPageCtrlPanel panel) {
        return panel.chapterTextViews;
    }

    public static List zkListOf(PayPageCtrlPanel panel) {
        return panel.zklist;
    }

    public static JSONArray setRewardConfigs(JSONArray configs) {
        PayPageCtrlPanel.rewardConfigs = configs;
        return configs;
    }

    public static void refreshAlphaOf(PayPageCtrlPanel panel) {
        panel.setButtonsAlpha();
    }

    public static TextView[] presentTextViewsOf(PayPageCtrlPanel panel) {
        return panel.spentPresentTextViews;
    }

    public static List batBuyListOf(PayPageCtrlPanel panel) {
        return panel.batbuylist;
    }

    public static List onlinePackagesOf(PayPageCtrlPanel panel) {
        return panel.mOnlineChapterPackage;
    }

    /**
     * initView runs before panelIntentType is assigned, so anything read during initView sees 0.
     * The root view must hold every view that initView uses without a null check.
     */
    public PayPageCtrlPanel(IReaderPage reader2, View view, int panelIntentType) {
        this.rootView = view;
        Context context = this.rootView.getContext();
        this.reader2 = reader2;
        initView(context);
        this.panelIntentType = panelIntentType;
    }

    @Override
    public void onClick(View view) {
        // Several ids share a branch: the four option views all go to select, and three ids go to
        // openVip, which branches again on the id.
        int id = view.getId();
        switch (id) {
            case 2097610988:
                openVip(id);
                break;
            case 2097610991:
                toggleOptions();
                break;
            case 2097610995:
            case 2097610999:
            case 2097611003:
            case 2097611007:
                select(view);
                break;
            case 2097611015:
                openVip(id);
                break;
            case 2097611020:
                toggleAutoBuy();
                break;
            // A batch slot goes to buyBat unless the book is sold only whole; that case and slot 0
            // start a single payment on the pay page. With no pay page set, nothing happens.
            case 2097611022:
                if (this.onlinePayPage != null) {
                    if (this.mSelectIndex != 0 && !isBookOnly()) {
                        buyBat();
                        break;
                    }
                    this.onlinePayPage.startPay(view.getContext());
                }
                break;
            case 2097611029:
                openVip(id);
                break;
            default:
                break;
        }
    }

    /**
     * Must run before payPageStatusChanged handles status 1000, which calls reader.isOpened.
     */
    public void setReader(QRReaderManager reader) {
        this.reader = reader;
        this.mColorPrice = this.reader.getViewConfig().getPriceColor();
        this.readerTextColor = this.reader.getViewConfig().getTextColor();
    }

    /**
     * Replaces both colors from the style tables and reruns setInfoData, so every text color is
     * rewritten.
     */
    public void changeViewStyle(int style) {
        this.mColorPrice = ViewStyleConfig.priceColors.get(style);
        this.readerTextColor = ViewStyleConfig.textColors.get(style);
        setInfoData();
    }

    public void setViewPresenter(QRPagePresenter viewPresenter) {
        // A pay page with info but no result stops setup here. A pay page with no info at all
        // also stops setup here.
        this.viewPresenter = viewPresenter;
        this.onlinePayPage = viewPresenter.getOnlinePayPage();
        if (this.onlinePayPage != null) {
            if (this.onlinePayPage.getPayPageInfo() == null) {
                return;
            }
            if (this.onlinePayPage.getPayPageInfo() != null) {
                this.result = this.onlinePayPage.getPayPageInfo().getResult();
                if (this.result == null) {
                    return;
                }
            }
            // setInfoData draws prices and status, then slot 0 is marked checked and selected, and
            // option alphas follow the left chapter count. Last, any cached batch config is posted
            // for the option texts.
            setInfoData();
            initSelectImageViewsStates();
            defSelectView();
            setButtonsAlpha();
            updateBatInfo(batBuyConfigs);
        }
    }

    /**
     * 0 is View.VISIBLE; a null or empty message falls back to the default loading text.
     */
    public void showLoading(String reserverd) {
        this.loadingBar.setVisibility(0);
        this.buyButton.setVisibility(0);
        if (!TextUtils.isEmpty(reserverd)) {
            this.buyBtnText.setText(reserverd);
        } else {
            this.buyBtnText.setText("加载中...");
        }
    }

    public void hideLoading() {
        // 8 is View.GONE; the button text is left as it is.
        this.loadingBar.setVisibility(8);
    }

    public void onPaymentDismissed() {
    }

    public void onResultMissing() {
    }

    /**
     * A null result is logged and ignored, keeping the previous one; otherwise the whole
     * setInfoData chain reruns.
     */
    public void setOnlineResult(ReadOnline.ReadOnlineResult result) {
        if (result == null) {
            Log.i("PayPageInfoView", "update data,result is null.");
            return;
        }
        Log.i("PayPageInfoView", "update data, result=" + result + ",value=" + result.toString());
        this.result = result;
        setInfoData();
    }

    public void onPanelPaused() {
    }

    public void refreshViews() {
        setButtonsAlpha();
    }

    private void onBatInfo(JSONArray array) {
        updateBatInfo(array);
    }

    /**
     * Buy button colors are reset first from UC.overrideValue(); then the status picks the text.
     * 999 and 1004 only hide the spinner, and 1000 shows loading with the page message. 1001, 1005
     * and 1006 show the message, and 1003 or 1009 show a balance hint.
     */
    public void payPageStatusChanged() {
        Context context = this.rootView.getContext();
        OnlinePayPage payPage = this.onlinePayPage;
        OnlinePayPage.PayPageInfo payPageInfo = payPage.getPayPageInfo();
        int state = payPageInfo.getStatus();
        Log.d("PayPageCtrlPanel", "payPageStatusChanged status = " + state);
        if (UC.overrideValue()) {
            this.buyButton.setBackgroundResource(2097283358);
            this.buyBtnText.setTextColor(context.getResources().getColor(2097479850));
        } else {
            this.buyButton.setBackgroundResource(2097283369);
            this.buyBtnText.setTextColor(context.getResources().getColor(2097479839));
        }
        switch (state) {
            case 999:
                hideLoading();
                break;
            case 1000: {
                String msg = payPage.getPayPageInfo().getMessage();
                if (this.reader.isOpened()) {
                    // With the reader opened, a message containing "加载" is skipped only if loading
                    // is not allowed. Otherwise it is skipped only when the container has also
                    // left INIT.
                    if (msg.contains("加载") && !this.reader.isLoadingAllowed()) {
                        break;
                    }
                    showLoading(msg);
                    break;
                }
                if (msg.contains("加载") && this.reader.getContainerState() != ContainerState.INIT
                        && !this.reader.isLoadingAllowed()) {
                    break;
                }
                showLoading(msg);
                break;
            }
            case 1001: {
                ReadOnline.ReadOnlineResult readResult = payPageInfo.getResult();
                hideLoading();
                // Result code -102 goes to the empty onResultMissing hook and leaves the button
                // text unchanged.
                if (readResult != null && readResult.getResultCode() == -102) {
                    onResultMissing();
                    break;
                }
                this.buyBtnText.setText(payPageInfo.getMessage());
                break;
            }
            case 1003:
            case 1009: {
                hideLoading();
                onPaymentDismissed();
                String tips = payPageInfo.getMessage();
                // When the balance is short, the page message is replaced by one string resource,
                // or by another for user type 1 or a first payment.
                if (!payPageInfo.getResult().isBalanceEnough()) {
                    tips = context.getResources().getString(2097742087);
                    if (Config.UserConfig.getUserType(context) == 1 || payPageInfo.isFirstPay()) {
                        tips = context.getResources().getString(2097742088);
                    }
                }
                this.buyBtnText.setText(tips);
                break;
            }
            case 1004:
                hideLoading();
                break;
            case 1005:
                hideLoading();
                this.buyBtnText.setText(payPageInfo.getMessage());
                break;
            case 1006:
                hideLoading();
                this.buyBtnText.setText(payPageInfo.getMessage());
                break;
            default:
                break;
        }
    }

    /**
     * Null arrays are dropped; otherwise the update task runs later on the handler's thread, after
     * the current message.
     */
    private void updateBatInfo(JSONArray array) {
        if (array != null) {
            this.handler.post(new PayPageCtrlPanelUpdateTask(this, array));
        }
    }

    /**
     * Returns 0 without a reader page; refreshOnlinePackages passes the value to
     * setRecommendForPlug.
     */
    private int getTotalPrice() {
        if (this.reader2 == null) {
            return 0;
        }
        return this.reader2.getTotalPrice();
    }

    // Dims the batch options that ask for more chapters than are left.
    @TargetApi(11)
    private void setButtonsAlpha() {
        for (int i = 1; i < this.mItemCount; i++) {
            if (this.chapterTextViews[i] != null) {
                int itemCount;
                if (this.chapterTextViews[i].getText() == null) {
                    itemCount = 0;
                } else {
                    itemCount = Utility.toInt(this.chapterTextViews[i].getText().toString());
                }
                int chapterCount = this.reader2 == null ? 0 : this.reader2.getLeftChapterCount();
                if (SysUtil.isHoneycombOrLater()) {
                    // Example: option text 50 with 30 chapters left gives alpha 0.5, and text 20
                    // with 30 left gives 1.0. Alpha is set only on API 11 and later.
                    if (itemCount > 0 && itemCount > chapterCount) {
                        this.chapterTextViews[i].setAlpha(0.5f);
                    } else {
                        this.chapterTextViews[i].setAlpha(1.0f);
                    }
                }
            }
        }
    }

    /**
     * Marks slot 0 as checked in beencheck and the rest as unchecked, matching what defSelectView
     * draws.
     */
    private void initSelectImageViewsStates() {
        for (int i = 0; i < this.mItemCount; i++) {
            beencheck.put(this.selectImageViews[i], i == 0 ? 1 : 0);
        }
    }

    /**
     * Reruns every view update in a fixed order. All but setBackground, resetAutoBuySwitch and
     * payPageStatusChanged return early while result is null.
     */
    private void setInfoData() {
        setBackground();
        resetAutoBuySwitch();
        updatePayPageStyle();
        payPageStatusChanged();
        setTicketPrice();
        updateTiqiamzhe();
        setBalance();
    }

    /**
     * Picks one of four cached bitmaps by isExpanded and UC.overrideValue(), decoding it from
     * resources on first use. The cache is static, so later panels reuse a bitmap decoded with an
     * earlier panel's context.
     */
    private Bitmap getBitmap() {
        Context context = this.rootView.getContext();
        Bitmap bitmapO;
        if (this.isExpanded) {
            if (UC.overrideValue()) {
                if (bitmapB != null) {
                    bitmapO = bitmapB;
                } else {
                    bitmapB = Utility.decodeBitmap(context, 2097283234);
                    bitmapO = bitmapB;
                }
            } else if (bitmapA != null) {
                bitmapO = bitmapA;
            } else {
                bitmapA = Utility.decodeBitmap(context, 2097283233);
                bitmapO = bitmapA;
            }
        } else if (UC.overrideValue()) {
            if (bitmapD != null) {
                bitmapO = bitmapD;
            } else {
                bitmapD = Utility.decodeBitmap(context, 2097283231);
                bitmapO = bitmapD;
            }
        } else if (bitmapC != null) {
            bitmapO = bitmapC;
        } else {
            bitmapC = Utility.decodeBitmap(context, 2097283229);
            bitmapO = bitmapC;
        }
        return bitmapO;
    }

    public void setBackground() {
        setViewStyle(this.rootView.getContext());
    }

    /**
     * Hides the options, both separators, the title and the tips; updatePayPageStyle calls it for
     * whole-book results.
     */
    private void collapseExpandedNoChange() {
        this.optionsLayout.setVisibility(8);
        this.topSeparator.setVisibility(8);
        this.titleText.setVisibility(8);
        this.ffTips.setVisibility(8);
        this.bottomSeparator.setVisibility(8);
    }

    private void updatePayPageStyle() {
        if (this.result == null) {
            Log.i("PayPageCtrlPanel", "online result is empty");
            return;
        }
        Context context = this.rootView.getContext();
        String userId = Config.UserConfig.getUserId(context);
        // Reads the state that toggleOptions saved for this user; -1 when none is stored.
        int state = context.getSharedPreferences(this.prefsName, 0).getInt(this.panelStateKey + userId, -1);
        OnlinePayPage.PayPageInfo payPageInfo = this.onlinePayPage.getPayPageInfo();
        int userType = Config.UserConfig.getUserType(context);
        Log.i("PayPageCtrlPanel", "isFirstPay=" + payPageInfo.isFirstPay() + ",userTyppe=" + userType + ",panelState=" + state);
        if (this.result.isWholeBook()) {
            collapseExpandedNoChange();
            return;
        }
        this.btnBuyText.setTextColor(this.readerTextColor);
        this.movePage.setTextColor(this.readerTextColor);
        // The options stay collapsed for user type 1 or -1, a first payment, stored state 0, or
        // intent type 1. Otherwise they open with slot 0 highlighted.
        boolean expand = !(userType == 1 || payPageInfo.isFirstPay() || state == 0 || this.panelIntentType == 1);
        if (userType == -1 || !expand) {
            this.optionsLayout.setVisibility(8);
            this.movePageArrow.setImageResource(2097283124);
            this.ffTips.setVisibility(8);
            this.titleText.setVisibility(0);
        } else {
            this.movePageArrow.setImageResource(2097283586);
            this.optionsLayout.setVisibility(0);
            this.titleText.setVisibility(8);
            this.ffTips.setVisibility(0);
            this.chapterTextViews[0].setTextColor(this.selectedColor);
            this.spentPresentTextViews[0].setTextColor(this.selectedColor);
        }
    }

    private void setTicketPrice() {
        if (this.result == null) {
            Log.i("PayPageCtrlPanel", "online result is null.");
            return;
        }
        // Example: price 100 with discount 80 sets hasOld, so 100书币 is struck through (paint flags
        // 16, strike-through, and 1, anti-alias) and 80书币 appears in the tips view. Equal prices,
        // or a zero on either side, clear the strike and hide the tips.
        int price = this.result.getPrice();
        int color = UC.overrideValue() ? -6141440 : -35072;
        int discountPrice = this.result.getDiscountPrice();
        boolean hasOld = price != 0 && discountPrice != 0 && price != discountPrice;
        String unit = price + "书币";
        String title = this.result.isWholeBook() ? "整书价格：" : "价格：";
        this.tvBalance.setTextColor(this.readerTextColor);
        this.tvBalance.setText(title);
        this.ticketPrice.setTextColor(hasOld ? this.mColorPrice : this.readerTextColor);
        this.ticketPrice.setText(unit);
        if (hasOld) {
            this.ticketPrice.getPaint().setFlags(16 | 1);
            this.tvBalanceTips.setVisibility(0);
            this.tvBalanceTips.setTextColor(color);
            String newUnit = discountPrice + "书币";
            this.tvBalanceTips.setText(newUnit);
            return;
        }
        clearStrikeThruText();
        this.tvBalanceTips.setVisibility(8);
    }

    private void updateTiqiamzhe() {
        if (this.result == null) {
            Log.i("PayPageCtrlPanel", "online result is null.");
            return;
        }
        // Discount values are divided by 10 with integer division, so 85 gives 8 and 5 gives 0. A
        // result of 0 or less picks the 免费 text, and String.format ignores the argument it does
        // not use.
        int vipType = this.vipArray[0];
        int yearType = this.vipArray[1];
        // With a nonzero intent type, the promotion is hidden for VIP type 0.
        if (this.panelIntentType != 0 && vipType == 0) {
            this.promotiInfo.setVisibility(8);
            return;
        }
        int discount = this.result.getDiscount(vipType) / 10;
        int yearDiscount = this.result.getYearDiscount(vipType, yearType) / 10;
        String format;
        if ((vipType == 2 && yearType == 1 ? yearDiscount : discount) <= 0) {
            format = "免费";
        } else {
            format = "%d折";
        }
        String text;
        int color;
        int background;
        if (vipType == 1) {
            text = String.format("会员享" + format, Integer.valueOf(discount));
            color = Color.rgb(255, 0, 0);
            background = 2097283588;
        } else if (vipType == 2) {
            text = String.format((yearType == 1 ? "年SVIP享" : "SVIP享") + format,
                    Integer.valueOf(yearType == 1 ? yearDiscount : discount));
            color = Color.rgb(249, 181, 16);
            background = 2097283569;
        } else {
            int svipDiscount = this.result.getDiscount(2) / 10;
            text = String.format("开通SVIP享" + (svipDiscount <= 0 ? "免费" : "%d折"),
                    Integer.valueOf(svipDiscount));
            color = Color.rgb(249, 181, 16);
            background = 2097283569;
        }
        this.promotiInfo.setTextColor(color);
        this.promotiInfo.setText(text);
        this.promotiInfo.setBackgroundResource(background);
    }

    private void setBalance() {
        if (this.result == null) {
            Log.i("PayPageCtrlPanel", "online result is null.");
            return;
        }
        // The two ideographic spaces pad the whole-book label to four characters, the width of the
        // whole-book price label in setTicketPrice.
        this.tvPrivilege.setText(this.result.isWholeBook() ? "余\u3000\u3000额：" : "余额：");
        this.tvPrivilege.setTextColor(this.mColorPrice);
        this.tvBalanceText.setTextColor(this.mColorPrice);
        String balance = this.result.getBalanceText();
        this.tvBalanceText.setText(balance);
        if (!this.result.isBalanceEnough()) {
            this.balanceShortTip.setTextColor(UC.overrideValue() ? -6141440 : -35072);
            this.balanceShortTip.setVisibility(0);
            this.balanceShortTip.setText("(余额不足)");
        } else {
            this.balanceShortTip.setVisibility(8);
        }
    }

    /**
     * Only redraws the switch with the isExpanded-true image; OnlinePayOption.autoBuy is not
     * touched here and keeps the value toggleAutoBuy last set.
     */
    private void resetAutoBuySwitch() {
        this.isExpanded = true;
        this.repaySwitchIv.setImageBitmap(getBitmap());
        this.switchText.setTextColor(this.readerTextColor);
    }

    /**
     * Builds the renewal label and the privilege line from VIP type, year flag and intent type; a
     * whole-book result replaces the given price with the book price. Type 2 gets a renew label,
     * types 1 and 0 get upgrade or open labels with text per intent 0, 2 or 1, and other types get
     * empty text.
     */
    public void setRecommendForPlug(int price) {
        if (this.result != null && this.result.isWholeBook()) {
            price = this.result.getPrice();
        }
        int vipType = this.vipArray[0];
        int yearType = this.vipArray[1];
        if (this.result != null) {
            int discount = this.result.getDiscount(vipType) / 10;
        }
        int svipDiscount;
        if (this.result == null) {
            svipDiscount = 0;
        } else {
            svipDiscount = this.result.getDiscount(2) / 10;
        }
        int yearDiscount = this.result == null ? 0 : this.result.getYearDiscount(2, yearType) / 10;
        String promotionInfo = "";
        String discountFormat;
        // The format is chosen from the SVIP discount alone; 0 selects a free-offer text that has
        // no placeholder.
        if (svipDiscount == 0) {
            discountFormat = "限时免费优惠";
        } else {
            discountFormat = "%d折优惠";
        }
        String privilege;
        if (vipType != 2) {
            if (vipType == 1) {
                promotionInfo = "升级";
                if (this.panelIntentType == 0) {
                    privilege = String.format("升级SVIP立享" + discountFormat, Integer.valueOf(svipDiscount));
                    promotionInfo = "升级";
                } else if (this.panelIntentType == 2) {
                    // Intent 2 shows the saving in coins; a price of 0 uses the text without an
                    // amount.
                    privilege = String.format(price == 0 ? "升级SVIP本书免费读"
                            : "升级SVIP本书免费读，立省%d书币", Integer.valueOf(price));
                    promotionInfo = "升级";
                } else if (this.panelIntentType == 1) {
                    privilege = "升级超级会员";
                    promotionInfo = "升级";
                } else {
                    privilege = "";
                }
            } else if (vipType != 0) {
                privilege = "";
            } else {
                promotionInfo = "开通";
                if (this.panelIntentType == 0) {
                    privilege = String.format("开通SVIP立享" + discountFormat, Integer.valueOf(svipDiscount));
                    promotionInfo = "开通";
                } else if (this.panelIntentType == 2) {
                    privilege = String.format(price == 0 ? "开通SVIP本书免费读"
                            : "开通SVIP本书免费读，立省%d书币", Integer.valueOf(price));
                    promotionInfo = "开通";
                } else if (this.panelIntentType == 1) {
                    privilege = "开通超级会员";
                    promotionInfo = "开通";
                } else {
                    privilege = "";
                }
            }
        } else {
            promotionInfo = "续费";
            if (this.panelIntentType == 0) {
                privilege = yearType == 1 ? String.format("正在享受年SVIP" + discountFormat, Integer.valueOf(yearDiscount))
                        : String.format("正在享受SVIP" + discountFormat, Integer.valueOf(svipDiscount));
                promotionInfo = "续费";
            } else {
                privilege = "";
            }
        }
        if (this.repayButton != null) {
            this.repayButton.setText(promotionInfo);
            // Exposure reports go out only for buttons that are visible, with type 1913 for intent
            // 0 and 1914 otherwise. The book id is -1 when there is no result.
            if (this.repayButton.getVisibility() == 0) {
                String type = this.panelIntentType == 0 ? "1913" : "1914";
                ReportUtils.reportDc(Http.getAccount(this.repayButton.getContext()), Constant.REPORT_PLATFORM, type,
                        this.result == null ? "-1" : "" + this.result.getBookId(), "2", "");
            }
        }
        if (this.privilegeText != null) {
            this.privilegeText.setText(privilege);
        }
        if (this.vipButton != null) {
            this.vipButton.setText(privilege);
            if (this.vipButton.getVisibility() == 0) {
                ReportUtils.reportDc(Http.getAccount(this.vipButton.getContext()), Constant.REPORT_PLATFORM, "1915",
                        this.result == null ? "-1" : "" + this.result.getBookId(), "2", "");
            }
        }
        if (this.originalPriceText != null) {
            this.originalPriceText.setTextColor(this.readerTextColor);
            // Empty text for a price of 0; initView set the strike-through flag on this view.
            this.originalPriceText.setText(price == 0 ? "" : price + "书币");
        }
    }

    /**
     * Views are looked up under rootView. The repay, VIP and original-price views may be absent
     * and are null-checked; the rest are used directly.
     */
    private void initView(Context context) {
        this.ticketPrice = (TextView) this.rootView.findViewById(2097611013);
        this.tvBalance = (TextView) this.rootView.findViewById(2097611012);
        this.tvBalanceTips = (TextView) this.rootView.findViewById(2097611014);
        this.promotiInfo = (TextView) this.rootView.findViewById(2097611015);
        this.promotiInfo.setOnClickListener(this);
        this.tvBalanceText = (TextView) this.rootView.findViewById(2097611017);
        this.tvPrivilege = (TextView) this.rootView.findViewById(2097611016);
        this.balanceShortTip = (TextView) this.rootView.findViewById(2097611018);
        this.repaySwitchIv = (ImageView) this.rootView.findViewById(2097611020);
        this.repaySwitchIv.setOnClickListener(this);
        this.buyButton = this.rootView.findViewById(2097611022);
        this.buyButton.setOnClickListener(this);
        this.switchText = (TextView) this.rootView.findViewById(2097611021);
        this.loadingBar = (ProgressBar) this.rootView.findViewById(2097611023);
        this.buyBtnText = (TextView) this.rootView.findViewById(2097611024);
        if (UC.overrideValue()) {
            this.buyButton.setBackgroundResource(2097283358);
            this.buyBtnText.setTextColor(context.getResources().getColor(2097479850));
        } else {
            this.buyButton.setBackgroundResource(2097283369);
            this.buyBtnText.setTextColor(context.getResources().getColor(2097479839));
        }
        this.titleText = this.rootView.findViewById(2097610993);
        this.ffTips = this.rootView.findViewById(2097611011);
        this.movePage = (TextView) this.rootView.findViewById(2097610991);
        this.movePage.setOnClickListener(this);
        this.movePageArrow = (ImageView) this.rootView.findViewById(2097610992);
        this.optionsLayout = (LinearLayout) this.rootView.findViewById(2097610994);
        this.selectImageViews[0] = this.rootView.findViewById(2097610995);
        this.selectImageViews[1] = this.rootView.findViewById(2097610999);
        this.selectImageViews[2] = this.rootView.findViewById(2097611003);
        this.selectImageViews[3] = this.rootView.findViewById(2097611007);
        for (int i = 0; i < this.mItemCount; i++) {
            this.selectImageViews[i].setOnClickListener(this);
            beencheck.put(this.selectImageViews[i], i == 0 ? 1 : 0);
        }
        this.selectMarks[0] = this.rootView.findViewById(2097610998);
        this.selectMarks[1] = this.rootView.findViewById(2097611002);
        this.selectMarks[2] = this.rootView.findViewById(2097611006);
        this.selectMarks[3] = this.rootView.findViewById(2097611010);
        this.chapterTextViews[0] = (TextView) this.rootView.findViewById(2097610996);
        this.chapterTextViews[1] = (TextView) this.rootView.findViewById(2097611000);
        this.chapterTextViews[2] = (TextView) this.rootView.findViewById(2097611004);
        this.chapterTextViews[3] = (TextView) this.rootView.findViewById(2097611008);
        this.spentPresentTextViews[0] = (TextView) this.rootView.findViewById(2097610997);
        this.spentPresentTextViews[1] = (TextView) this.rootView.findViewById(2097611001);
        this.spentPresentTextViews[2] = (TextView) this.rootView.findViewById(2097611005);
        this.spentPresentTextViews[3] = (TextView) this.rootView.findViewById(2097611009);
        this.btnBuyText = (TextView) this.rootView.findViewById(2097610990);
        this.topSeparator = this.rootView.findViewById(2097610989);
        this.bottomSeparator = this.rootView.findViewById(2097611019);
        this.repayButton = (TextView) this.rootView.findViewById(2097610988);
        if (this.repayButton != null) {
            this.repayButton.setOnClickListener(this);
        }
        this.privilegeText = (TextView) this.rootView.findViewById(2097610987);
        this.vipButton = (TextView) this.rootView.findViewById(2097611029);
        if (this.vipButton != null) {
            this.vipButton.setOnClickListener(this);
        }
        this.originalPriceText = (TextView) this.rootView.findViewById(2097610774);
        if (this.originalPriceText != null) {
            this.originalPriceText.getPaint().setFlags(16);
        }
        // vipArray is assigned only here, so VIP changes after construction do not reach this
        // panel.
        this.vipArray = this.reader2 == null ? this.vipArray : this.reader2.getVipInfoEx();
        requestBatBuy();
    }

    /**
     * Payment months are 12 when the year flag is set, else 1; the book id falls back to -1
     * without a result.
     */
    private void openVip(int viewId) {
        long invalidId = -1L;
        if (this.reader2 == null) {
            Log.i("PayPageCtrlPanel", "Reader page is null!");
            return;
        }
        int payMonths;
        if (this.vipArray[1] == 1) {
            payMonths = 12;
        } else {
            payMonths = 1;
        }
        Context context = this.rootView.getContext();
        // Repay button: opens the VIP page with a source chosen by intent type, then reports the
        // click with the same type rule as setRecommendForPlug.
        if (viewId == 2097610988) {
            String source = this.panelIntentType == 0 ? "mvip.n.a.yd_ydq_top" : "mvip.n.a.yd_ydq_by";
            long bookId;
            if (this.result == null) {
                bookId = -1L;
            } else {
                bookId = this.result.getBookId();
            }
            Utility.openVipPage(this.reader2.getOutActivity(), source, payMonths, bookId);
            String type = this.panelIntentType == 0 ? "1913" : "1914";
            ReportUtils.reportDc(Http.getAccount(context), Constant.REPORT_PLATFORM, type, "" + bookId, "3", "");
        } else if (viewId == 2097611029) {
            long bookId = this.result == null ? -1L : this.result.getBookId();
            Utility.openVipPage(this.reader2.getOutActivity(), "mvip.n.a.yd_ydq_button", payMonths,
                    this.result != null ? this.result.getBookId() : invalidId);
            ReportUtils.reportDc(Http.getAccount(context), Constant.REPORT_PLATFORM, "1915", "" + bookId, "3", "");
        } else {
            // Promotion view: VIP types 0, 1 and 2 open the VIP center with report subtypes 3, 2
            // and 1; other types do nothing.
            int vipType = this.vipArray[0];
            if (vipType != 2 && vipType != 0) {
                if (vipType == 1) {
                    Utility.openVipCenter(this.reader2.getOutActivity(), "mvip.gn.android.yd_ffxz", payMonths);
                    ReportUtils.reportDc(Http.getAccount(context), Constant.REPORT_PLATFORM, "1340", "2", "3", "");
                }
            } else {
                Utility.openVipCenter(this.reader2.getOutActivity(), "mvip.gn.android.yd_ffxz", payMonths);
                String type = vipType == 2 ? "1" : "3";
                ReportUtils.reportDc(Http.getAccount(context), Constant.REPORT_PLATFORM, "1340", type, "3", "");
            }
        }
    }

    /**
     * Flips the options between shown and hidden and stores 1 or 0 for the user, so
     * updatePayPageStyle restores the choice later. Each click is reported with the book net id.
     * Collapsing first selects slot 0, so no batch option stays selected while hidden.
     */
    private void toggleOptions() {
        Context context = this.rootView.getContext();
        String userId = Config.UserConfig.getUserId(context);
        SharedPreferences sp = context.getSharedPreferences(this.prefsName, 0);
        if (this.optionsLayout.getVisibility() == 8) {
            this.movePageArrow.setImageResource(2097283586);
            this.optionsLayout.setVisibility(0);
            this.titleText.setVisibility(8);
            this.ffTips.setVisibility(0);
            sp.edit().putInt(this.panelStateKey + userId, 1).apply();
            ReportUtils.reportDc(Http.getAccount(context), Constant.REPORT_PLATFORM, "1408", String.valueOf(this.reader2.getBookNetID()), "3", "");
        } else {
            select(this.selectImageViews[0]);
            this.movePageArrow.setImageResource(2097283124);
            this.optionsLayout.setVisibility(8);
            this.ffTips.setVisibility(8);
            this.titleText.setVisibility(0);
            sp.edit().putInt(this.panelStateKey + userId, 0).apply();
            ReportUtils.reportDc(Http.getAccount(context), Constant.REPORT_PLATFORM, "1409", String.valueOf(this.reader2.getBookNetID()), "3", "");
        }
    }

    /**
     * Reports only when turning the switch off. It then redraws the switch, publishes the state to
     * the global OnlinePayOption.autoBuy and sends event 1000 to the pay page listener.
     */
    private void toggleAutoBuy() {
        Context context = this.rootView.getContext();
        this.isExpanded = !this.isExpanded;
        if (!this.isExpanded) {
            ReportUtils.reportCliOper(null, ReportUtils.defaultTag, "0X80058EC", "0X80058EC", 0, 0, "", "", "", "");
            if (this.onlinePayPage != null) {
                ReadOnline.ReadOnlineResult res = this.onlinePayPage.getPayPageInfo().getResult();
                if (res != null) {
                    ReportUtils.reportDc(Http.getAccount(context), Constant.REPORT_PLATFORM, "392", String.valueOf(res.getBookId()), "3", "");
                }
            }
        }
        this.repaySwitchIv.setImageBitmap(getBitmap());
        OnlinePayOption.autoBuy = this.isExpanded;
        if (this.onlinePayPage != null) {
            OnlinePayPage.PayPageListener pageListener = this.onlinePayPage.getPayPageListener();
            if (pageListener != null) {
                pageListener.onPayPageEvent(1000);
            }
        }
    }

    // Index of the clicked option if it asks for more chapters than are left, else -1.
    private int findShortOption(View actionView) {
        // Slot 0 is never checked, so a match is always above 0 and callers test for that.
        int index = -1;
        for (int i = 1; i < this.mItemCount; i++) {
            int itemLeftCount;
            if (this.chapterTextViews[i].getText() == null) {
                itemLeftCount = -1;
            } else {
                itemLeftCount = Utility.toInt(this.chapterTextViews[i].getText().toString());
            }
            int nowChapterLeftCount = this.reader2 == null ? 0 : this.reader2.getLeftChapterCount();
            if (itemLeftCount > 0 && itemLeftCount > nowChapterLeftCount && this.selectImageViews[i] == actionView) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * A book sold only whole gets a toast and no change. Otherwise packages are reloaded if
     * needed, and an option larger than the chapters left gets a toast. Failing both, marks,
     * backgrounds, beencheck, button text and prices follow the clicked slot.
     */
    private void select(View actionView) {
        if (isBookOnly()) {
            ReaderToastForQQ.makeText(this.rootView.getContext(), "本书只支持整本购买", 0).show();
            return;
        }
        refreshOnlinePackages();
        int shortIndex = findShortOption(actionView);
        if (shortIndex > 0) {
            int visible = this.chapterTextViews[shortIndex].getText() == null ? 0
                    : Utility.toInt(this.chapterTextViews[shortIndex].getText().toString());
            ReaderToastForQQ.makeText(this.rootView.getContext(),
                    String.format("剩余章节不足%d章,请选择其他选项吧", Integer.valueOf(visible)), 0).show();
            return;
        }
        for (int i2 = 0; i2 < this.mItemCount; i2++) {
            View image = this.selectImageViews[i2];
            if (image == actionView) {
                String str = i2 == 0 ? "购买本章"
                        : "购买" + (this.chapterTextViews[i2].getText() == null ? "" : this.chapterTextViews[i2].getText().toString());
                this.btnBuyText.setText(str);
                beencheck.put(actionView, 1);
                this.mSelectIndex = i2;
                this.selectMarks[i2].setVisibility(0);
                actionView.setBackgroundResource(2097283572);
                // The report type is 1410 plus the slot, so slot 2 reports 1412.
                ReportUtils.reportDc(Http.getAccount(actionView.getContext()), Constant.REPORT_PLATFORM, String.valueOf(1410 + i2),
                        String.valueOf(this.reader2.getBookNetID()), "3", "");
            } else {
                beencheck.put(image, 0);
                this.selectMarks[i2].setVisibility(4);
                image.setBackgroundResource(2097283571);
            }
        }
        // A batch slot hides loading and shows a plain buy label, while slot 0 recomputes the
        // label from the pay page status.
        if (actionView != this.selectImageViews[0]) {
            hideLoading();
            this.buyBtnText.setText("购买");
        } else {
            payPageStatusChanged();
        }
        // With three packages slot n uses entry n-1. With two, slots 1 and 2 use 0 and 1, and slot
        // 3 also uses 1; with one, every slot uses 0. The original price is shown, and a lower
        // package price goes to the tips with the original struck through.
        if (this.mSelectIndex > 0 && this.mOnlineChapterPackage != null) {
            int index = -1;
            if (this.mSelectIndex != 0) {
                if (this.mOnlineChapterPackage.size() == 3) {
                    index = this.mSelectIndex - 1;
                } else if (this.mOnlineChapterPackage.size() == 2) {
                    if (this.mSelectIndex > 2) {
                        index = this.mSelectIndex - 2;
                    } else {
                        index = this.mSelectIndex - 1;
                    }
                } else if (this.mOnlineChapterPackage.size() == 1) {
                    index = this.mOnlineChapterPackage.size() - 1;
                }
                if (index >= 0 && index < this.mOnlineChapterPackage.size()) {
                    int originalPrice = ((OnlineChapterPackage) this.mOnlineChapterPackage.get(index)).getOriginalPrice();
                    int price = ((OnlineChapterPackage) this.mOnlineChapterPackage.get(index)).getPrice();
                    this.ticketPrice.setText(originalPrice + "书币");
                    if (originalPrice > price) {
                        this.ticketPrice.getPaint().setFlags(16 | 1);
                        this.tvBalanceTips.setText(price + "书币");
                        this.tvBalanceTips.setVisibility(0);
                    } else {
                        this.tvBalanceTips.setVisibility(8);
                        clearStrikeThruText();
                    }
                }
            }
        } else if (this.mSelectIndex == 0) {
            setTicketPrice();
        }
    }

    /**
     * The XOR runs only when bit 16 is set, so it clears strike-through and keeps the other flags:
     * 17 becomes 1.
     */
    private void clearStrikeThruText() {
        int flag = this.ticketPrice.getPaint().getFlags();
        if ((flag & 16) != 0) {
            this.ticketPrice.getPaint().setFlags(flag ^ 16);
        }
    }

    // Reloads the chapter packages when none are loaded or they carry no price yet.
    private void refreshOnlinePackages() {
        boolean empty = this.mOnlineChapterPackage == null || this.mOnlineChapterPackage.size() == 0;
        boolean unpriced = this.mOnlineChapterPackage != null && this.mOnlineChapterPackage.size() > 0
                && ((OnlineChapterPackage) this.mOnlineChapterPackage.get(0)).getPrice() == 0;
        // The old list is cleared in place before the replacement is fetched, so anyone still
        // holding it sees it empty. The VIP texts are then rebuilt with the total price.
        if ((unpriced || empty) && this.idList.size() > 0) {
            if (this.mOnlineChapterPackage != null) {
                this.mOnlineChapterPackage.clear();
            }
            this.mOnlineChapterPackage = this.reader2.getOnlineChapterPkgList(this.idList);
            setRecommendForPlug(getTotalPrice());
        }
    }

    /**
     * Visual reset to slot 0 that leaves beencheck alone; setViewPresenter pairs it with
     * initSelectImageViewsStates. Unselected marks use 4, View.INVISIBLE, which keeps their layout
     * space.
     */
    private void defSelectView() {
        this.selectImageViews[0].setBackgroundResource(2097283572);
        this.chapterTextViews[0].setTextColor(this.selectedColor);
        this.spentPresentTextViews[0].setTextColor(this.selectedColor);
        this.selectMarks[0].setVisibility(0);
        this.btnBuyText.setText("购买本章");
        this.mSelectIndex = 0;
        for (int i = 1; i < this.mItemCount; i++) {
            this.selectMarks[i].setVisibility(4);
            this.selectImageViews[i].setBackgroundResource(2097283571);
        }
    }

    /**
     * True when the result code marks the book as sold only whole; a null result gives false.
     */
    private boolean isBookOnly() {
        return this.result != null && ReadOnline.isWholeBookOnly(this.result.getResultCode());
    }

    /**
     * Uses the same slot-to-package mapping as select and starts a batch buy only when the reader
     * page has a current book. The last slot is flagged to BatBuyPackages along with the shared
     * batbuylist and zklist.
     */
    private void buyBat() {
        if (this.mOnlineChapterPackage != null) {
            int type = -1;
            if (this.mSelectIndex != 0) {
                if (this.mOnlineChapterPackage.size() == 3) {
                    type = this.mSelectIndex - 1;
                } else if (this.mOnlineChapterPackage.size() == 2) {
                    if (this.mSelectIndex > 2) {
                        type = this.mSelectIndex - 2;
                    } else {
                        type = this.mSelectIndex - 1;
                    }
                } else if (this.mOnlineChapterPackage.size() == 1) {
                    type = this.mOnlineChapterPackage.size() - 1;
                }
                if (type >= 0 && type < this.mOnlineChapterPackage.size()) {
                    OnlineChapterPackage chapterpackage = (OnlineChapterPackage) this.mOnlineChapterPackage.get(type);
                    chapterpackage.getPrice();
                    if ((this.reader2 == null ? null : this.reader2.mCurBook) != null
                            && this.mSelectIndex >= 0 && this.mSelectIndex < this.spentPresentTextViews.length) {
                        ChapterBatHandle.BatBuyPackages packages = new ChapterBatHandle.BatBuyPackages(
                                this.mSelectIndex == this.selectImageViews.length - 1, this.batbuylist, this.zklist);
                        if (this.reader2 != null) {
                            this.reader2.doBatBuy(chapterpackage, packages);
                        }
                    }
                }
            }
        }
    }

    /**
     * Styles are applied only above API 10.
     */
    public void setViewStyle(int index) {
        if (Build.VERSION.SDK_INT > 10) {
            ViewStyleManager.getInstance().applyStyle(this.rootView, index);
        }
    }

    /**
     * Override mode uses style -1; otherwise UC.brightnessFor picks the index. Below API 11, style
     * -1 is applied to the view directly.
     */
    private void setViewStyle(Context context) {
        if (Build.VERSION.SDK_INT > 10) {
            if (UC.overrideValue()) {
                setViewStyle(-1);
            } else {
                setViewStyle(UC.brightnessFor(context));
            }
        } else {
            ViewStyleManager.getInstance().applyStyle(this.rootView, -1);
        }
    }

    // Shows the gift coupons of the largest reward tier the left chapters reach.
    private void matchPresent() {
        int leftCount;
        if (this.reader2 == null) {
            leftCount = 0;
        } else {
            leftCount = this.reader2.getLeftChapterCount();
        }
        // No chapters left or no tiers shows zero coupons, and so does an exception or a scan with
        // no matching tier.
        if (leftCount != 0 && rewardConfigs != null && rewardConfigs.length() != 0) {
            try {
                // Example: tiers {10, 5} and {50, 30} with 20 chapters left. Index 1 fails 20 >=
                // 50 and index 0 passes, so slot 3 reads 送5书券 and the last zklist entry becomes 5.
                for (int i = rewardConfigs.length() - 1; i >= 0; i--) {
                    JSONObject config = (JSONObject) rewardConfigs.get(i);
                    if (leftCount >= config.optInt("chapterNum", 0)) {
                        int present = config.optInt("present", 0);
                        this.spentPresentTextViews[3].setText(String.format("送%d书券", Integer.valueOf(present)));
                        if (this.zklist.size() > 0) {
                            this.zklist.set(this.zklist.size() - 1, present);
                        }
                        return;
                    }
                }
            } catch (Exception e) {
                Log.i("PayPageCtrlPanel", "match mate list error:" + e.toString());
            }
            this.spentPresentTextViews[3].setText(String.format("送%d书券", Integer.valueOf(0)));
            if (this.zklist.size() > 0) {
                this.zklist.set(this.zklist.size() - 1, 0);
            }
        } else {
            this.spentPresentTextViews[3].setText(String.format("送%d书券", Integer.valueOf(0)));
            if (this.zklist.size() > 0) {
                this.zklist.set(this.zklist.size() - 1, 0);
            }
        }
    }

    private void requestBatBuy() {
        // A fetch starts when the flag is already set or when either static config is still null.
        // With both configs cached and the flag clear, nothing is fetched and the flag stays
        // clear. The request carries the current left chapter count and answers to a listener
        // bound to this panel.
        if (this.hasRequestedBat || batBuyConfigs == null || rewardConfigs == null) {
            this.hasRequestedBat = true;
            int leftCount = this.reader2 == null ? 0 : this.reader2.getLeftChapterCount();
            PullBatBuyInfo info = new PullBatBuyInfo(this.rootView.getContext(), leftCount);
            info.setListener(new PayPageCtrlPanelDataListener(this));
            info.start();
        }
    }
}
