/*
 * Draws the purchase block of a paid chapter page and maps touches on it to area codes. onDraw
 * draws only when the PageController's current page has type 1003 or 1009 and pay info: a
 * separator, the price row with an optional struck original price and discount, the balance row,
 * and, when the auto-buy option is shown, a checkbox with its label and a multi-buy link. That
 * last branch also records the two hit rectangles, which handleTouch tests through hitTestArea, so
 * touches can only hit what an earlier draw laid out.
 */
package com.veltadex.readerpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.veltadex.R;
import com.veltadex.StringUtils;
import com.veltadex.protocol.ReadOnline;
import com.veltadex.store.settings.DeviceInfo;

public final class PayHintView extends View {
    /** 高亮文字颜色 */
    private int highlightColor;
    /** 自动购买勾选框选中 */
    private boolean autoBuyEnabled = true;
    /** 自动购买- 勾选框尺寸 */
    private int checkboxSize, checkboxHeight;

    /**
     * Top of the multi-buy text, set by the owner; onDraw puts the baseline below it by the font
     * ascent.
     */
    private int buyTextY;
    /**
     * Set only while drawing with the auto-buy option shown; until then it is an empty rect, so
     * contains is false for every point.
     */
    private RectF checkboxHitRect = new RectF();
    private RectF multiBuyRect = new RectF();

    /**
     * Static, so the label width measured at 16 dp on the first draw is reused by every instance
     * for the rest of the process.
     */
    private static float priceLabelWidth;

    private PageController pageController;
    private TextPaint paint;
    private Context context;

    private int left;
    private int top;
    private int right;
    private int bottom;
    /**
     * Base area code: the checkbox returns it, and the multi-buy link returns it plus 1 or plus 2.
     */
    private static final int MIN_CHAPTER_PRICE_CLICKABLE = 1000;
    private boolean touchEnabled = true;

    /**
     * The source rectangle is taken from the checked image and used for every checkbox image
     * drawn, night variants included.
     */
    public PayHintView(Context context) {
        super(context);
        this.context = context;
        checkOnBitmap = StringUtils.loadBitmap(this.context, R.drawable.qr_checkbox_on);
        checkboxSize = this.context
                .getResources().getDimensionPixelSize(R.dimen.paypage_checkbox_size);
        checkboxHeight = checkboxSize;
        checkboxSrcRect.set(0,0, checkOnBitmap.getWidth(), checkOnBitmap.getHeight() );
        checkOffBitmap = StringUtils.loadBitmap(this.context, R.drawable.qr_checkbox_off);

        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);
    }

    private Bitmap checkOnBitmap;
    private Rect checkboxSrcRect = new Rect();
    private RectF checkboxDstRect = new RectF();

    private Bitmap checkOffBitmap;
    private Paint bitmapPaint = new Paint();

    private Bitmap nightOnBitmap, nightOffBitmap;

    private StringBuffer textBuffer = new StringBuffer();

    public final void setLayoutBounds(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public final void setPaint(TextPaint paint) {
        this.paint = paint;
    }

    public final void setPageController(PageController pageController) {
        this.pageController = pageController;
    }

    public final void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    public final void setBuyTextY(int buyTextY) {
        this.buyTextY = buyTextY;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        boolean isChapterPrice = pageController != null
                && pageController.getCurrentPage() != null
                && (pageController.getCurrentPage().getPageType() == 1003
                || pageController.getCurrentPage().getPageType() == 1009);

        if (!isChapterPrice) {
            return;
        }
        boolean showCheck = pageController.getCurrentPage().isAutoBuyOptionShown();
        pageController.getCurrentPage().isBuyEnabled();
        ReadOnline.PayInfo payInfo = pageController.getCurrentPage().getPayInfo();
        if (payInfo == null) {
            return;
        }

        int highlightColor = this.highlightColor;
        int freeColor = DeviceInfo.nightMode ? 0xFFA24A00 : 0xFFFF7700;

        // Size and color are saved because the TextPaint comes from the owner and is restored at
        // the end; the early returns above happen before any change.
        float oldTextSize = paint.getTextSize();
        int oldColor = paint.getColor();

        int lineMarginWhole = StringUtils.dipToPx(context, 40f);
        paint.setColor(highlightColor);

        paint.getStrokeWidth();
        // Separator 12 dp above top, inset 40 dp from the left edge and from right.
        canvas.drawLine(lineMarginWhole, top - StringUtils.dipToPx(context, 12f),
                right - lineMarginWhole, top - StringUtils.dipToPx(context, 12f),
                paint);
        paint.setColor(oldColor);

        int priceValue = payInfo.getPrice();
        int discountValue = payInfo.getDiscountPrice();
        // A discount shows only when both prices are nonzero and differ, e.g. 30 and 20; 30 and
        // 30, or a discount of 0, show just the plain price.
        boolean showDiscount = priceValue != 0 && discountValue != 0
                && priceValue != discountValue;

        String priceStr = priceValue + "书币";

        int textSize2 = StringUtils.dipToPx(this.context, 16f);
        paint.setTextSize(textSize2);
        if (priceLabelWidth == 0) {
            priceLabelWidth = paint.measureText("价格：");
        }
        float labelPriceX = left;
        float labelPriceY = top + StringUtils.dipToPx(this.context, 10f);

        Paint.FontMetrics fm = paint.getFontMetrics();
        float showHeight = fm.descent - fm.ascent;
        int v = (int) Math.ceil(showHeight);
        // ascent is negative, so subtracting it moves the baseline down until the text's top sits
        // 10 dp below top.
        labelPriceY -= fm.ascent;
        canvas.drawText("价格：", labelPriceX, labelPriceY, paint);
        labelPriceX += priceLabelWidth + StringUtils.dipToPx(this.context, 3f);

        int oldColor2 = paint.getColor();
        if (showDiscount) {
            paint.setColor(highlightColor);
        }
        canvas.drawText(priceStr, labelPriceX, labelPriceY, paint);
        paint.setColor(oldColor2);
        // The width includes a 3 dp gap and is also the length of the strike line.
        float shawLinePriceWidth = paint.measureText(priceStr)
                + StringUtils.dipToPx(this.context, 3f);

        if (showDiscount) {
            int c = paint.getColor();
            paint.setColor(highlightColor);
            float pathWidth2 = paint.getStrokeWidth();
            paint.setStrokeWidth(StringUtils.dipToPx(this.context, 1f));
            // The strike line sits a third of the rounded text height above the baseline, e.g. 22
            // / 3 = 7 px up for a 22 px line height.
            canvas.drawLine(labelPriceX, labelPriceY - v / 3, labelPriceX
                            + shawLinePriceWidth, labelPriceY - v / 3,
                    paint);
            paint.setColor(c);
            paint.setStrokeWidth(pathWidth2);
            labelPriceX += shawLinePriceWidth + StringUtils.dipToPx(this.context, 2f);

            // 再打印折扣价格
            String discountStr = discountValue + "书币";
            oldColor2 = paint.getColor();
            paint.setColor(freeColor);
            canvas.drawText(discountStr, labelPriceX, labelPriceY, paint);
            float discountWidth = paint.measureText(discountStr);
            labelPriceX += discountWidth;
            paint.setColor(oldColor2);
        }

        if (!showDiscount) {
            labelPriceX += shawLinePriceWidth;
        } else {
            labelPriceX += StringUtils.dipToPx(this.context, 3f);
        }

        if (showDiscount) {
            oldColor2 = paint.getColor();
            paint.setColor(freeColor);
            canvas.drawText(payInfo.getDiscountNote(), labelPriceX, labelPriceY, paint);
            paint.setColor(oldColor2);
        }

        float blancePriceX = left;
        float blancePriceY = labelPriceY
                + StringUtils.dipToPx(this.context, 14f);
        // The balance baseline lands 14 dp plus the font's ascent height below the price baseline.
        blancePriceY -= fm.ascent;
        canvas.drawText("余额：", blancePriceX, blancePriceY, paint);
        blancePriceX += priceLabelWidth + StringUtils.dipToPx(this.context, 3f);

        String yuerStr = payInfo.getBalanceText();

        canvas.drawText(yuerStr, blancePriceX, blancePriceY, paint);

        if(showCheck) {
            // 显示“以后不再提示我，自动购买下一章”
            float textAutoBuyX = left;
            float textAutoBuyY = blancePriceY + StringUtils.dipToPx(this.context, 12f);
            int ex = StringUtils.dipToPx(context, 20f);
            // The touch target reaches 20 dp beyond the checkbox on each side, so it is larger
            // than what is drawn.
            checkboxHitRect.set(textAutoBuyX - ex, textAutoBuyY - ex, textAutoBuyX + checkboxSize + ex, textAutoBuyY + checkboxHeight + ex);

            Bitmap drawBitmap = null;
            if (autoBuyEnabled) {
                if (DeviceInfo.nightMode) {
                    // Night images are loaded on first use and kept afterwards.
                    if (nightOnBitmap == null) {
                        nightOnBitmap = StringUtils.loadBitmap(this.context, R.drawable.qr_checkbox_on_night);
                    }
                    drawBitmap = nightOnBitmap;
                }
                else {
                    drawBitmap = checkOnBitmap;
                }
            }
            else {
                if (DeviceInfo.nightMode) {
                    if (nightOffBitmap == null) {
                        nightOffBitmap = StringUtils.loadBitmap(this.context, R.drawable.qr_checkbox_off_night);
                    }
                    drawBitmap = nightOffBitmap;
                }
                else {
                    drawBitmap = checkOffBitmap;
                }
            }
            checkboxDstRect.set(textAutoBuyX, textAutoBuyY, textAutoBuyX + checkboxSize, textAutoBuyY + checkboxHeight);
            canvas.drawBitmap(drawBitmap, checkboxSrcRect, checkboxDstRect, bitmapPaint);

            int textAutoBuySize = StringUtils.dipToPx(context, 13f);
            paint.setTextSize(textAutoBuySize);

            fm = paint.getFontMetrics();
            showHeight = fm.descent - fm.ascent;
            v = (int) Math.ceil(showHeight);
            // Centers the label on the checkbox: e.g. a 40 px checkbox and 18 px text height give
            // an offset of 11, so the baseline lands 40 - 11 - descent + 1 px below the checkbox
            // top.
            int offsetY = (checkboxHeight - v) / 2;
            textAutoBuyY = checkboxHeight - offsetY - (int)fm.descent + textAutoBuyY + 1f;

            textAutoBuyX = checkboxSize + textAutoBuyX + StringUtils.dipToPx(context, 2f);
            paint.setColor(highlightColor);
            canvas.drawText("以后不再提示我，自动购买下一章", textAutoBuyX, textAutoBuyY, paint);

            int textMultiBuySize = StringUtils.dipToPx(context, 16f);
            paint.setTextSize(textMultiBuySize);
            fm = paint.getFontMetrics();
            float height = fm.descent - fm.ascent;
            int buyTextHeight = (int) Math.ceil(height);
            float buyTextWidth = paint.measureText("多章购买离线阅读");
            int buyTextY = this.buyTextY;

            int textMultiBuyEx = StringUtils.dipToPx(context, 10f);
            // Centers the text between x 0 and right.
            float buyTextX = (right - buyTextWidth) / 2.0F;
            // The hit rect spans the text width and the text height padded 10 dp above and below.
            multiBuyRect.set(buyTextX, buyTextY - textMultiBuyEx, buyTextX + buyTextWidth, buyTextY + buyTextHeight + textMultiBuyEx);
            if (DeviceInfo.nightMode) {
                paint.setColor(0xFF2E2E2E);
            }
            else {
                paint.setColor(context.getResources().getColor(R.color.qr_multiple_buy_color));
            }
            // Subtracting ascent puts the text's top at buyTextY.
            canvas.drawText("多章购买离线阅读", buyTextX, buyTextY - fm.ascent, paint);
        }

        // Restores the owner's paint; the stroke width was already restored right after the strike
        // line.
        paint.setColor(oldColor);
        paint.setTextSize(oldTextSize);
    }

    private int pressedArea = -1;

    /**
     * Returns an area code while a press on an active area is held or completes, and -1 otherwise;
     * touches count only on a 1003 or 1009 page that shows the auto-buy option or allows buying.
     */
    public final int handleTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        boolean isChapterPrice = pageController != null
                && pageController.getCurrentPage() != null
                && (pageController.getCurrentPage().isAutoBuyOptionShown() || pageController.getCurrentPage().isBuyEnabled())
                && (pageController.getCurrentPage().getPageType() == 1003
                || pageController.getCurrentPage().getPageType() == 1009);
        if (!isChapterPrice || !touchEnabled) {
            return -1;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN remembers the pressed area, and MOVE keeps returning it while it is set.
                pressedArea = hitTestArea(x, y);
                if (pressedArea != -1) return pressedArea;
                break;
            case MotionEvent.ACTION_CANCEL:
            // CANCEL is handled like UP: the area must match the one pressed on DOWN, otherwise
            // the press is dropped.
            case MotionEvent.ACTION_UP:
                int hitArea = hitTestArea(x, y);
                if (hitArea == -1 || hitArea != pressedArea) {
                    pressedArea = -1;
                    break;
                }

                // 以后不用再提示我
                if (hitArea == 1000) {
                    // Toggling also writes the global AutoBuySetting flag, and the next draw shows
                    // the matching checkbox image.
                    autoBuyEnabled = !autoBuyEnabled;
                    com.veltadex.online.AutoBuySetting.enabled = autoBuyEnabled;
                    return hitArea;
                } else if (hitArea == 1001) {
                    return hitArea;
                } else if (hitArea == 1002) {
                    return hitArea;
                }
                pressedArea = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressedArea != -1) return pressedArea;
                break;
            case MotionEvent.ACTION_OUTSIDE:
                pressedArea = -1;
                break;
        }
        return -1;
    }

    public final int getHighlightColor() {
        return highlightColor;
    }

    /**
     * 返回点中的区域，未点中返回 -1
     */
    private int hitTestArea(float x, float y) {
        int area = -1;
        // The checkbox is tested first, so where the two rects overlap it wins.
        if (checkboxHitRect.contains(x, y)) {
            area = MIN_CHAPTER_PRICE_CLICKABLE; // 第一个区域
        } else if (multiBuyRect.contains(x, y)) {
            // Non-empty buy-all info gives code 1002, otherwise 1001.
            boolean showBuyAll = !TextUtils.isEmpty(pageController.getCurrentPage().getBuyAllInfo());
            if (showBuyAll) {
                area = MIN_CHAPTER_PRICE_CLICKABLE + 2;
            } else {
                area = MIN_CHAPTER_PRICE_CLICKABLE + 1;
            }
        }

        return area;
    }
}
