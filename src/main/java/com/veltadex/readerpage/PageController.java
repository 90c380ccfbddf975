/*
 * Tracks which interaction mode a reader page is in and routes key presses, touches and mode-entry
 * notifications by that mode. A PageState holds the mode as an integer, together with the chapter,
 * page numbering and book. changeState swaps the mode and fires onStateChanged, while
 * notifyStateEntered separately fires the callback tied to the current mode. Touches in modes 1003
 * and 1009 go to the PayHintView given to setTouchHandler. The constructor calls resetState, so
 * state is never null, and every listener call is guarded, so a controller without a listener
 * still runs.
 */
package com.veltadex.readerpage;

import android.content.Context;
import android.view.MotionEvent;

import com.veltadex.common.config.DeviceInfo;
import com.veltadex.reader.model.PageIndex;
import com.veltadex.protocol.ReadOnline;
import com.veltadex.stat.RequestBodies;
import com.veltadex.view.animation.AnimationProvider;

public final class PageController{

    /**
     * Mutable record of one page's position and mode; the controller reads and writes its mode
     * field directly as well as through setMode.
     */
    public static final class PageState
    {
        private String chapterId;
        private int pageNumber;
        private int pageCount;
        private int mode;
        /**
         * Mode before the last setMode call; a fresh state holds 0 here, because the constructor's
         * setMode(999) copies the default field value.
         */
        private int previousMode;
        private ReadOnline.BookInfo book;
        private String title;
        private String description = "";
        private String text;
        private String subtitle;
        private String note;
        private PageIndex pageIndex;

        public PageState()
        {
            super();
            title = "";
            text = "";
            subtitle = "";
            note = "";
            // Starts at PageIndex.current and mode 999, which the controller treats as inactive.
            pageIndex = PageIndex.current;
            setMode(999);
        }

        public final String getChapterId()
        {
            return chapterId;
        }

        public final void setPageNumber(int pageNumber)
        {
            this.pageNumber = pageNumber;
        }

        public final void setPageIndex(PageIndex pageIndex)
        {
            this.pageIndex = pageIndex;
        }

        public final void setBook(ReadOnline.BookInfo book)
        {
            this.book = book;
        }

        public final void setChapterId(String chapterId)
        {
            this.chapterId = chapterId;
        }

        public final int getPageNumber()
        {
            return pageNumber;
        }

        public final void setPageCount(int pageCount)
        {
            this.pageCount = pageCount;
        }

        public final void setTitle(String title)
        {
            this.title = title;
        }

        public final String getTitle()
        {
            return title;
        }

        /**
         * Saves the outgoing mode first, so getPreviousMode can report the transition.
         */
        protected final void setMode(int mode)
        {
            previousMode = this.mode;
            this.mode = mode;
        }

        public final void setSubtitle(String subtitle)
        {
            this.subtitle = subtitle;
        }

        public final int getPageCount()
        {
            return pageCount;
        }

        public final void setNote(String note)
        {
            this.note = note;
        }

        public final int getMode()
        {
            return mode;
        }

        public final void setText(String text)
        {
            this.text = text;
        }

        public final int getPreviousMode()
        {
            return previousMode;
        }

        public final String getSubtitle()
        {
            return subtitle;
        }

        public final String getNote()
        {
            return note;
        }

        public final PageIndex getPageIndex()
        {
            return pageIndex;
        }

        /**
         * False for a missing book as well as for one whose isValid returns false; isBookReady
         * follows the same pattern with isReady.
         */
        public final boolean hasBook()
        {
            boolean flag = false;
            if(book != null && book.isValid())
            {
                flag = true;
            }
            return flag;
        }

        public final boolean isBookReady()
        {
            boolean flag = false;
            if(book != null && book.isReady())
            {
                flag = true;
            }
            return flag;
        }

        /**
         * Returns null when no book is set.
         */
        public final String getBookName()
        {
            String s = null;
            if(book != null)
            {
                s = book.getName();
            }
            return s;
        }

        public final ReadOnline.BookInfo getBook()
        {
            return book;
        }
    }


    /**
     * Replaced wholesale by resetState, and never null after construction.
     */
    private PageState state;
    /**
     * View consulted for touches in modes 1003 and 1009 and by forwardTouch; while it is null,
     * those touches are not consumed.
     */
    private PayHintView payHintLayout;
    private PageEventListener eventListener;

    public final void resetState()
    {
        state = new PageState();
    }

    /**
     * Passes the value to the view's setHighlightColor; does nothing until setTouchHandler has
     * supplied a view.
     */
    public final void forwardTouch(int i)
    {
        if(payHintLayout != null)
        {
            payHintLayout.setHighlightColor(i);
        }
    }

    public final void setEventListener(PageEventListener pageeventlistener)
    {
        eventListener = pageeventlistener;
    }

    public final void setTouchHandler(PayHintView payhintview)
    {
        payHintLayout = payhintview;
    }

    /**
     * Returns whether the key was consumed, and only mode 1000 consumes keys. Code 4 calls onBack.
     * Codes 24 and 25 are consumed only when DeviceInfo.isVolumeKeyPageTurnEnabled allows it, and
     * otherwise the break leaves false. Any other code is consumed.
     */
    public final boolean handleKeyDown(int i, Context context)
    {
        boolean flag = false;
        if(state.getMode() != 999) {
            switch(state.getMode())
            {
                case 1000:
                    switch(i)
                    {
                        case 24:
                        case 25:
                            if(!DeviceInfo.isVolumeKeyPageTurnEnabled(context))
                                break;
                            // fall through

                        default:
                            flag = true;
                            break;

                        case 4:
                            if(eventListener != null)
                            {
                                eventListener.onBack();
                            }
                            flag = true;
                            break;
                    }
                    break;

                default:
                    flag = false;
                    break;
            }
        }
        return flag;
    }

    /**
     * Returns whether the touch is consumed. It is false in mode 999, and true in mode 1000 unless
     * the animation provider reports a drag in progress. It is also true for any mode not listed,
     * such as 1002 or 1007.
     */
    public final boolean handleTouchEvent(MotionEvent motionevent, AnimationProvider animationprovider)
    {
        boolean flag;
        switch(state.getMode())
        {
            case 999:
                flag = false;
                break;

            case 1000:
                flag = !animationprovider.inDraging();
                break;

            case 1003:
            case 1009:
                // A result of -1 from the view means it did not take the touch, and control falls
                // through to return false; the same happens when no view is set.
                if(payHintLayout != null)
                {
                    int i = payHintLayout.handleTouch(motionevent);
                    int j = motionevent.getAction();
                    if(i != -1)
                    {
                        // Action 1 is MotionEvent.ACTION_UP, so the listener hears only finished
                        // gestures. Results 1000 to 1002 pass through unchanged, and any other
                        // result is reported as -1.
                        if(j == 1 && eventListener != null)
                        {
                            int k = -1;
                            switch(i)
                            {
                                case 1000:
                                    k = 1000;
                                    break;
                                case 1001:
                                    k = 1001;
                                    break;
                                case 1002:
                                    k = 1002;
                                    break;
                            }
                            eventListener.onPageSwipe(k);
                        }
                        flag = true;
                        break;
                    }
                }
                // fall through

            case 1001:
            case 1004:
            case 1005:
            case 1006:
            case 1008:
                flag = false;
                break;

            default:
                flag = true;
                break;
        }
        return flag;
    }

    public final PageState getPageState()
    {
        return state;
    }

    /**
     * Does nothing when the mode is unchanged, so previousMode keeps the real prior mode and
     * onStateChanged fires only on an actual transition.
     */
    public final void changeState(int i)
    {
        if(state.mode != i)
        {
            state.setMode(i);
            if(eventListener != null)
            {
                eventListener.onStateChanged();
            }
        }
    }

    /**
     * Mode 999 is the only inactive mode.
     */
    public final boolean isActive()
    {
        boolean flag = true;
        if(state.getMode() != 999)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }

    /**
     * Moves only from 999 to 1007 and writes the field directly, so previousMode keeps its value
     * and onStateChanged is not fired.
     */
    public final void markFinished()
    {
        if(state.mode == 999)
        {
            state.mode = 1007;
        }
    }

    public final int getMode()
    {
        return state.getMode();
    }

    public final int getPreviousMode()
    {
        return state.getPreviousMode();
    }

    /**
     * Fires the entry callback for the current mode. changeState does not call this, so it runs
     * only when invoked separately. Modes without a case do nothing, and the report calls are made
     * only when a listener is set.
     */
    public final void notifyStateEntered()
    {
        switch(state.getMode())
        {
            default:
                break;

            case 1001:
                if(eventListener != null)
                {
                    eventListener.onLoadStarted();
                }
                break;

            case 1003:
                if(eventListener != null)
                {
                    eventListener.onShowMenu();
                    RequestBodies.report(0x79, 1);
                }
                break;

            case 1004:
                if(eventListener != null)
                {
                    eventListener.onLoadFailed();
                }
                break;

            case 1005:
                if(eventListener != null)
                {
                    PageEventListener pageeventlistener = eventListener;
                }
                break;

            case 1006:
                if(eventListener != null)
                {
                    eventListener.onPageAnimEnd();
                    RequestBodies.report(0x6e, 1);
                }
                break;

            case 1009:
                if(eventListener != null)
                {
                    eventListener.onScrollStart();
                }
                break;
        }
    }

    /**
     * Asks the listener for a refresh; ignored when none is set.
     */
    public final void notifyRefresh()
    {
        if(eventListener != null)
        {
            eventListener.onRefreshNeeded();
        }
    }

    /**
     * resetState runs here, so every method can read state without a null check.
     */
    public PageController()
    {
        eventListener = null;
        resetState();
    }

    /**
     * Callbacks from the controller; onPageSwipe receives 1000, 1001, 1002 or -1 from
     * handleTouchEvent.
     */
    public interface PageEventListener
    {
        void onPageSwipe(int type);

        void onScrollStart();

        void onShowMenu();

        void onLoadStarted();

        void onLoadFailed();

        void onPageAnimEnd();

        void onRefreshNeeded();

        void onBack();

        void onStateChanged();
    }
}
