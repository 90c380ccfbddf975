/*
 * Draws one reader page onto a Canvas in one of three forms chosen by drawPage: a cover with book
 * name, author and word count, a purchase page with title, description, pay info and a
 * state-dependent button, or laid-out chapter text taken from the PageManager. Drawing text also
 * fills the caller's selection area list. On the closing line of a finished online chapter it
 * draws a comment tip instead, and puts that tip's rectangle into the touch area list that
 * onTouchAt later hit-tests. The paints are shared across draws and have size, color or alignment
 * switched mid-draw, so each path puts back what the next one relies on. Every method that changes
 * text metrics zeroes BookUtils.cachedWidth.
 */
package com.veltadex.readerpage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import com.veltadex.AppConfig;
import com.veltadex.BookUtils;
import com.veltadex.R;
import com.veltadex.cache.OnlineChapterCache;
import com.veltadex.common.AccountUtils;
import com.veltadex.kernel.BookPage;
import com.veltadex.kernel.ChapterPosition;
import com.veltadex.reader.model.PageIndex;
import com.veltadex.mark.Mark;
import com.veltadex.model.IBook;
import com.veltadex.online.OnlineChapter;
import com.veltadex.protocol.ReadOnline;
import com.veltadex.readerinput.PageBuffer;
import com.veltadex.readerinput.TextPageBuffer;
import com.veltadex.selectword.CharElement;
import com.veltadex.selectword.QRTextElementAreaArrayList;
import com.veltadex.selectword.TextElementArea;
import com.veltadex.selectword.ZLRectNoteArrayList;

import java.util.List;

public final class BookPageView extends BasePageView {
    /**
     * Built lazily by getPageIndexMap and shared by every instance; maps a PageIndex ordinal to
     * the case number that drawPage switches on.
     */
    private static int[] pageIndexMap;
    private String bookName;
    private String author;
    private String wordCount;
    Mark[] marks = null;
    private String purchaseText = null;
    private String getChapterText = null;
    /**
     * Reused for every comment-tip draw; the TouchArea added in drawTextPage keeps a reference to
     * this same Rect, so a later redraw also moves any area already registered.
     */
    private Rect commentRect = new Rect();
    /**
     * The constructor replaces this literal with commentTipFormat filled with a count of 0, and
     * drawTextPage rewrites it on each tip draw.
     */
    private String commentTip = "大家来吐槽";
    protected PageManager pageManager;
    private TextPaint titlePaint;
    private TextPaint infoPaint;
    private Drawable buttonDrawable;
    private Drawable loadingDrawable;
    private TextPaint payPaint;
    private TextPaint buttonTextPaint;
    private TextPaint bottomTipPaint;
    protected Paint redPaint;
    private PagePaint pagePaint;
    /**
     * Registered with the reader state in the constructor, then positioned under the button and
     * drawn on every pay-page draw.
     */
    private PayInfoView payInfoView;
    private String commentTipFormat;

    /**
     * The BookPage's manager is cast to PageManager and its reader state is used at once, so the
     * BookPage must supply a non-null PageManager. Fixed sizes are converted from dip here;
     * payPaint gets no size until drawPayPage sets one on each draw.
     */
    public BookPageView(Context context, BookPage bookPage) {
        super(context, bookPage);
        this.pageManager = (PageManager) bookPage.getPageManager();
        this.titlePaint = new TextPaint();
        this.titlePaint.setAntiAlias(true);
        this.titlePaint.setDither(false);
        this.infoPaint = new TextPaint();
        this.infoPaint.setAntiAlias(true);
        this.infoPaint.setDither(false);
        this.titlePaint.setTypeface(Typeface.SANS_SERIF);
        this.textPaint.setTypeface(Typeface.SANS_SERIF);
        this.infoPaint.setTypeface(Typeface.SANS_SERIF);
        this.titlePaint.setFakeBoldText(true);
        this.titlePaint.setTextSize((float) BookUtils.dipToPx(context, 17.0f));
        this.titlePaint.setColor(-16777216);
        this.titlePaint.setTextAlign(Paint.Align.LEFT);
        this.infoPaint.setTextSize((float) BookUtils.dipToPx(context, 11.0f));
        this.infoPaint.setColor(-16777216);
        this.infoPaint.setTextAlign(Paint.Align.LEFT);
        this.buttonDrawable = context.getResources().getDrawable(R.drawable.qr_new_btn_normal);
        this.loadingDrawable = context.getResources().getDrawable(R.drawable.qr_loading_new);
        this.payPaint = new TextPaint();
        this.payPaint.setAntiAlias(true);
        this.payPaint.setColor(-16745729);
        this.payPaint.setTextAlign(Paint.Align.CENTER);
        this.buttonTextPaint = new TextPaint();
        this.buttonTextPaint.setAntiAlias(true);
        this.buttonTextPaint.setTextSize((float) BookUtils.dipToPx(context, 15.0f));
        this.buttonTextPaint.setColor(-1);
        this.buttonTextPaint.setTextAlign(Paint.Align.LEFT);
        this.bottomTipPaint = new TextPaint();
        this.bottomTipPaint.setAntiAlias(true);
        this.bottomTipPaint.setColor(this.context.getResources().getColor(R.color.qr_paypage_bottom_tips_textcolor));
        this.bottomTipPaint.setTextSize((float) this.context.getResources().getDimensionPixelSize(R.dimen.paypage_bottom_tip_textsize));
        this.bottomTipPaint.setTextAlign(Paint.Align.CENTER);
        this.purchaseText = this.context.getResources().getString(R.string.paypage_purchase);
        this.getChapterText = this.context.getResources().getString(R.string.paypage_getchapter);
        this.redPaint = new Paint();
        this.redPaint.setColor(-65536);
        // pagePaint takes lineSpacing as it stands at construction time.
        this.pagePaint = new PagePaint(this.context, this.lineSpacing);
        this.payInfoView = new PayInfoView(this.context);
        this.payInfoView.setReaderState(this.pageManager.getReaderState());
        this.payInfoView.setPaint(this.payPaint);
        this.pageManager.getReaderState().addPayInfoView(this.payInfoView);
        this.commentTipFormat = this.context.getResources().getString(R.string.chapter_comment_tip);
        this.commentTip = String.format(this.commentTipFormat, Integer.valueOf(0));
    }

    @Override
    public final TextPaint getPaint() {
        return this.textPaint;
    }

    /**
     * Builds the purchase page from the reader state's PayInfo. A title and a block of description
     * rows sit above the vertical center, and a state-dependent button sits below it. payPaint is
     * reused for the title, the rows and the button text, with its size, color and alignment
     * switched between them.
     */
    private void drawPayPage(Canvas canvas) {
        int width = getViewWidth();
        int height = getViewHeight();
        int buttonWidth = width - this.context.getResources().getDimensionPixelSize(R.dimen.paypage_btn_margin_horizonal) * 2;
        int buttonHeight = this.context.getResources().getDimensionPixelSize(R.dimen.paypage_btn_height);
        int buttonMarginTop = this.context.getResources().getDimensionPixelSize(R.dimen.paypage_btn_margin_top);
        int titleTextSize = BookUtils.dipToPx(this.context, 24.0f);
        this.payPaint.setTextSize((float) titleTextSize);
        Paint.FontMetrics fontMetrics = this.payPaint.getFontMetrics();
        // Title height is the full ascent-to-descent span at 24dip, rounded up; it spaces the
        // title from the description block.
        int titleHeight = (int) Math.ceil((double) (fontMetrics.descent - fontMetrics.ascent));
        int contentTextSize = BookUtils.dipToPx(this.context, 21.0f);
        this.payPaint.setTextSize((float) contentTextSize);
        this.payPaint.getFontMetrics();
        // Row height is the 21dip size times the shared line-height ratio, plus one descent.
        float lineHeight = ((float) contentTextSize) * PageTextUtil.getLineHeightRatio(this.context, this.payPaint) + this.payPaint.descent();
        int centerX = width / 2;
        int centerY = height / 2;
        ReaderState.PayInfo payInfo = this.pageManager.getReaderState().getPayInfo();
        String title = payInfo.getTitle();
        ReadOnline.PayInfo onlineInfo = payInfo.getOnlineInfo();
        String description = onlineInfo != null ? onlineInfo.getDescription() : "";
        // Titles wrap to pageWidth minus 56 px, or to the full pageWidth in state 1004.
        int titleMargin = this.pageManager != null && payInfo.getState() == 1004 ? 0 : 56;
        PageBuffer buffer = new TextPageBuffer();
        buffer.plainText = true;
        buffer.content = description;
        // The width cache is zeroed both before and after the description is laid out with
        // payPaint, as every metric-changing method in this class does.
        BookUtils.cachedWidth = 0.0f;
        TextLayouter.layout(buffer, getContentWidth(), this.payPaint);
        BookUtils.cachedWidth = 0.0f;
        this.payPaint.setTextSize((float) titleTextSize);
        List titleLines = BookUtils.splitLines(title, this.payPaint, this.pageWidth - titleMargin);
        int lineCount = buffer.getLineCount();
        int maxLines;
        // Portrait views of height 800 or more reserve 5 rows, shorter portrait views 3, and
        // landscape views 2; e.g. 480x800 gives 5, 480x760 gives 3 and 1280x720 gives 2.
        if (width <= height) {
            if (height >= 800) {
                maxLines = 5;
            } else {
                maxLines = 3;
            }
        } else {
            maxLines = 2;
        }
        float textBlockHeight = (float) maxLines * lineHeight;
        // The title is placed above the reserved row block. With centerY 640, a 60 px row and 5
        // rows (300) and titleHeight 32 (80), titleY is 260.
        float titleY = (float) centerY - textBlockHeight - 2.5f * (float) titleHeight;
        if (titleLines.size() > 0) {
            this.payPaint.setFakeBoldText(true);
            char[] firstLine = (char[]) titleLines.get(0);
            // Only the first title line is drawn. When the title wraps, its last character is
            // overwritten in place with an ellipsis, in the array splitLines returned.
            if (titleLines.size() > 1) {
                firstLine[firstLine.length - 1] = '…';
            }
            canvas.drawText(firstLine, 0, ((char[]) titleLines.get(0)).length, (float) centerX, titleY, this.payPaint);
            this.payPaint.setFakeBoldText(false);
        }
        // Rows begin one and a half title heights below the title baseline; with titleY 260 and
        // titleHeight 32 the first row starts at 308.
        float lineY = titleY + 1.5f * (float) titleHeight;
        if (lineCount > 0) {
            this.payPaint.setTextSize((float) contentTextSize);
            // Rows are drawn from absolute x positions, so alignment switches to LEFT here; it is
            // set back to CENTER before the button text is drawn.
            this.payPaint.setTextAlign(Paint.Align.LEFT);
            int min = Math.min(lineCount, maxLines);
            float paddingLeft = (float) getPaddingLeft();
            float descent = this.payPaint.descent();
            float baseline = lineHeight - descent;
            int line = 0;
            while (line < min) {
                String text = buffer.getLine(line);
                float[] positions = buffer.getLinePositions(line);
                float[] drawPositions = new float[positions.length];
                // positions holds x,y pairs. Only the x values are used, shifted by the left
                // padding, and every y becomes lineY plus lineHeight minus two descents.
                for (int i = 0; i < positions.length; i += 2) {
                    drawPositions[i] = positions[i] + paddingLeft;
                    drawPositions[i + 1] = lineY + baseline - descent;
                }
                try {
                    // When rows are cut off, the last shown row gets its final character replaced
                    // by an ellipsis, but only if an ellipsis fits after the row's last character
                    // start and inside the right padding. Any exception here, such as one from an
                    // empty row, leaves the row unchanged.
                    if (line == min - 1 && lineCount > maxLines && drawPositions[positions.length - 2] + this.payPaint.measureText("…") <= (float) (getViewWidth() - getPaddingRight())) {
                        StringBuffer stringBuffer = new StringBuffer(text);
                        int length = stringBuffer.length();
                        stringBuffer.replace(length - 1, length, "…");
                        text = stringBuffer.toString();
                    }
                } catch (Exception e) {
                }
                canvas.drawPosText(text, drawPositions, this.payPaint);
                line++;
                lineY += lineHeight;
            }
        } else if (payInfo.getSubtitle().length() > 0) {
            this.payPaint.setTextSize((float) contentTextSize);
            canvas.drawText(payInfo.getSubtitle(), (float) centerX, (float) (titleHeight * 2) + titleY + textBlockHeight / 2.0f, this.payPaint);
        }
        // The button top is a fixed margin below the vertical center, whatever number of rows was
        // drawn.
        int buttonTop = centerY + buttonMarginTop;
        this.context.getResources().getDimensionPixelSize(R.dimen.paypage_batbuy_posY_relative_btn);
        int infoMargin = this.context.getResources().getDimensionPixelSize(R.dimen.paypage_info_margin_horizonal);
        // The info view's area runs from the info margin and half the height to the view's
        // bottom-right; its top is then moved 20dip under the button.
        this.payInfoView.setArea(infoMargin, height / 2, getViewWidth(), getViewHeight());
        int infoTop = buttonTop + buttonHeight + BookUtils.dipToPx(this.context, 20.0f);
        this.payInfoView.setTop(infoTop);
        this.payInfoView.onDraw(canvas);
        this.payPaint.setTextAlign(Paint.Align.CENTER);
        this.payPaint.setTextSize((float) BookUtils.dipToPx(this.context, 17.0f));
        Paint.FontMetrics buttonMetrics = this.payPaint.getFontMetrics();
        // Centers the 17dip text vertically in the button. For a 100 px button, 40 px text and
        // descent 9, the baseline is buttonTop + 100 - 30 - 9 + 1 = buttonTop + 62.
        int buttonTextY = buttonHeight
                - (buttonHeight - (int) Math.ceil((double) (buttonMetrics.descent - buttonMetrics.ascent))) / 2
                - (int) buttonMetrics.descent + buttonTop + 1;
        int iconSize = BookUtils.dipToPx(this.context, 28.0f);
        int buttonTextColor = -1;
        // The button drawable is reloaded on every draw, so a night-mode change shows at the next
        // draw; night mode also swaps the button text color.
        if (AccountUtils.AccountUtil.isNightMode) {
            this.buttonDrawable = this.context.getResources().getDrawable(R.drawable.qr_new_btn_normal_night);
            buttonTextColor = -7697782;
        } else {
            this.buttonDrawable = this.context.getResources().getDrawable(R.drawable.qr_paypage_btn_normal);
        }
        // Centered horizontally; buttonWidth is the view width minus the horizontal button margin
        // taken on both sides.
        this.buttonDrawable.setBounds((width - buttonWidth) / 2, buttonTop, (width + buttonWidth) / 2, buttonTop + buttonHeight);
        // Only states 1000, 1001, 1003, 1005, 1006 and 1009 draw a button; any other state leaves
        // just the title, text and pay info.
        switch (payInfo.getState()) {
            case 1000: {
                // loading state: spinner icon followed by the button text
                Paint.FontMetrics loadingMetrics = this.buttonTextPaint.getFontMetrics();
                int loadingTextY = buttonHeight
                        - (buttonHeight - (int) Math.ceil((double) (loadingMetrics.bottom - loadingMetrics.top))) / 2
                        - (int) Math.abs(loadingMetrics.bottom) + buttonTop - 1;
                int textWidth = (int) this.buttonTextPaint.measureText(payInfo.getButtonText());
                // Icon and text are centered as one group. With width 1080, text 200 and icon 84,
                // the group starts at 398 and the text at 482. The icon is inset 5dip on each side
                // within its square.
                int textX = (width - textWidth - iconSize) / 2 + iconSize;
                int iconInset = BookUtils.dipToPx(this.context, 5.0f);
                this.loadingDrawable.setBounds((width - textWidth - iconSize) / 2 + iconInset, (buttonHeight - iconSize) / 2 + buttonTop + iconInset,
                        (width - textWidth - iconSize) / 2 + iconSize - iconInset, buttonTop + (buttonHeight - iconSize) / 2 + iconSize - iconInset);
                this.buttonDrawable.draw(canvas);
                this.loadingDrawable.draw(canvas);
                canvas.drawText(payInfo.getButtonText(), (float) textX, (float) loadingTextY, this.buttonTextPaint);
                break;
            }
            case 1001: {
                this.buttonDrawable.draw(canvas);
                // payPaint's color is saved and restored around the button text, so the title and
                // rows keep the color set by setTextColor.
                int color = this.payPaint.getColor();
                this.payPaint.setColor(buttonTextColor);
                canvas.drawText(payInfo.getButtonText(), (float) centerX, (float) buttonTextY, this.payPaint);
                this.payPaint.setColor(color);
                break;
            }
            case 1003:
            case 1009: {
                this.buttonDrawable.draw(canvas);
                int color = this.payPaint.getColor();
                this.payPaint.setColor(buttonTextColor);
                canvas.drawText(payInfo.getButtonText(), (float) centerX, (float) buttonTextY, this.payPaint);
                // The size and color changed here are both restored before the case ends, so this
                // state looks the same as 1001.
                float textSize = this.payPaint.getTextSize();
                this.payPaint.setTextSize((float) BookUtils.dipToPx(this.context, 11.0f));
                int infoColor = this.payInfoView.getTextColor();
                this.payPaint.setColor(infoColor);
                this.buttonTextPaint.getFontMetrics();
                this.payPaint.setColor(color);
                this.payPaint.setTextSize(textSize);
                break;
            }
            case 1005: {
                this.buttonDrawable.draw(canvas);
                int color = this.payPaint.getColor();
                this.payPaint.setColor(buttonTextColor);
                canvas.drawText(payInfo.getButtonText(), (float) centerX, (float) buttonTextY, this.payPaint);
                this.payPaint.setColor(color);
                break;
            }
            case 1006: {
                this.buttonDrawable.draw(canvas);
                int color = this.payPaint.getColor();
                this.payPaint.setColor(buttonTextColor);
                canvas.drawText(payInfo.getButtonText(), (float) centerX, (float) buttonTextY, this.payPaint);
                this.payPaint.setColor(color);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Draws each line of the PageLayout with per-character positions. For every character it sets
     * its TextElementArea bounds and adds the area to areaList for selection. Nothing happens when
     * the layout is null or has no lines.
     */
    private void drawTextPage(Canvas canvas, PageLayout pageLayout, QRTextElementAreaArrayList areaList, TouchAreaList touchAreaList) {
        float paddingLeft = (float) getPaddingLeft();
        float paddingTop = (float) getPaddingTop();
        float contentRight = paddingLeft + (float) getContentWidth();
        if (pageLayout != null && pageLayout.hasLines()) {
            float lineTop = paddingTop + pageLayout.offsetY;
            // The layout's offsetX is added to each row's height, and offsetY shifts the first row
            // down.
            float lineHeight = (float) getLineHeight() + pageLayout.offsetX;
            float descent = this.textPaint.descent();
            boolean finished = pageLayout.isFinished();
            float baselineOffset = getBaselineOffset();
            float lastBaseline = 0.0f;
            IBook book;
            if (this.reader != null) {
                book = this.reader.getController().getBook();
            } else {
                book = null;
            }
            int lineCount = pageLayout.getLineCount();
            int line = 0;
            boolean drawCommentTip = false;
            while (line < lineCount) {
                // the last line of a finished online chapter shows the comment entry instead of text
                if (book != null && book.getReadType() == 1 && AppConfig.appType == 1000 && finished && line == lineCount - 1) {
                    drawCommentTip = true;
                }
                float[] positions = pageLayout.getLineOffsets(line);
                float[] drawPositions = new float[positions.length];
                TextPage textPage = pageLayout.getLine(line);
                List areas = textPage.lines;
                String text = textPage.text;
                for (int i = 0; i < positions.length; i += 2) {
                    TextElementArea area = (TextElementArea) areas.get(i / 2);
                    drawPositions[i] = positions[i] + paddingLeft;
                    drawPositions[i + 1] = lineTop + baselineOffset - descent;
                    float areaRight;
                    // A character's area ends where the next one starts; the last character's area
                    // ends after its own measured width, clamped to the content's right edge.
                    if (i + 2 < drawPositions.length) {
                        areaRight = positions[i + 2] + paddingLeft;
                    } else {
                        float charWidth = BookUtils.measureChar((area.element instanceof CharElement
                                ? ((CharElement) area.element).toString() : " ").charAt(0), this.textPaint);
                        areaRight = drawPositions[i] + charWidth >= contentRight ? contentRight : charWidth + drawPositions[i];
                    }
                    area.left = drawPositions[i];
                    area.right = areaRight;
                    // Areas start 1 px below the row top and reach the next row's top.
                    area.top = 1.0f + lineTop;
                    area.bottom = lineTop + lineHeight;
                    if (!drawCommentTip) {
                        areaList.add(area);
                    }
                    float areaLeft = area.left;
                    lastBaseline = drawPositions[i + 1];
                }
                if (drawCommentTip) {
                    String bookId = String.valueOf(book.getBookNetId());
                    int chapterIndex = pageLayout.getChapterIndex();
                    OnlineChapter chapter = OnlineChapterCache.getInstance().getChapter(bookId, chapterIndex);
                    // Uses the format string with the cached chapter's comment count, or a fixed
                    // literal when the chapter is not cached or has no comments.
                    if (chapter != null && chapter.getCommentCount() > 0) {
                        this.commentTip = String.format(this.commentTipFormat, Integer.valueOf(chapter.getCommentCount()));
                    } else {
                        this.commentTip = "大家来吐槽>";
                    }
                    // The tip text is right-aligned to the right padding. Its touch rectangle
                    // reaches further, from 10dip left of the text to the view's right edge, over
                    // the row's height.
                    int tipX = getViewWidth() - getPaddingRight() - (int) this.textPaint.measureText(this.commentTip);
                    this.commentRect.top = (int) lineTop + 1;
                    this.commentRect.right = getViewWidth();
                    this.commentRect.left = tipX - BookUtils.dipToPx(this.context, 10.0f);
                    this.commentRect.bottom = (int) (lineTop + lineHeight);
                    int color = this.textPaint.getColor();
                    this.textPaint.setColor(-16732433);
                    // Drawn 10 px below the last character baseline computed for the row.
                    canvas.drawText(this.commentTip, (float) tipX, 10.0f + lastBaseline, this.textPaint);
                    this.textPaint.setColor(color);
                    // While AppConfig.debugEnabled is set, the first tip drawn records itself
                    // through markCommentTipShown and clears the flag, so this runs once until the
                    // flag is set again.
                    if (AppConfig.debugEnabled) {
                        AccountUtils.AccountUtil.markCommentTipShown(this.context);
                        AppConfig.debugEnabled = false;
                    }
                    // Each tip draw adds a TouchArea that refers to commentRect itself, which is
                    // what onTouchAt later tests.
                    touchAreaList.add(new TouchArea(this.commentRect));
                } else {
                    canvas.drawPosText(text, drawPositions, this.textPaint);
                }
                line++;
                lineTop += lineHeight;
            }
        }
    }

    @Override
    public final void onFontSizeChanged(float size) {
        super.onFontSizeChanged(size);
        BookUtils.cachedWidth = 0.0f;
    }

    @Override
    public final void onLineSpacingChanged(float spacing) {
        super.onLineSpacingChanged(spacing);
        BookUtils.cachedWidth = 0.0f;
    }

    @Override
    protected final void drawPage(Canvas canvas, PageIndex pageIndex, QRTextElementAreaArrayList areaList, ZLRectNoteArrayList noteList, TouchAreaList touchAreaList, int mode) {
        if (mode != 2 && this.pageManager.isStatusActive()) {
            areaList.clear();
            if (this.pageManager.getReaderState().getState() == 1008) {
                // cover page: book name, author and word count
                IBook book = this.reader.getController().getBook();
                this.bookName = book.getBookShortName();
                if (this.bookName == null) {
                    this.bookName = "";
                }
                this.author = book.getAuthor();
                if (this.author == null || this.author.trim().length() == 0) {
                    this.author = "匿名";
                }
                // A null short name becomes empty, and a null or blank author becomes a fixed
                // literal; the label prefix is added after these fallbacks.
                this.author = "作者:" + this.author;
                this.wordCount = "字数:" + book.getBookWordsNum();
                this.titlePaint.setTextSize((float) BookUtils.dipToPx(this.context, 20.0f));
                float ascent = this.titlePaint.ascent();
                // Name lines wrap to pageWidth minus 56 and are each centered, starting a third of
                // the way down and stepping by the text height plus lineSpacing.
                List nameLines = BookUtils.splitLines(this.bookName, this.titlePaint, this.pageWidth - 56);
                float nameY = this.pageHeight / 3;
                for (char[] chars : (List<char[]>) nameLines) {
                    float measureText = this.titlePaint.measureText(chars, 0, chars.length);
                    float nameX = ((float) this.pageWidth - measureText) / 2.0f;
                    canvas.drawText(chars, 0, chars.length, nameX, nameY, this.titlePaint);
                    nameY += -ascent + this.titlePaint.descent() + this.lineSpacing;
                }
                this.titlePaint.setTextSize((float) BookUtils.dipToPx(this.context, 18.0f));
                this.titlePaint.ascent();
                List authorLines = BookUtils.splitLines(this.author, this.titlePaint, this.pageWidth - 56);
                float authorX;
                // A single author line is centered. Wrapped lines start at x 28, and lines after
                // the first are indented by the label width so they line up after the label.
                if (authorLines.size() == 1) {
                    char[] chars = (char[]) authorLines.get(0);
                    float measureText = this.titlePaint.measureText(chars, 0, chars.length);
                    authorX = ((float) this.pageWidth - measureText) / 2.0f;
                } else {
                    authorX = 28.0f;
                }
                float labelWidth = this.titlePaint.measureText("作者:");
                float authorY = this.pageHeight * 3 / 4;
                // Author rows start three quarters of the way down and step by 120% of the 18dip
                // size plus a descent.
                float authorLineHeight = this.titlePaint.getTextSize() * 120.0f / 100.0f + this.titlePaint.descent();
                float lineX = authorX;
                for (int i = 0; i < authorLines.size(); i++) {
                    canvas.drawText((char[]) authorLines.get(i), 0, ((char[]) authorLines.get(i)).length, lineX, authorY, this.titlePaint);
                    authorY += authorLineHeight;
                    if (i == 0) {
                        lineX = authorX + labelWidth;
                    }
                }
                return;
            }
            drawPayPage(canvas);
        } else {
            PageLayout currentPage;
            switch (getPageIndexMap()[pageIndex.ordinal()]) {
                case 2:
                    // For the current page in mode 1, the previous layout is drawn if it has
                    // lines; otherwise, and for every other index, the current layout is drawn.
                    if (mode == 1) {
                        currentPage = this.pageManager.getPreviousPage();
                        if (currentPage != null && currentPage.hasLines()) {
                            break;
                        }
                        currentPage = this.pageManager.getCurrentPage();
                        break;
                    }
                    currentPage = this.pageManager.getCurrentPage();
                    break;
                default:
                    currentPage = this.pageManager.getCurrentPage();
                    break;
            }
            drawTextPage(canvas, currentPage, areaList, touchAreaList);
            this.flipCallback.reset();
            this.flipCallback.update(areaList, noteList);
            this.flipCallback.draw(canvas);
        }
    }

    /**
     * Builds on first use an array indexed by PageIndex ordinal, and later calls return the cached
     * array. Each NoSuchFieldError catch lets a missing constant be skipped; any ordinal left
     * unset stays 0 and falls to drawPage's default.
     */
    private static int[] getPageIndexMap() {
        int[] iArr = pageIndexMap;
        if (iArr == null) {
            iArr = new int[PageIndex.values().length];
            try {
                iArr[PageIndex.current.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
            }
            try {
                iArr[PageIndex.current_left.ordinal()] = 6;
            } catch (NoSuchFieldError e2) {
            }
            try {
                iArr[PageIndex.current_right.ordinal()] = 7;
            } catch (NoSuchFieldError e3) {
            }
            try {
                iArr[PageIndex.next.ordinal()] = 3;
            } catch (NoSuchFieldError e4) {
            }
            try {
                iArr[PageIndex.next_left.ordinal()] = 8;
            } catch (NoSuchFieldError e5) {
            }
            try {
                iArr[PageIndex.next_right.ordinal()] = 9;
            } catch (NoSuchFieldError e6) {
            }
            try {
                iArr[PageIndex.previous.ordinal()] = 1;
            } catch (NoSuchFieldError e7) {
            }
            try {
                iArr[PageIndex.previous_left.ordinal()] = 4;
            } catch (NoSuchFieldError e8) {
            }
            try {
                iArr[PageIndex.previous_right.ordinal()] = 5;
            } catch (NoSuchFieldError e9) {
            }
            pageIndexMap = iArr;
        }
        return iArr;
    }

    @Override
    public final boolean onTouchAt(int x, int y) {
        TouchAreaList touchAreas = this.touchAreaHolder.getTouchAreaList();
        boolean handled;
        if (touchAreas != null && touchAreas.hitTest(x, y) && this.tapListener != null) {
            this.tapListener.onTap();
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public final int getPageHeight() {
        return getContentHeight();
    }

    @Override
    public final void setTextColor(int color) {
        this.textPaint.setColor(color);
        this.titlePaint.setColor(color);
        this.payPaint.setColor(color);
        this.infoPaint.setColor(color);
        this.pagePaint.setTextColor(color);
    }

    @Override
    public final void onRefresh() {
        this.pageManager.clearPagination();
    }

    @Override
    public final String getTextBetween(ChapterPosition start, ChapterPosition end) {
        return this.pageManager.getTextBetween(start, end);
    }

    @Override
    public final void onSizeChanged(int width, int height) {
        boolean heightChanged = this.pageHeight != 0 && this.pageHeight != height;
        super.onSizeChanged(width, height);
        if (heightChanged) {
            this.pageManager.refresh();
        }
    }

    @Override
    public final void updateTypeface() {
        // Resets every paint to the sans-serif typeface and zeroes the shared width cache, since
        // the new typeface changes measured widths.
        this.pagePaint.resetTypeface();
        this.titlePaint.setTypeface(Typeface.SANS_SERIF);
        this.payPaint.setTypeface(Typeface.SANS_SERIF);
        this.textPaint.setTypeface(Typeface.SANS_SERIF);
        this.infoPaint.setTypeface(Typeface.SANS_SERIF);
        BookUtils.cachedWidth = 0.0f;
    }
}
