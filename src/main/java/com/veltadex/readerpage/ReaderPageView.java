/*
 * Draws one reader page and manages the overlays around it: a loading progress box, a pay button,
 * and bottom tips text and images, all looked up at construction. Drawing goes through a lazily
 * created AnimationProvider chosen by the page-turn mode, followed by the PageRenderer's overlay.
 * Most callbacks read the status of the switcher's current page, invalidate pages in PageManager
 * and toggle overlays: drag and animation start hide them, and animation end brings back the one
 * the status code calls for. A static touchMode, shared by all instances, makes handleTouch
 * consume events while it is not -1.
 */
package com.veltadex.readerpage;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltadex.IReaderPage;
import com.veltadex.AppConfig;
import com.veltadex.BookUtils;
import com.veltadex.R;
import com.veltadex.common.AccountUtils;
import com.veltadex.common.DebugLog;
import com.veltadex.reader.model.PageIndex;
import com.veltadex.model.IBook;
import com.veltadex.pluginterface.ReaderPluginBase;
import com.veltadex.stat.StatLogger;
import com.veltadex.view.ReaderToast;
import com.veltadex.view.animation.AnimationProvider;
import com.veltadex.view.animation.BezierAnimationProvider;
import com.veltadex.view.animation.SlideAnimationProvider;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public final class ReaderPageView extends View implements AnimationProvider.AnimationListener {
    /**
     * Shared by every instance. -1 means no special mode; any other value makes handleTouch
     * consume events, and only value 3 is cleared there, on up or cancel.
     */
    public static int touchMode = -1;
    /**
     * Created on first use by getAnimationProvider whenever it is null.
     */
    public AnimationProvider animationProvider = null;
    protected BasePageView pageConfig;
    PageManager pageManager;
    /**
     * Prefix of the VIP user tips; BottomTipsClickListener tests tapped text against it to pick a
     * stat event.
     */
    String vipText;
    ReaderPluginBase plugin = null;
    TextView payButton = null;
    private Context context = null;
    /**
     * Per-level tips and discount texts, indexed by VIP level minus 3 in updateBottomTips.
     */
    private String[] vipLevels;
    private String[] vipDiscounts;
    private String discountsText;
    private PageRenderer renderer;
    private RefreshThread refreshThread;
    private RelativeLayout progressLayout = null;
    private TextView progressText = null;
    private TextView bottomText = null;
    private ImageView bottomImage = null;
    private ImageView bottomImageInner = null;
    private ImageView bottomArrow = null;
    private View bottomBg = null;
    private boolean touchMoved = false;
    private float downX = 0.0f;
    private float downY = 0.0f;

    public ReaderPageView(Context context, ReaderPluginBase plugin, BasePageView pageConfig) {
        super(context);
        this.context = context;
        this.plugin = plugin;
        this.pageConfig = pageConfig;
        setPadding(this.pageConfig.getHorizontalPadding(), this.pageConfig.getTopPadding(), this.pageConfig.getHorizontalPadding(), AppConfig.unreadCountAf);
        this.pageManager = new PageManager(this.pageConfig);
        // The page manager is created before the renderer because getRenderer passes
        // this.pageManager into the PageRenderer constructor.
        this.pageConfig.setRenderer(getRenderer());
        setDrawingCacheEnabled(false);
        this.vipLevels = context.getResources().getStringArray(R.array.vip_level);
        this.vipDiscounts = context.getResources().getStringArray(R.array.vip_level_discounts);
        this.discountsText = context.getResources().getString(R.string.bookvip_discounts);
        this.vipText = context.getResources().getString(R.string.bookvip);
        // The progress box and pay button come from the host activity, while the tips views come
        // from the plugin. Every lookup must find its view, because listeners are attached to
        // these views right below.
        this.progressLayout = (RelativeLayout) this.plugin.getHostActivity().findViewById(R.id.online_paypage_progress);
        this.progressText = (TextView) this.plugin.getHostActivity().findViewById(R.id.online_paypage_progress_text);
        this.payButton = (TextView) this.plugin.getHostActivity().findViewById(R.id.online_paypage_btn);
        this.bottomText = (TextView) this.plugin.findViewById(R.id.bottom_text);
        this.bottomImage = (ImageView) this.plugin.findViewById(R.id.bottom_img);
        this.bottomImageInner = (ImageView) this.plugin.findViewById(R.id.bottom_img_inner);
        this.bottomArrow = (ImageView) this.plugin.findViewById(R.id.bottom_img_arrow);
        this.bottomBg = this.plugin.findViewById(R.id.bottom_bg);
        this.payButton.setOnClickListener(new PayClickListener(this));
        // One listener instance serves both the tips text and the tips image.
        BottomTipsClickListener tipsClickListener = new BottomTipsClickListener(this);
        this.bottomText.setOnClickListener(tipsClickListener);
        this.bottomImage.setOnClickListener(tipsClickListener);
        this.payButton.setOnTouchListener(new PayTouchListener(this));
    }

    /**
     * CopyClickListener calls this after a copy so that gestures reach handleTouch again.
     */
    public static void resetTouchMode() {
        touchMode = -1;
    }

    private void showPayButton() {
        // Restyling before showing keeps the button in step with the current night mode.
        updatePayButtonStyle();
        this.payButton.setVisibility(View.VISIBLE);
    }

    /**
     * A book counts as VIP when the current page's status has a non-empty VIP info string; the
     * chain assumes that the current page has options.
     */
    final boolean isVipBook() {
        return !TextUtils.isEmpty(((IReaderPage) this.plugin).pageSwitcher.getCurrentPage().getPageOptions().getPageStatus().getVipInfo());
    }

    /**
     * Switches the progress box between night and day styles and always makes it visible;
     * showLoadingState and autoAnimEnd use it to reveal the loading box.
     */
    private void updateProgressStyle() {
        if (AccountUtils.AccountUtil.isNightMode) {
            this.progressLayout.setBackgroundResource(R.drawable.qr_new_btn_normal_night);
            this.progressText.setTextColor(getResources().getColor(R.color.qr_new_btn_night_color));
        } else {
            this.progressLayout.setBackgroundResource(R.drawable.qr_paypage_btn_normal);
            this.progressText.setTextColor(getResources().getColor(R.color.qr_blue_btn_text_color));
        }
        this.progressLayout.setVisibility(View.VISIBLE);
    }

    public final void updatePayButtonStyle() {
        if (AccountUtils.AccountUtil.isNightMode) {
            this.payButton.setBackgroundResource(R.drawable.qr_online_paypage_night_btn_style);
            this.payButton.setTextColor(getResources().getColorStateList(R.color.qr_new_btn_night_color));
            return;
        }
        this.payButton.setBackgroundResource(R.drawable.qr_online_paypage_btn_style);
        this.payButton.setTextColor(getResources().getColorStateList(R.color.qr_blue_btn_text_color));
    }

    public final void applyBitmap(Bitmap bitmap) {
        this.pageConfig.setPageBitmap(bitmap);
    }

    public final void loadBook(IBook book, int width, int height) {
        // The renderer must exist before the static PageRenderer.setBook runs, so getRenderer is
        // called first even though its result is unused.
        getRenderer();
        PageRenderer.setBook(book, width, height);
        // A fresh thread looks for remarks each time a book loads, and release cancels it.
        this.refreshThread = new RefreshThread();
        this.refreshThread.start();
    }

    /**
     * Fills the bottom tips in one of three ways. A VIP book gets a fixed offer line with
     * highlighted parts and the book icon. A logged-in VIP user, or a user at level 3 or above,
     * gets a prefix for their level plus a coloured discount text. Other logged-in users get the
     * tips hidden, and when not logged in nothing changes. needLogStat decides whether the
     * matching stat event is reported.
     */
    public final void updateBottomTips(boolean needLogStat) {
        ColorStateList colorStateList = null;
        SpannableString discountSpan = null;
        if (isVipBook()) {
            int bottomTipsTextSize = BookUtils.getTipsTextSize(this.context);
            XmlResourceParser xml;
            if (AccountUtils.AccountUtil.isNightMode) {
                this.bottomImageInner.setImageResource(R.drawable.qr_openmonth_book_night);
                this.bottomBg.setBackgroundResource(R.drawable.qr_bottom_tips_bg_night);
                this.bottomText.setTextColor(this.context.getResources().getColor(R.color.qr_paypage_bottom_tips_textcolor_night));
                xml = this.context.getResources().getXml(R.color.qr_openmonth_highlight_night_color);
            } else {
                this.bottomImageInner.setImageResource(R.drawable.qr_openmonth_book);
                this.bottomBg.setBackgroundResource(R.drawable.qr_bottom_tips_bg);
                this.bottomText.setTextColor(this.context.getResources().getColor(R.color.qr_paypage_bottom_tips_textcolor));
                xml = this.context.getResources().getXml(R.color.qr_openmonth_highlight_color);
            }
            // If parsing the colour XML fails, colorStateList stays null and the spans are built
            // without a colour; the parser is closed in every case.
            try {
                colorStateList = ColorStateList.createFromXml(this.context.getResources(), xml);
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            } finally {
                xml.close();
            }
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the base text is 15 dp, while the spans
            // use the size from BookUtils.getTipsTextSize.
            this.bottomText.setTextSize(1, 15.0f);

            TextAppearanceSpan span = new TextAppearanceSpan("monospace", 0, bottomTipsTextSize, colorStateList, colorStateList);
            TextAppearanceSpan span2 = new TextAppearanceSpan("monospace", 0, bottomTipsTextSize, colorStateList, colorStateList);
            SpannableStringBuilder builder = new SpannableStringBuilder("开通超值2元包,免费阅读本书");
            // Flag 18 is SPAN_INCLUSIVE_INCLUSIVE. The spans cover offsets 4 to 5 and 8 to 10 of
            // the fixed text above, so they must move if that text changes.
            builder.setSpan(span, 4, 5, 18);
            builder.setSpan(span2, 8, 10, 18);
            this.bottomText.setText(builder);

            this.bottomText.setVisibility(View.VISIBLE);
            this.bottomImageInner.setVisibility(View.VISIBLE);
            this.bottomBg.setVisibility(View.VISIBLE);
        } else {
            // Only login state 1 counts as logged in; any other value leaves the tips views
            // untouched.
            boolean isLogin = AccountUtils.AccountUtil.getLoginState(this.context.getApplicationContext()) == 1;
            if (isLogin) {
                if (AccountUtils.AccountUtil.isNightMode) {
                    this.bottomImage.setImageResource(R.drawable.qr_bottom_tips_img_night);
                    this.bottomArrow.setImageResource(R.drawable.qr_bottom_tips_arrow_night);
                    this.bottomBg.setBackgroundResource(R.drawable.qr_bottom_tips_bg_night);
                    this.bottomText.setTextColor(this.context.getResources().getColor(R.color.qr_paypage_bottom_tips_textcolor_night));
                } else {
                    this.bottomImage.setImageResource(R.drawable.qr_bottom_tips_img);
                    this.bottomBg.setBackgroundResource(R.drawable.qr_bottom_tips_bg);
                    this.bottomText.setTextColor(this.context.getResources().getColor(R.color.qr_paypage_bottom_tips_textcolor));
                    this.bottomArrow.setImageResource(R.drawable.qr_bottom_tips_arrow);
                }
                boolean vipUser = AccountUtils.AccountUtil.isVipUser(this.context.getApplicationContext());
                int vipLevel = AccountUtils.AccountUtil.getVipLevel(this.context.getApplicationContext());
                // For example, a VIP user at level 1 takes the vipText branch, while a user at
                // level 4, VIP or not, takes entry 1 of vipLevels and vipDiscounts.
                if (vipUser || vipLevel >= 3) {
                    DebugLog.trace();
                    // The span covers the whole discount string in whichever branch is taken.
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(-355252);
                    String tipsText;
                    if (vipUser && vipLevel < 3) {
                        if (TextUtils.isEmpty(this.vipText) || TextUtils.isEmpty(this.discountsText)) {
                            tipsText = null;
                        } else {
                            tipsText = this.vipText;
                            discountSpan = new SpannableString(this.discountsText);
                            discountSpan.setSpan(foregroundColorSpan, 0, this.discountsText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            if (needLogStat) {
                                StatLogger.report(124, 1);
                            }
                        }
                    } else if (vipLevel - 3 < 0 || TextUtils.isEmpty(this.vipLevels[vipLevel - 3]) || TextUtils.isEmpty(this.vipDiscounts[vipLevel - 3])) {
                        tipsText = null;
                    } else {
                        tipsText = this.vipLevels[vipLevel - 3];
                        discountSpan = new SpannableString(this.vipDiscounts[vipLevel - 3]);
                        discountSpan.setSpan(foregroundColorSpan, 0, this.vipDiscounts[vipLevel - 3].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (needLogStat) {
                            StatLogger.report(122, 1);
                        }
                    }
                    // Passing null clears the text, so the discount and closing mark are appended
                    // to an empty view.
                    this.bottomText.setText(tipsText);
                    if (discountSpan != null) {
                        this.bottomText.append(discountSpan);
                    }
                    this.bottomText.append(" 。");
                    this.bottomText.setVisibility(View.VISIBLE);
                    this.bottomImage.setVisibility(View.VISIBLE);
                    this.bottomArrow.setVisibility(View.VISIBLE);
                    this.bottomBg.setVisibility(View.VISIBLE);
                    return;
                }
                // Logged-in users who are neither VIP nor at level 3 or above get every tips view
                // hidden.
                this.bottomText.setVisibility(View.INVISIBLE);
                this.bottomImage.setVisibility(View.INVISIBLE);
                this.bottomArrow.setVisibility(View.INVISIBLE);
                this.bottomBg.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Any active selection is cleared before the tap goes to the page config, whose result is
     * returned.
     */
    public final boolean handleTap(int x, int y) {
        if (getRenderer().hasSelection()) {
            getRenderer().clearSelection();
        }
        return this.pageConfig.onTap(x, y);
    }

    /**
     * Returns true when the event is consumed here. While touchMode is not -1, every event is
     * consumed; mode 3 ends on ACTION_UP or ACTION_CANCEL, and other modes last until
     * resetTouchMode.
     */
    public final boolean handleTouch(MotionEvent event) {
        if (touchMode != -1) {
            if (touchMode == 3) {
                switch (event.getAction()) {
                    case 1:
                    case 3:
                        touchMode = -1;
                        break;
                }
            }
            return true;
        }
        switch (event.getAction()) {
            // Action 0 is ACTION_DOWN, which is never consumed, so the caller can start its own
            // gesture handling.
            case 0:
                event.getX();
                event.getY();
                return false;
            // Action 2 is ACTION_MOVE. A move is consumed while touchMoved is set, and the flag is
            // cleared once the offset from downX and downY reaches the scaled touch slop on either
            // axis.
            case 2:
                if (this.touchMoved) {
                    float upX = event.getX();
                    float upY = event.getY();
                    int offsetEventX = (int) (upX - this.downX);
                    int offsetEventY = (int) (upY - this.downY);
                    float touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop();
                    if (Math.abs(offsetEventX) >= touchSlop || Math.abs(offsetEventY) >= touchSlop) {
                        this.touchMoved = false;
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Hides the progress box and pay button so they don't cover the animated page; autoAnimEnd
     * decides which of them returns.
     */
    public final void autoAnimBegin() {
        this.progressLayout.setVisibility(View.INVISIBLE);
        this.payButton.setVisibility(View.INVISIBLE);
    }

    /**
     * After an automatic turn, the tips are hidden. The neighbouring pages are invalidated when
     * the options need a refresh or their state is not 999. The status code then picks the
     * progress box or the pay button, and codes 1009 and 1003 also rebuild the bottom tips without
     * logging stats.
     */
    public final void autoAnimEnd() {
        hideBottomTips();
        PageOptions options = ((IReaderPage) this.plugin).pageSwitcher.getCurrentPage().getPageOptions();
        if (options.needsRefresh() || options.getState() != 999) {
            this.pageManager.invalidatePage(PageIndex.previous);
            this.pageManager.invalidatePage(PageIndex.next);
        }
        switch (options.getPageStatus().getStatusCode()) {
            case 1000:
                updateProgressStyle();
                break;
            case 1001:
            case 1003:
            case 1005:
            case 1006:
            case 1009:
                showPayButton();
                break;
        }
        if (options.getPageStatus().getStatusCode() == 1009 || options.getPageStatus().getStatusCode() == 1003) {
            DebugLog.trace();
            updateBottomTips(false);
        }
    }

    /**
     * All five tips views are hidden, which covers both the VIP book layout and the user-level
     * layout.
     */
    public final void hideBottomTips() {
        this.bottomText.setVisibility(View.INVISIBLE);
        this.bottomImage.setVisibility(View.INVISIBLE);
        this.bottomArrow.setVisibility(View.INVISIBLE);
        this.bottomBg.setVisibility(View.INVISIBLE);
        this.bottomImageInner.setVisibility(View.INVISIBLE);
    }

    public final BasePageView getPageConfig() {
        return this.pageConfig;
    }

    /**
     * The provider is built once from the page-turn mode. Mode 2 gives a Bezier provider. Any
     * other mode also gives a Bezier provider, except on three specific device names, where slide
     * mode is recorded and a SlideAnimationProvider is used. A Bezier provider takes its fill
     * colour from pixel (10, 10) of the page background when a background exists.
     */
    public final AnimationProvider getAnimationProvider() {
        if (this.animationProvider == null) {
            switch (AccountUtils.AccountUtil.getPageTurnMode(getContext().getApplicationContext())) {
                case 2:
                    this.animationProvider = new BezierAnimationProvider(this.pageManager, getContext(), this);
                    if (this.pageConfig.pageBackground != null) {
                        this.animationProvider.setColor(BookUtils.getPixelColor(this.pageConfig.pageBackground, 10, 10));
                        break;
                    }
                    break;
                default:
                    String model = Build.DEVICE;
                    if (model != null && (model.equalsIgnoreCase("mx") || model.equalsIgnoreCase("mx2") || model.equalsIgnoreCase("mx3"))) {
                        AccountUtils.AccountUtil.markSlideMode(getContext().getApplicationContext());
                        // 左右覆盖
                        this.animationProvider = new SlideAnimationProvider(this.pageManager, getContext(), this);
                        break;
                    } else {
                        this.animationProvider = new BezierAnimationProvider(this.pageManager, getContext(), this);
                        if (this.pageConfig.pageBackground != null) {
                            this.animationProvider.setColor(BookUtils.getPixelColor(this.pageConfig.pageBackground, 10, 10));
                            break;
                        }
                    }
                    break;
            }
        }
        return this.animationProvider;
    }

    public final void dragBegin() {
        this.progressLayout.setVisibility(View.INVISIBLE);
        this.payButton.setVisibility(View.INVISIBLE);
    }

    public final void dragEnd() {
    }

    /**
     * 1073741824 is MeasureSpec.EXACTLY and Integer.MIN_VALUE is AT_MOST. For width, an exact spec
     * keeps its size, AT_MOST takes the smaller of size plus horizontal padding and size, and
     * UNSPECIFIED gives 0. For height, an exact spec keeps its size, AT_MOST caps the page height
     * at the limit, and UNSPECIFIED uses the page height. For example, AT_MOST 800 with a page
     * height of 1200 measures a height of 800.
     */
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int pageHeight = 0;
        int mode = View.MeasureSpec.getMode(widthMeasureSpec);
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        if (mode != 1073741824) {
            if (mode == Integer.MIN_VALUE) {
                size = Math.min((getPaddingLeft() + size) + getPaddingRight(), size);
            } else {
                size = 0;
            }
        }
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode != 1073741824) {
            pageHeight = this.pageConfig.getPageHeight();
            if (heightMode == Integer.MIN_VALUE) {
                heightSize = Math.min(pageHeight, heightSize);
            } else {
                heightSize = pageHeight;
            }
        }
        setMeasuredDimension(size, heightSize);
    }

    /**
     * The page config, the page manager and the animation provider each receive the new size;
     * getAnimationProvider builds the provider here if nothing did earlier.
     */
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.pageConfig.setSize(w, h);
        this.pageManager.setSize(w, h);
        getAnimationProvider().setSize(w, h);
    }

    final void refreshPage() {
        this.pageManager.reloadPages();
    }

    final void notifyDataChanged() {
        this.pageConfig.notifyDataChanged();
    }

    /**
     * Only a live refresh thread is cancelled, and run checks the cancel flag just once, after it
     * takes the remarks lock.
     */
    public final void release() {
        this.pageConfig.release();
        if (this.refreshThread != null && this.refreshThread.isAlive()) {
            this.refreshThread.cancel();
        }
    }

    public final void stopAnimation() {
        // terminate is called only while an animation or a drag is in progress.
        if (getAnimationProvider().inAnimating() || getAnimationProvider().inDraging()) {
            getAnimationProvider().terminate();
        }
    }

    /**
     * While animating, each frame advances one step, draws and invalidates to schedule the next
     * frame; drag and idle states draw once. The renderer's overlay is drawn on top. Any Throwable
     * shows a toast and then ends the process.
     */
    public final void draw(Canvas canvas) {
        try {
            AnimationProvider animationProvider = getAnimationProvider();
            if (animationProvider.inAnimating()) {
                animationProvider.doStep();
                animationProvider.draw(canvas);
                invalidate();
            } else if (animationProvider.inDraging()) {
                animationProvider.draw(canvas);
            } else {
                animationProvider.draw(canvas);
            }
            getRenderer().drawOverlay(canvas);
        } catch (Throwable e) {
            e.printStackTrace();
            ReaderToast.makeText(this.plugin.getHostActivity(), "好像出问题了，请再试试", 0).show();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Overrides View.setBackgroundColor so the colour goes to the page config rather than to the
     * view's own background.
     */
    public final void setBackgroundColor(int color) {
        this.pageConfig.setPageBackgroundColor(color);
    }

    /**
     * Lazily builds the single renderer. It needs pageManager and pageConfig, so it must not run
     * before the constructor has set both.
     */
    public final PageRenderer getRenderer() {
        if (this.renderer == null) {
            this.renderer = new PageRenderer(this.context, this.plugin.getHostActivity(), this, this.pageManager, this.pageConfig);
        }
        return this.renderer;
    }

    public final void clearRenderer() {
        // Ensures the renderer exists before the static PageRenderer.reset runs.
        getRenderer();
        PageRenderer.reset();
    }

    public final PageManager getPageManager() {
        return this.pageManager;
    }

    /**
     * Invalidates the page named by the status and shows the styled progress box. The box shows
     * the status message, or a default loading text when the message is null or blank, and the pay
     * button is hidden.
     */
    public final void showLoadingState() {
        PageOptions options = ((IReaderPage) this.plugin).pageSwitcher.getCurrentPage().getPageOptions();
        this.pageManager.invalidatePage(options.getPageStatus().getPageIndex());
        updateProgressStyle();
        String message = options.getPageStatus().getMessage();
        if (message == null || message.trim().length() <= 0) {
            this.progressText.setText("加载中...");
        } else {
            this.progressText.setText(message);
        }
        this.payButton.setVisibility(View.INVISIBLE);
    }

    public final void hidePayButton() {
        this.payButton.setVisibility(View.INVISIBLE);
    }

    /**
     * While an animation or drag runs, only the page named by the status is invalidated and the
     * overlays are left alone. Otherwise the current page is invalidated unless the status type is
     * 1008, the progress box is hidden and the pay button is shown.
     */
    public final void onPageUp() {
        AnimationProvider animationProvider = getAnimationProvider();
        PageOptions options = ((IReaderPage) this.plugin).pageSwitcher.getCurrentPage().getPageOptions();
        int type = options.getPageStatus().getType();
        if (animationProvider.inAnimating() || animationProvider.inDraging()) {
            this.pageManager.invalidatePage(options.getPageStatus().getPageIndex());
            return;
        }
        if (type != 1008) {
            this.pageManager.invalidatePage(PageIndex.current);
        }
        this.progressLayout.setVisibility(View.INVISIBLE);
        showPayButton();
    }

    /**
     * Same steps as onPageUp without the type check; onPageFling and onPageRelease follow these
     * steps too.
     */
    public final void onTapPage() {
        AnimationProvider animationProvider = getAnimationProvider();
        PageOptions options = ((IReaderPage) this.plugin).pageSwitcher.getCurrentPage().getPageOptions();
        if (animationProvider.inAnimating() || animationProvider.inDraging()) {
            this.pageManager.invalidatePage(options.getPageStatus().getPageIndex());
            return;
        }
        this.pageManager.invalidatePage(PageIndex.current);
        this.progressLayout.setVisibility(View.INVISIBLE);
        showPayButton();
    }

    public final void onPageFling() {
        AnimationProvider animationProvider = getAnimationProvider();
        PageOptions options = ((IReaderPage) this.plugin).pageSwitcher.getCurrentPage().getPageOptions();
        if (animationProvider.inAnimating() || animationProvider.inDraging()) {
            this.pageManager.invalidatePage(options.getPageStatus().getPageIndex());
            return;
        }
        this.pageManager.invalidatePage(PageIndex.current);
        this.progressLayout.setVisibility(View.INVISIBLE);
        showPayButton();
    }

    public final void onPageRelease() {
        AnimationProvider animationProvider = getAnimationProvider();
        PageOptions options = ((IReaderPage) this.plugin).pageSwitcher.getCurrentPage().getPageOptions();
        if (animationProvider.inAnimating() || animationProvider.inDraging()) {
            this.pageManager.invalidatePage(options.getPageStatus().getPageIndex());
        } else {
            this.pageManager.invalidatePage(PageIndex.current);
            this.progressLayout.setVisibility(View.INVISIBLE);
            showPayButton();
        }
    }

    /**
     * Acts only when the status type is 1000 or the status page is the current page; unlike the
     * other handlers, it never changes the pay button.
     */
    public final void onTapCurrent() {
        AnimationProvider animationProvider = getAnimationProvider();
        PageOptions options = ((IReaderPage) this.plugin).pageSwitcher.getCurrentPage().getPageOptions();
        int i = options.getPageStatus().getType() == 1000 ? 1 : 0;
        if (i != 0 || options.getPageStatus().getPageIndex() == PageIndex.current) {
            if (animationProvider.inAnimating() || animationProvider.inDraging()) {
                this.pageManager.invalidatePage(options.getPageStatus().getPageIndex());
                return;
            }
            this.pageManager.invalidatePage(PageIndex.current);
            this.progressLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The invalidation happens only for status type 1000, but the progress box and pay button are
     * hidden in every case.
     */
    public final void onTapNext() {
        AnimationProvider animationProvider = getAnimationProvider();
        PageOptions options = ((IReaderPage) this.plugin).pageSwitcher.getCurrentPage().getPageOptions();
        int i = options.getPageStatus().getType() == 1000 ? 1 : 0;
        if (i != 0) {
            if (animationProvider.inAnimating() || animationProvider.inDraging()) {
                this.pageManager.invalidatePage(options.getPageStatus().getPageIndex());
            } else {
                this.pageManager.invalidatePage(PageIndex.current);
            }
        }
        this.progressLayout.setVisibility(View.INVISIBLE);
        this.payButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Checks the shared remarks list under its lock. When the list is non-empty and the thread was
     * not cancelled, it posts a RefreshRunnable so the reload and invalidate run on the view's UI
     * thread.
     */
    final class RefreshThread extends Thread {
        /**
         * Set by cancel and read once in run.
         */
        private boolean cancelled = false;

        public final void cancel() {
            this.cancelled = true;
        }

        /**
         * Lets RefreshRunnable reach the enclosing view.
         */
        final ReaderPageView getPageView() {
            return ReaderPageView.this;
        }

        public final void run() {
            synchronized (IBook.mRemarksList) {
                getRenderer();
                if (!this.cancelled && !IBook.mRemarksList.isEmpty()) {
                    ReaderPageView.this.post(new RefreshRunnable(this));
                }
            }
        }
    }
}
