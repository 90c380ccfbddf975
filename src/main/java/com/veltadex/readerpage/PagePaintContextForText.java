/*
 * Draws one page of a text reader onto an Android Canvas: ordinary pages of laid-out lines, plus
 * two full-screen variants, a book title page and an online pay page. drawPageContent picks the
 * path. When the page wrapper reports a pay page (and mode is not 2), it clears the selectable
 * areas and draws the title or pay screen by page type. Otherwise it draws a QTxtPage line by line
 * and hands the element areas it filled to the selection controller. For online books, the last
 * line of a full page becomes a tappable comment entry, stored as an active element that handleTap
 * answers. Paints are fields shared by all drawing routines and are resized and recoloured
 * mid-draw.
 */
package com.veltadex.readerpage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import com.veltadex.Constant;
import com.veltadex.Utility;
import com.veltadex.config.Config;
import com.veltadex.config.Log;
import com.veltadex.database.BookChapterInfoHandle;
import com.veltadex.dtask.service.TypefaceServiceManager;
import com.veltadex.dtask.service.UC;
import com.veltadex.reader.model.PageIndex;
import com.veltadex.kernel.QBookCore;
import com.veltadex.kernel.QTextLine;
import com.veltadex.kernel.QTextPosition;
import com.veltadex.mark.Mark;
import com.veltadex.model.IBook;
import com.veltadex.online.OnlineChapter;
import com.veltadex.protocol.ReadOnline;
import com.veltadex.readerinput.BookTxtBuff;
import com.veltadex.readerinput.IBookBuff;
import com.veltadex.readerpage.layout.LayoutSetting;
import com.veltadex.selectword.QRTextElementArea;
import com.veltadex.selectword.QRTextElementAreaArrayList;
import com.veltadex.selectword.QRTextWord;
import com.veltadex.selectword.ZLRectNoteArrayList;

import java.util.ArrayList;
import java.util.List;

public class PagePaintContextForText extends PagePaintContext {

    /**
     * Set once in the constructor by casting the core's page wrapper, so the core must supply a
     * QTxtPageWrapper or construction fails with a ClassCastException.
     */
    protected QTxtPageWrapper pageWrapper;
    /**
     * Its size is overwritten on every title page draw (20dip for the title, then 18dip for the
     * author), so the 17dip set in the constructor only lasts until the first such draw.
     */
    private TextPaint titlePaint;
    private TextPaint footerPaint;

    /**
     * bookName, authorText and wordCountText are rebuilt by loadBookInfo each time the title page
     * is drawn.
     */
    private String bookName;
    private String authorText;
    private String wordCountText;
    /**
     * Refreshed by updateSoSoUrl; it keeps its previous value while the core or book is not ready.
     */
    private String soSoUrl;
    /**
     * Replaced on every pay page draw by one of two drawables chosen from the global bool setting.
     */
    private Drawable buttonBackground;
    private Drawable buttonIcon;
    private TextPaint payPaint;
    private TextPaint buttonTextPaint;

    private TextPaint hintPaint;
    private String hintTextOne;
    private String hintTextTwo;

    protected Paint redPaint;

    private TitlePagePainter titlePainter;

    private OnlinePayPageInfoView payInfoView;

    /**
     * Decoded lazily by drawContent or renderBitmap. Its size and x position are computed once, at
     * decode time, from the page width at that moment.
     */
    private Bitmap cornerBitmap;
    private int cornerBitmapWidth;
    private int cornerBitmapHeight;
    private int cornerBitmapX;

    private RectF bitmapBounds;

    Mark[] marks = null;

    private Rect commentBounds = new Rect();
    /**
     * Label used when the chapter has no comment count; otherwise the label comes from
     * commentCountFormat filled with the formatted count.
     */
    private static final String commentLabelArrow = "我来说两句>";
    private String commentLabel = "我来说两句";
    private String commentCountFormat;

    /**
     * ARGB colour for special lines in layout mode; onScrollPosition overwrites it with whatever
     * value it receives.
     */
    private int nightTextColor = 0xff655c55;

    /**
     * Builds all paints with fixed sizes and colours, then links the pay info view and the core's
     * online pay page to each other: the view reads pay info from the page, and the page holds the
     * view.
     */
    public PagePaintContextForText(Context context, QBookCore core) {
        super(context, core);

        pageWrapper = (QTxtPageWrapper) core.getPageWrapper();

        titlePaint = new TextPaint();
        titlePaint.setAntiAlias(true);
        titlePaint.setDither(false);
        footerPaint = new TextPaint();
        footerPaint.setAntiAlias(true);
        footerPaint.setDither(false);

        // Every paint starts as sans serif; refreshTypeface later switches the title and body
        // paints to the user's chosen typeface.
        titlePaint.setTypeface(Typeface.SANS_SERIF);
        textPaint.setTypeface(Typeface.SANS_SERIF);
        footerPaint.setTypeface(Typeface.SANS_SERIF);

        titlePaint.setFakeBoldText(true);
        titlePaint.setTextSize(Utility.dipToPixel(context, 17));
        titlePaint.setColor(Color.BLACK);
        titlePaint.setTextAlign(Align.LEFT);

        footerPaint.setTextSize(Utility.dipToPixel(context, 11));
        footerPaint.setColor(Color.BLACK);
        footerPaint.setTextAlign(Align.LEFT);

        buttonBackground = context.getResources().getDrawable(2097283332);
        buttonIcon = context.getResources().getDrawable(2097283301);

        payPaint = new TextPaint();
        payPaint.setAntiAlias(true);
        payPaint.setColor(Color.rgb(0, 0x7a, 0xff));
        payPaint.setTextAlign(Align.CENTER);

        buttonTextPaint = new TextPaint();
        buttonTextPaint.setAntiAlias(true);
        buttonTextPaint.setTextSize(Utility.dipToPixel(context, 15));
        buttonTextPaint.setColor(Color.WHITE);
        buttonTextPaint.setTextAlign(Align.LEFT);

        hintPaint = new TextPaint();
        hintPaint.setAntiAlias(true);
        hintPaint.setColor(this.context.getResources().getColor(2097479831));
        hintPaint.setTextSize(this.context.getResources().getDimensionPixelSize(2097545323));
        hintPaint.setTextAlign(Align.CENTER);

        hintTextOne = this.context.getResources().getString(2097742085);
        hintTextTwo = this.context.getResources().getString(2097742082);

        redPaint = new Paint();
        redPaint.setColor(Color.RED);

        // The title painter receives zoomFactor as it stands when this constructor runs.
        titlePainter = new TitlePagePainter(this.context, zoomFactor);

        payInfoView = new OnlinePayPageInfoView(this.context);
        // payInfoView and payPaint are linked before the view is registered on the pay page, so
        // the page never holds a view without its paint.
        payInfoView.setPayInfo(core.getOnlinePayPage());
        payInfoView.setTexPaint(payPaint);
        core.getOnlinePayPage().setPageView(payInfoView);
        commentCountFormat = this.context.getResources().getString(2097741937);
        // Starts with a count of "0" until drawTextLines finds a chapter end line and reformats
        // the label.
        commentLabel = String.format(commentCountFormat, "0");
    }

    /**
     * The title painter and the body and title paints follow the typeface service. The pay and
     * footer paints stay sans serif, so the pay screen looks the same under any reader font.
     */
    @Override
    public void refreshTypeface() {
        titlePainter.updateTypeface();

        titlePaint.setTypeface(TypefaceServiceManager.getInstance().getTypeface());
        // 付费页字体，使用系统字体
        payPaint.setTypeface(Typeface.SANS_SERIF);
        textPaint.setTypeface(TypefaceServiceManager.getInstance().getTypeface());
        footerPaint.setTypeface(Typeface.SANS_SERIF);

        // Zeroes Utility.cachedTextWidth after the faces change; setTextSize and setFontSize zero
        // it the same way after a size change.
        Utility.cachedTextWidth = 0f;
    }

    @Override
    public TextPaint getTextPaint() {
        return textPaint;
    }

    @Override
    public void setTextSize(float textSize) {
        super.setTextSize(textSize);
        Utility.cachedTextWidth = 0f;
    }

    @Override
    public int getContentWidth() {
        return getPageWidth();
    }

    /**
     * mustClear is computed before super.setSize because the superclass updates pageHeight. A
     * pageHeight of 0 marks the first sizing, which needs no invalidation. Example: 0 to 1920
     * keeps pages; 1920 to 1080 invalidates them. Width-only changes never invalidate.
     */
    @Override
    public void setSize(int w, int h) {
        boolean mustClear = pageHeight != 0 && pageHeight != h;
        super.setSize(w, h);

        // 高度变化时让已缓存的页面失效
        if (mustClear) {
            pageWrapper.invalidate();
        }
    }

    @Override
    public void setFontSize(float textSize) {
        super.setFontSize(textSize);
        Utility.cachedTextWidth = 0f;
    }

    /**
     * Recolours the four shared paints and the title painter. hintPaint, buttonTextPaint and the
     * special-line colour keep their own colours.
     */
    @Override
    public void setTextColor(int color) {
        textPaint.setColor(color);
        titlePaint.setColor(color);
        payPaint.setColor(color);
        footerPaint.setColor(color);

        titlePainter.setTextColor(color);
    }

    /**
     * The argument is stored as a colour, not as a position; drawTextLines applies it to special
     * lines when layout design is enabled.
     */
    @Override
    public void onScrollPosition(int positon) {
        nightTextColor = positon;
    }

    /**
     * Ignores both arguments and returns a new empty list on every call.
     */
    public synchronized List buildEmptyList(Context context, String name) {
        return new ArrayList();
    }

    /**
     * Mode 2 always takes the text path, even while a pay page is shown. Any other mode with a
     * shown pay page draws a screen with no selectable text.
     */
    @Override
    protected void drawPageContent(Canvas canvas,
                                   PageIndex index, QRTextElementAreaArrayList textElementAreas,
                                   ZLRectNoteArrayList rectNoteList, QRActiveElementList activeElementList, int mode) {

        if (mode != 2 && pageWrapper.isPayPageShown()) {
            // Cleared so that neither the title screen nor the pay screen leaves element areas for
            // the selection controller.
            textElementAreas.clear();
            // Pay page type 1008 shows the book title page; every other type draws the pay screen.
            if (pageWrapper.getPayPage().getPageType() == 1008) {
                drawTitlePage(canvas);
            } else {
                drawPayPage(canvas);
            }
        } else {
            QTxtPage page;
            // Only PageIndex current with mode 1 can choose a different page. It prefers the
            // wrapper's last page and falls back to the current page when that page is null or has
            // no lines. Every other index draws the current page.
            switch (index) {
                case current:
                    if (mode == 1) {
                        page = pageWrapper.getLastPage();
                        if (page == null || !page.hasLines()) {
                            page = pageWrapper.getCurrentPage();
                        }
                    } else {
                        page = pageWrapper.getCurrentPage();
                    }
                    break;
                default:
                    page = pageWrapper.getCurrentPage();
                    break;
            }

            drawTextLines(canvas, page, textElementAreas, activeElementList);

            // draw selection point
            selectionController.reset();
            selectionController.setAreas(textElementAreas, rectNoteList);
            selectionController.draw(canvas);
        }
    }

    public QBookCore getBookCore(){
        return bookCore;
    }

    /**
     * Ignores the word and the start/end range. Each call returns the width of one full-width CJK
     * character at textPaint's current size.
     */
    @Override
    public float measureWord(QRTextWord word, int start, int end) {
        return textPaint.measureText("中");
    }

    /**
     * Centres the book's URL horizontally near the top edge and returns without drawing when the
     * core is not ready or the URL is null or blank.
     */
    private void drawFooter(Canvas canvas) {
        QBookCore core = bookCore;
        if (!core.isReady()) {
            return;
        }
        updateSoSoUrl();

        if (soSoUrl == null || soSoUrl.trim().length() <= 0) {
            return;
        }

        // ascent() is negative, so the baseline 5dip minus ascent puts the glyph tops about 5dip
        // below the canvas top. Example: ascent -10 gives a baseline of 5dip + 10.
        float y = footerPaint.ascent();
        float x = footerPaint.measureText(soSoUrl, 0, soSoUrl.length());
        x = (pageWidth - x) / 2.0f;

        canvas.drawText(soSoUrl, 0, soSoUrl.length(), x, Utility.dipToPixel(context, 5) - y,
                footerPaint);
    }

    /**
     * Wraps the book name to pageWidth minus 56 (28px each side) and centres each line, with the
     * first baseline at a third of the page height. The author lines start at three quarters of
     * the page height.
     */
    private void drawTitlePage(Canvas canvas) {
        loadBookInfo();

        titlePaint.setTextSize(Utility.dipToPixel(context, 20));
        final float f = titlePaint.ascent();
        List<char[]> titleLines = Utility
                .splitLines(bookName,
                        titlePaint,
                        pageWidth - 56);
        float y = pageHeight / 3;
        float x = 0;

        for (char[] titleLine: titleLines) {
            x = titlePaint.measureText(titleLine, 0, titleLine.length);
            x = (pageWidth - x) / 2.0f;

            canvas.drawText(titleLine, 0, titleLine.length, x, y, titlePaint);
            // 第二行之后y轴需要重新计算
            y += (-f + titlePaint.descent()) + zoomFactor;
        }

        // 作者
        titlePaint.setTextSize(Utility.dipToPixel(context, 18));
        float y1 = titlePaint.ascent();
        List<char[]> infoLines = Utility
                .splitLines(authorText,
                        titlePaint,
                        pageWidth - 56);
        // An author text that wraps starts at the 28px margin; a single line is centred instead.
        x = 28;
        if (infoLines.size() == 1) {
            char[] infoChara = infoLines.get(0);
            x = titlePaint.measureText(infoChara, 0, infoChara.length);
            x = (pageWidth - x) / 2.0f;
        }
        float titleLineLen = titlePaint.measureText("作者:");
        float tmpX = x;
        y = pageHeight * 3 / 4;
        // Author line step is 1.2 times the text size plus the descent. Example: 50px text with a
        // 12px descent gives 60 + 12 = 72px per line.
        y1 = titlePaint.getTextSize() * 120.0f / 100.0f;
        float lineSpace = titlePaint.descent();
        y1 += lineSpace;
        for (int i = 0; i < infoLines.size(); i++) {
            canvas.drawText(infoLines.get(i), 0, infoLines.get(i).length,
                    tmpX, y, titlePaint);
            y += y1;
            // After the first line, continuation lines are shifted by the width of the author
            // label prefix, so they line up under the author's name.
            if (i == 0) {
                // 后续行与作者名对齐
                tmpX = x + titleLineLen;
            }
        }
    }

    /**
     * Lays out the pay screen around the vertical centre: a bold title, up to lineCount
     * description lines or a fallback message, then the pay info view and a button whose style
     * depends on the pay page type. The local pageWidth and pageHeight come from
     * getWidth/getHeight and hide the fields of the same name.
     */
    private void drawPayPage(Canvas canvas) {
        final int pageWidth = getWidth();
        final int pageHeight = getHeight();

        final int payBtnWidth = pageWidth - context.getResources().getDimensionPixelSize(2097545313) * 2;
        final int payBtnHeight = context.getResources().getDimensionPixelSize(2097545316);
        final int payBtnOffsetY = context.getResources().getDimensionPixelSize(2097545317);

        Paint.FontMetrics fm;

        int titleTextSize = Utility.dipToPixel(context, 24);
        payPaint.setTextSize(titleTextSize);
        fm = payPaint.getFontMetrics();
        // Title line height is the ceiling of descent minus ascent at 24dip; the title and
        // description offsets below are multiples of it.
        int titleTextHeight = (int) (Math.ceil(fm.descent - fm.ascent));

        int descTextSize = Utility.dipToPixel(context, 21);
        payPaint.setTextSize(descTextSize);
        payPaint.getFontMetrics();
        // Description line height is 21dip times the layout designer's ratio for payPaint, plus
        // the descent.
        float descLineHeight = descTextSize * LayoutDesigner.getLineHeightRatio(context, payPaint) + payPaint.descent();

        int textOrgX = pageWidth / 2;
        int center_y = pageHeight / 2;

        OnlinePayPage.PayPageInfo payInfo = bookCore.getOnlinePayPage().getPayInfo();

        String title = payInfo.getTitle();
        final ReadOnline.ReadOnlineResult result = payInfo.getResult();
        String desc = result != null ? result.getDescription() : "";
        // Type 1004 titles may wrap across the full width; every other type keeps a 56px margin.
        int xPadding = payInfo.getPageType() == 1004 ? 0 : 56;

        // The description is wrapped by the same LineBreaker used for books, through a BookTxtBuff
        // marked ready with the description as its text. The shared cached width is zeroed before
        // and after, so this pass neither reuses nor leaves behind a width from body text.
        IBookBuff bookBuff = new BookTxtBuff();
        bookBuff.ready = true;
        bookBuff.text = desc;

        Utility.cachedTextWidth = 0.0f;
        float intervalRatio = UC.getLineSpacing(context);

        LineBreaker.breakLines(bookBuff, getPageHeight(), 0, payPaint, intervalRatio);
        Utility.cachedTextWidth = 0.0f;

        payPaint.setTextSize(titleTextSize);
        List<char[]> titleLines = Utility
                .splitLines(title,
                        payPaint,
                        this.pageWidth - xPadding);
        int total = bookBuff.getLineCount();
        int lineCount;
        // Portrait pages at least 800px high show 5 description lines, shorter portrait pages 3,
        // and landscape pages 2.
        if (pageWidth <= pageHeight) {
            if (pageHeight >= 800) {
                lineCount = 5;
            } else {
                lineCount = 3;
            }
        } else {
            lineCount = 2;
        }

        float descHeight = lineCount * descLineHeight;

        // 居中, title 之间有1.5行间距
        float textOrgY = center_y - descHeight - 2.5f * titleTextHeight;

        // 标题顶到状态栏时缩小行距
        if (payPaint.ascent() + textOrgY <= getStatusBarHeight()) {
            descLineHeight = 1.35f * descTextSize;
            descHeight = lineCount * descLineHeight;
            textOrgY = center_y - descHeight - 2.5f * titleTextHeight;
        }

        // 绘制标题
        if (titleLines.size() > 0) {
            payPaint.setFakeBoldText(true);
            char[] titleText = titleLines.get(0);
            // Only the first title line is drawn. When the title wrapped, that line's last char is
            // overwritten in place with U+2026 to show the cut.
            if (titleLines.size() > 1) {
                titleText[titleText.length - 1] = (char) 0x2026;
            }
            // payPaint is centre aligned at this point, so textOrgX (half the width) centres the
            // title.
            canvas.drawText(titleText, 0, titleLines.get(0).length, textOrgX, textOrgY, payPaint);
            payPaint.setFakeBoldText(false);
        }

        // Description starts 1.5 title heights below the title baseline, matching the 2.5 title
        // heights reserved above the description block.
        float descOrgY = textOrgY + 1.5f * titleTextHeight;

        if (total > 0) {
            payPaint.setTextSize(descTextSize);
            payPaint.setTextAlign(Align.LEFT);

            // At most lineCount lines are drawn, even when the breaker produced more.
            int linesPerPage = Math.min(total, lineCount);
            float x = getHorizontalPaddingEnd();
            float descent = payPaint.descent();
            // Every glyph gets y = descOrgY + (descLineHeight - descent) - descent, so the
            // baseline sits one line height minus two descents below descOrgY. Example: 80px
            // height and 12px descent give descOrgY + 56.
            float halfintervalDescent = (descLineHeight - descent);
            for (int i = 0; i < linesPerPage; i++) {
                String descLine = bookBuff.getLineText(i);
                float[] rectArray = bookBuff.getLineRect(i);
                float[] drawPosition = new float[rectArray.length];
                for (int j = 0; j < rectArray.length; j += 2) {
                    drawPosition[j] = rectArray[j] + x;
                    drawPosition[j + 1] = descOrgY + halfintervalDescent - descent;
                }

                // 自动折行显示“…”，需要修饰最后一行文字
                if (i == linesPerPage - 1 && total > lineCount) {
                    try {
                        float nextX = drawPosition[rectArray.length - 2] + payPaint.measureText("\u2026");
                        if (nextX <= getWidth() - getHorizontalPaddingStart()) {
                            StringBuffer stringBuffer = new StringBuffer(descLine);
                            int tmpIndex = stringBuffer.length();
                            stringBuffer.replace(tmpIndex - 1, tmpIndex, "\u2026");
                            descLine = stringBuffer.toString();
                        }
                    } catch (Exception e) {
                    }
                }

                canvas.drawPosText(descLine, drawPosition, payPaint);
                descOrgY += descLineHeight;
            }
        } else if (payInfo.getMessage().length() > 0) {
            payPaint.setTextSize(descTextSize);
            canvas.drawText(payInfo.getMessage(), pageWidth / 2, titleTextHeight * 2
                    + textOrgY + descHeight / 2.0f, payPaint);
        }

        // The button's top edge is the page's vertical centre plus an offset dimension; the pay
        // info view occupies the lower half from a left dimension to the right edge.
        int btnTopOrg = pageHeight / 2 + payBtnOffsetY;
        context.getResources().getDimensionPixelSize(2097545321);
        int subscribeBtnLeft = context.getResources().getDimensionPixelSize(2097545314);
        payInfoView.setBound(subscribeBtnLeft, pageHeight / 2, getWidth(), getHeight());
        // The view's batch-buy string sits 20dip below the button's bottom edge.
        int batBuyStrPosY = btnTopOrg + payBtnHeight + Utility.dipToPixel(context, 20);
        payInfoView.setBatBuyStrPosY(batBuyStrPosY);

        payInfoView.onDraw(canvas);

        payPaint.setTextAlign(Paint.Align.CENTER);
        payPaint.setTextSize(Utility.dipToPixel(context, 17));
        fm = payPaint.getFontMetrics();
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        int blankHeight = payBtnHeight - textHeight;
        // Centres 17dip text in the button. Example: button 120px and text height 50px leave 70px
        // blank; with descent 12 the baseline is 120 - 35 - 12 = 73, then offset by btnTopOrg plus
        // 1.
        int baseline = payBtnHeight - blankHeight / 2 - (int) (fm.descent);
        int textBaseline = baseline + btnTopOrg + 1;
        int addValue = Utility.dipToPixel(context, 28);
        int btnTextColor = 0xffffffff;
        // When the global bool setting is true, an alternate background and grey label text are
        // used; otherwise another background and white text.
        if (UC.getGlobalBoolSetting()) {
            buttonBackground = context.getResources().getDrawable(2097283333);
            btnTextColor = 0xff8a8a8a;
        } else {
            buttonBackground = context.getResources().getDrawable(2097283344);
        }
        // Horizontally centred, payBtnWidth wide, payBtnHeight tall from btnTopOrg.
        buttonBackground.setBounds((pageWidth - payBtnWidth) / 2,
                btnTopOrg,
                (pageWidth + payBtnWidth) / 2,
                btnTopOrg + payBtnHeight);

        // Types 1000, 1001, 1003, 1005, 1006 and 1009 draw a button; any other type, including
        // 1004, draws none.
        switch (payInfo.getPageType()) {
            case 1000: {
                // 带图标的按钮
                fm = buttonTextPaint.getFontMetrics();
                // Centres the label using font top/bottom rather than ascent/descent, because this
                // label uses buttonTextPaint at 15dip.
                int btnTextY = payBtnHeight - (payBtnHeight - (int) Math.ceil(fm.bottom - fm.top)) / 2
                        - (int) Math.abs(fm.bottom) + btnTopOrg - 1;
                int btnTextWidth = (int) buttonTextPaint.measureText(payInfo.getButtonText());
                // Icon and label are centred as one block, with the icon taking an addValue
                // (28dip) square inset by 5dip. Example: width 1080, label 200 and addValue 84 put
                // the block at 398, the label at 482, and the icon between 413 and 467.
                int btnTextX = (pageWidth - btnTextWidth - addValue) / 2 + addValue;
                int iconPadding = Utility.dipToPixel(context, 5);
                buttonIcon.setBounds((pageWidth - btnTextWidth - addValue) / 2 + iconPadding,
                        (payBtnHeight - addValue) / 2 + btnTopOrg + iconPadding,
                        (pageWidth - btnTextWidth - addValue) / 2 + addValue - iconPadding,
                        btnTopOrg + (payBtnHeight - addValue) / 2 + addValue - iconPadding);
                buttonBackground.draw(canvas);
                buttonIcon.draw(canvas);
                canvas.drawText(payInfo.getButtonText(), btnTextX, btnTextY, buttonTextPaint);
            }
            break;
            case 1001: {
                ReadOnline.ReadOnlineResult result2 = payInfo.getResult();
                // Result code -102 suppresses the button for type 1001.
                if (result2 != null && result2.getCode() == -102) {
                    break;
                }
                buttonBackground.draw(canvas);
                // payPaint's colour is saved and restored around the label, so the next page still
                // draws in the page text colour.
                int tmpColor = payPaint.getColor();
                payPaint.setColor(btnTextColor);
                canvas.drawText(payInfo.getButtonText(), pageWidth / 2, textBaseline, payPaint);
                payPaint.setColor(tmpColor);
            }
            break;
            case 1003:
            case 1009: {
                buttonBackground.draw(canvas);
                int tmpColor = payPaint.getColor();
                payPaint.setColor(btnTextColor);
                canvas.drawText(payInfo.getButtonText(), pageWidth / 2, textBaseline, payPaint);

                float payTextSize = payPaint.getTextSize();
                payPaint.setTextSize(Utility.dipToPixel(context, 11));
                int payTextColor = payInfoView.getTipColor();
                payPaint.setColor(payTextColor);
                buttonTextPaint.getFontMetrics();
                payPaint.setColor(tmpColor);
                payPaint.setTextSize(payTextSize);
            }
            break;
            case 1005: {
                buttonBackground.draw(canvas);
                int tmpColor = payPaint.getColor();
                payPaint.setColor(btnTextColor);
                canvas.drawText(payInfo.getButtonText(), pageWidth / 2, textBaseline, payPaint);
                payPaint.setColor(tmpColor);
            }
            break;
            case 1006: {
                buttonBackground.draw(canvas);
                int tmpColor = payPaint.getColor();
                payPaint.setColor(btnTextColor);
                canvas.drawText(payInfo.getButtonText(), pageWidth / 2, textBaseline, payPaint);
                payPaint.setColor(tmpColor);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Places each char of each line by absolute x,y, fills the QRTextElementArea bounds used for
     * selection, and draws the line with drawPosText. The running textBegin gives y unless layout
     * design is on, where each QTextLine's top is used.
     */
    private void drawTextLines(Canvas canvas,
                               QTxtPage page,
                               QRTextElementAreaArrayList textElementAreas,
                               QRActiveElementList activeElementList) {
        float xIndentStart = getHorizontalPaddingEnd();
        float yIndentStart = getVerticalPaddingTop();

        float topMargin = getVerticalPaddingTop();
        float maxIndentRight = xIndentStart + getPageWidth();

        boolean mLayoutDesignEnable = LayoutSetting.getLayoutEnabled();

        float intervalRatio = UC.getLineSpacing(context);
        float maxTextSize = UC.getTextSizeScale(context);

        if (page == null || !page.hasLines()) {
            return;
        }

        // The first line's top is the top padding plus the page's own offset. Each following line
        // adds tpRateHeight, which includes page.textOffsetX.
        float textBegin = yIndentStart + page.textOffsetY;
        // 每行的行高
        float tpRateHeight = getScaledTextSize() + page.textOffsetX;

        // 预先取得两种字号的基线数据
        textPaint.setTextSize(maxTextSize);
        float maxDescent = textPaint.descent();
        float maxAscent = textPaint.ascent();
        textPaint.setTextSize(intervalRatio);
        float minDescent = textPaint.descent();
        float minAscent = textPaint.ascent();
        textPaint.setTextSize(maxTextSize);

        boolean isLayouted = page.isFullPage();
        updateMetrics();

        float baselineY = 0.0f;

        IBook book = null;
        if (bookCore != null) {
            book = bookCore.getSource().getBook();
            if (book != null) {
                book.getReadType();
                book.getBookShortName();
            }
        }

        final int rectCount = page.getLineCount();
        boolean chapterEnd = false;

        int textColor = textPaint.getColor();
        for (int i = 0; i < rectCount; i++) {
            // 在线书整页的最后一行用来绘制评论入口
            if (book != null && book.getReadType() == 1 && isLayouted && i == rectCount - 1) {
                chapterEnd = true;
            } else {
                chapterEnd = false;
            }

            float[] charWidthArray = page.getCharWidths(i);
            float[] tempLineRectArray = new float[charWidthArray.length];

            TextLineInfo lineInfo = page.getLine(i);
            List<QRTextElementArea> elementAreaList = lineInfo.getElementAreas();
            String lineText = lineInfo.getText();
            QTextLine qLine = lineInfo.getTextLine();
            // 排版模式下的特殊行使用单独的字号和颜色
            final boolean isSpecialLine = qLine.isSpecial();
            float tmpMaxAscent = 0.0f;
            float tmpMaxDescent = 0.0f;
            // Special lines in layout mode use the intervalRatio size and nightTextColor; all
            // others go back to textColor and maxTextSize, so the previous line's settings do not
            // carry over.
            if (mLayoutDesignEnable && isSpecialLine) {
                textPaint.setTextSize(intervalRatio);
                textPaint.setColor(nightTextColor);
                tmpMaxAscent = minAscent;
                tmpMaxDescent = minDescent;
            } else {
                textPaint.setColor(textColor);
                textPaint.setTextSize(maxTextSize);
                tmpMaxAscent = maxAscent;
                tmpMaxDescent = maxDescent;
            }

            float x;
            Utility.resetLineState();

            float lineY = 0.0f;
            // j 为坐标数组下标, k 为字符索引
            int k;
            int j;
            // Even entries of charWidthArray are x offsets from the left indent. j walks the x,y
            // pairs and k the chars, so elementAreaList needs at least half as many entries as the
            // array has.
            for (j = 0, k = 0; j < charWidthArray.length; j += 2, k++) {
                QRTextElementArea area = elementAreaList.get(k);
                tempLineRectArray[j] = xIndentStart + charWidthArray[j];
                if (mLayoutDesignEnable) {
                    lineY = topMargin + qLine.getTop();
                } else {
                    lineY = textBegin;
                }

                // ascent is negative, so subtracting it puts the baseline below the line top.
                // Example: lineY 100 and ascent -40 give a baseline of 140.
                tempLineRectArray[j + 1] = lineY - tmpMaxAscent;

                // 获取下一个字符的X位置坐标
                if (j + 2 < tempLineRectArray.length) {
                    x = charWidthArray[j + 2] + xIndentStart;
                } else {
                    String str;
                    if (area.element instanceof QRTextWord) {
                        str = ((QRTextWord) area.element).toString();
                    } else {
                        str = " ";
                    }

                    float charWidth = Utility
                            .measureChar(str.charAt(0),
                                    textPaint);
                    // 行尾不超出右边界
                    if (tempLineRectArray[j] + charWidth >= maxIndentRight) {
                        x = maxIndentRight;
                    } else {
                        x = charWidth + tempLineRectArray[j];
                    }
                }

                area.left = tempLineRectArray[j];
                area.right = x;
                area.top = lineY;
                // Area bottom is the baseline plus two descents. Example: lineY 100, ascent -40
                // and descent 10 give 160.
                area.bottom = 2 * tmpMaxDescent - tmpMaxAscent + lineY;
                if (chapterEnd == false) {
                    textElementAreas.add(area);
                }
                // After the inner loop this holds the line's baseline, which the comment label
                // reuses.
                baselineY = tempLineRectArray[j + 1];
            }

            if (chapterEnd) {
                // The chapter is looked up by the book's net id and the page's page count. A
                // positive comment count fills commentCountFormat; otherwise the fixed label is
                // shown.
                String bookShortName = String.valueOf(book.getBookNetId());
                int listPageIndex = page.getPageCount();
                OnlineChapter chapter = BookChapterInfoHandle.getInstance().getChapter(bookShortName, listPageIndex);
                if(chapter != null && chapter.getCommentCount() > 0) {
                    commentLabel = String.format(commentCountFormat, BookChapterInfoHandle.formatCount(chapter.getCommentCount()));
                } else {
                    commentLabel = commentLabelArrow;
                }
                int length = (int) textPaint.measureText(commentLabel);
                // Centres the label within width minus start padding. The tappable bounds extend
                // 10dip left of the text, start 2dip above the line top and are one line step
                // tall.
                int xOffset = (getWidth() - getHorizontalPaddingStart() - length) / 2;
                commentBounds.top = (int) lineY - Utility.dipToPixel(context, 2);
                commentBounds.right = (int) textPaint.measureText(commentLabel) + xOffset;
                commentBounds.left = xOffset - Utility.dipToPixel(context, 10);
                commentBounds.bottom = (int) (lineY - Utility.dipToPixel(context, 2) + tpRateHeight);

                textColor = textPaint.getColor();
                textPaint.setColor(0xff44c8d8);
                canvas.drawText(commentLabel, xOffset, baselineY, textPaint);
                textPaint.setColor(textColor);

                // One-shot flag: the first comment entry drawn saves the user config flag, then
                // clears the flag.
                if (Constant.sFlagD) {
                    Config.UserConfig.saveFlag(context);
                    Constant.sFlagD = false;
                }
                // handleTap later tests taps against these active elements, read back through
                // pageCache.
                activeElementList.add(new QRActiveElement(commentBounds));
            } else {
                long time = System.currentTimeMillis();

                canvas.drawPosText(lineText,
                        tempLineRectArray,
                        textPaint);
                long time2 = System.currentTimeMillis();
                Log.d("Old paint", "time = " + (time2 - time));
            }

            // textBegin advances for every line, including in layout mode, where the line y comes
            // from the QTextLine instead.
            textBegin += tpRateHeight;
        }

        // Leaves textPaint at the normal colour and size whatever the last line was.
        textPaint.setColor(textColor);
        textPaint.setTextSize(maxTextSize);
    }

    /**
     * Draws the corner bitmap at the top edge, 15dip in from the right. When decoding runs out of
     * memory it draws nothing and leaves cornerBitmap null, so the next call tries to decode
     * again.
     */
    @Override
    public void drawContent(Canvas canvas) {
       if(cornerBitmap == null) {
            try {
                cornerBitmap = BitmapFactory.decodeResource(context.getResources(), 2097283144);
            }catch(OutOfMemoryError oom){
                oom.printStackTrace();
                return;
            }
           cornerBitmapWidth = cornerBitmap.getWidth();
           cornerBitmapHeight = cornerBitmap.getHeight();
           cornerBitmapX = (int)(getWidth() - cornerBitmapWidth - Utility.dipToPixel(context, 15));
        }

        canvas.drawBitmap(cornerBitmap, cornerBitmapX, 0, null);
    }


    /**
     * Copies a strip of pageBitmap the size of the corner bitmap, starting one bitmap width to the
     * left of cornerBitmapX, and paints it at cornerBitmapX. The corner area is thus covered with
     * the page's own neighbouring pixels.
     */
    @Override
    public void renderBitmap(Bitmap pageBitmap) {
        if(cornerBitmap == null) {
            try {
                cornerBitmap = BitmapFactory.decodeResource(context.getResources(), 2097283144);
            }catch(OutOfMemoryError oom) {
                oom.printStackTrace();
                return;
            }
            cornerBitmapWidth = cornerBitmap.getWidth();
            cornerBitmapHeight = cornerBitmap.getHeight();
            cornerBitmapX = (int)(getWidth() - cornerBitmapWidth - Utility.dipToPixel(context, 15));
        }

        if(bitmapBounds == null)  {
            bitmapBounds = new RectF(cornerBitmapX, 0, cornerBitmapX + cornerBitmapWidth, cornerBitmapHeight);
        }
		Bitmap bgBitmap = Bitmap.createBitmap(
                pageBitmap, cornerBitmapX - cornerBitmapWidth, 0,
                cornerBitmapWidth, cornerBitmapHeight);

        Canvas canvas = new Canvas(pageBitmap);
        canvas.drawBitmap(bgBitmap, cornerBitmapX, 0, null);
    }

    /**
     * Returns true and reports action 1000 only when a listener is set and the tap falls inside an
     * active element of the cached page. Otherwise returns false so the caller can handle the tap.
     */
    @Override
    public boolean handleTap(int x, int y) {
        QRActiveElementList list = pageCache.getActiveElements();
        boolean handled = false;
        if(list != null && list.contains(x, y) && clickListener != null) {
            clickListener.onAction(1000, null);
            handled = true;
        }
        return handled;
    }

    private void updateSoSoUrl() {
        if (bookCore == null || !bookCore.isReady()
                || bookCore.getSource().getBook() == null) {
            return;
        }
        soSoUrl = bookCore.getSource().getBook().getSoSoUrl();
    }

    /**
     * The source must have a book. A null name becomes empty, and a null or blank author becomes
     * an anonymous placeholder; both labels get their prefixes here.
     */
    private void loadBookInfo() {
        IBook xBook = bookCore.getSource().getBook();
        bookName = xBook.getBookShortName();
        if (bookName == null) {
            bookName = "";
        }
        authorText = xBook.getAuthor();
        if (authorText == null || authorText.trim().length() == 0) {
            authorText = "匿名";
        }
        authorText = "作者:" + authorText;
        wordCountText = "字数:" + xBook.getBookWordsNum();
    }

    @Override
    public boolean isReady() {
        return true;
    }

    /**
     * Clears the wrapper's stored position each time a page is shown.
     */
    @Override
    public void onPageShown() {
        pageWrapper.clearPosition();
    }

    @Override
    public String getTextBetween(QTextPosition startCursor, QTextPosition endCursor) {
        return pageWrapper.getTextBetween(startCursor, endCursor);
    }

    /**
     * getIdentifier returns 0 when the platform has no status_bar_height dimen, and the lookup
     * then throws. The fallback is 25dp rounded to pixels. Example: density 3.0 gives 75.5, cast
     * to 75.
     */
    public int getStatusBarHeight() {
        int result;
        try {
            result = Resources.getSystem().getDimensionPixelSize(Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android"));
        } catch (Exception e1) {
            result = (int) (context.getResources().getDisplayMetrics().density * 25.0f + 0.5);
        }
        return result;
    }
}
