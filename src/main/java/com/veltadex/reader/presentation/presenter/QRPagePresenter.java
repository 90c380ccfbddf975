/*
 * Abstract base for one displayed page. It holds the page's chapter id, page index, view type
 * (reading or pay), head-page flag, real size and paint context. Book-level queries such as book
 * id, Android context, bookmark lookup and pay page are delegated to the shared QRReaderManager.
 * Subclasses supply painting, the footer, the text position, touch and long-press handling, and
 * word-height metrics. setPaintContext must be called before getContextWidth or getContextHeight,
 * and the manager-backed getters other than getBookId need a presenter built with a manager.
 */
package com.veltadex.reader.presentation.presenter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.veltadex.mark.BookmarkHandle;
import com.veltadex.mark.Mark;
import com.veltadex.mark.UserMark;
import com.veltadex.reader.app.QRReaderManager;
import com.veltadex.reader.core.QRPaintContext;
import com.veltadex.reader.model.QRTextPage;
import com.veltadex.reader.presentation.view.IReaderView;
import com.veltadex.readerpage.OnlinePayPage;

/**
 * 页面presenter
 */
@SuppressWarnings("unused")
public abstract class QRPagePresenter {
    public final static String TAG = "QRPagePresenter";
    /**
     * Values for mViewType; QRTextPagePresenter, for example, drops its horizontal margins when
     * the view type is TYPE_PAY.
     */
    public final static int TYPE_READER = 0;
    public final static int TYPE_PAY = 1;
    protected QRReaderManager mManager;
    /**
     * Chapter id and page index both start at 1 until the setters overwrite them.
     */
    protected int mChapterId = 1;//章节
    protected int mPageIndex = 1;//页数
    protected int mViewType = TYPE_READER;
    protected IReaderView mReaderView;
    private QRPaintContext mPaintContext;
    /**
     * -1 means the real width or height has not been set yet; these values are stored separately
     * from the paint context's size.
     */
    private int mRealWidth = -1;
    private int mRealHeight = -1;
    protected boolean mIsHeadPage = false;//是否是章节头
    private int mIsBookMarkPageCache = -1;

    /**
     * A presenter made with the no-argument constructor has a null mManager, so only getBookId
     * stays usable among the manager-backed methods.
     */
    public QRPagePresenter(QRReaderManager manager){
        mManager = manager;
    }

    public QRPagePresenter() {
    }

    public QRReaderManager getManager() {
        return mManager;
    }

    public int getChapterId() {
        return mChapterId;
    }

    public long getBookId() {
        // Returns 0L when there is no manager instead of reaching through getBookModel.
        return mManager != null ? mManager.getBookModel().getBookNetId() : 0L;
    }

    public void setChapterId(int chapterId) {
        this.mChapterId = chapterId;
    }

    public int getPageIndex() {
        return mPageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.mPageIndex = pageIndex;
    }

    public void setPaintContext(QRPaintContext paintContext) {
        this.mPaintContext = paintContext;
    }

    /**
     * 绘制页面
     *
     * @param paintContext 绘图环境
     */
    public abstract void paint(QRPaintContext paintContext);

    public QRPaintContext getPaintContext() {
        return mPaintContext;
    }

    /**
     * 获取上下文宽度
     *
     * @return 宽度
     */
    public final int getContextWidth() {
        // Reads the paint context directly, so setPaintContext must have been called first;
        // getContextHeight has the same precondition.
        return mPaintContext.getWidth();
    }

    /**
     * 获取上下文高度
     *
     * @return 高度
     */
    public final int getContextHeight() {
        return mPaintContext.getHeight();
    }


    /**
     * 是否是书签
     *
     * @return bool
     */
    public boolean isBookMarkPage() {
        // The manager builds a mark for the current position, with argument 0 when the read type
        // is 0 and 7 otherwise. The page counts as bookmarked only when that mark is non-null and
        // the BookmarkHandle singleton reports it as an existing user mark. The cast assumes the
        // built Mark is a UserMark.
        final Mark bm = mManager.bulidBookmark(mManager.getReadType() == 0 ? 0 : 7);
        return bm != null && BookmarkHandle.getInstance().checkUserMarkExist((UserMark) bm);
    }

    /**
     * 获取当前页面的类型，阅读页还是支付页面
     */
    public int getViewType() {
        return mViewType;
    }

    /**
     * 设置当前页面类型
     */
    public void setViewType(int viewType) {
        mViewType = viewType;
    }


    /**
     * 绘制页脚
     */
    public interface FooterArea {
        /**
         * Draws the footer into the given paint context; getHeight reports how much vertical space
         * the footer takes.
         */
        void paintFooter(QRPaintContext paintContext);

        int getHeight();
    }

    /**
     * 获取页脚区域
     *
     * @return 页脚区域
     */
    public abstract FooterArea getFooterArea();

    /**
     * 设置整个文档中的当前位置
     *
     * @param position 位置
     */
    public abstract void setTextPage(QRTextPage position);

    /**
     * 获取整个文档中的当前位置
     *
     * @return 位置
     */
    public abstract QRTextPage getTextPage();

    /**
     * 触摸事件
     *
     * @param v     view
     * @param event event
     * @return bool
     */
    public abstract boolean onTouch(View v, MotionEvent event);

    /**
     * 长摁事件
     *
     * @param x x
     * @param y y
     * @return bool
     */
    public abstract boolean onLongPress(float x, float y);

    /**
     * 词高
     *
     * @return float
     */
    public abstract float getWordHeight();

    /**
     * 单词间距高度
     *
     * @return float
     */
    public abstract float getWordSpaceHeight();

    public abstract float[] getInvisibleHeight(float start, boolean isForward);

    public Context getContext() {
        // Delegates to the manager, so it needs a presenter built with one.
        return mManager.getContext();
    }

    public int getRealHeight() {
        return mRealHeight;
    }

    public void setRealHeight(int realHeight) {
        mRealHeight = realHeight;
    }

    public int getRealWidth() {
        return mRealWidth;
    }

    public void setRealWidth(int realWidth) {
        mRealWidth = realWidth;
    }

    public boolean isHeadPage() {
        return mIsHeadPage;
    }

    public void setIsHeadPage(boolean isHeadPage) {
        mIsHeadPage = isHeadPage;
    }

    public OnlinePayPage getPayPge() {
        // The pay page is owned by the manager, not by this presenter, so every page presenter of
        // the same manager returns the same object.
        return mManager.getPayPage();
    }

    @Override
    public String toString() {
        return "QRPagePresenter{" +
                "mChapterId=" + mChapterId +
                ", mPageIndex=" + mPageIndex +
                ", mViewType=" + mViewType +
                ", mRealWidth=" + mRealWidth +
                ", mRealHeight=" + mRealHeight +
                ", mPaintContext=" + mPaintContext +
                ", mIsHeadPage=" + mIsHeadPage +
                '}';
    }
}
