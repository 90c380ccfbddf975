/*
 * Tracks, positions and draws a text selection on a reader page. A long press asks the paint
 * context to select at a point, and the selection model's range is matched against the page
 * cache's text areas. The bounds of the matched areas place the two handles and a MarkView
 * highlight. When the selection overlaps a stored remark, the remark's extent is used instead and
 * it becomes currentNote. Touch events are routed by ReaderTextPageView.touchMode: mode 1 drags
 * handles or ends the selection, and mode 2 follows a tap on a note. The book, pending-note and
 * session fields are static, so begin and release affect every instance, and both clear the shared
 * IBook.mRemarksList.
 */
package com.veltadex.readerpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.veltadex.IReaderPage;
import com.veltadex.config.Log;
import com.veltadex.kernel.QTextPosition;
import com.veltadex.model.IBook;
import com.veltadex.model.Note;
import com.veltadex.pluginterface.Toast;
import com.veltadex.selectword.QRTextElementArea;
import com.veltadex.selectword.QRTextElementAreaArrayList;
import com.veltadex.selectword.QRTextSelectionModel;
import com.veltadex.selectword.RectNote;
import com.veltadex.selectword.ZLRectNoteArrayList;
import com.veltadex.view.MarkView;
import com.veltadex.view.ReaderToast;
import com.veltadex.view.utils.PageMagnifierUtil;
import com.veltadex.view.utils.ViewStyleManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.SelectionHandleView;
import unnamed.SelectionMenuView;

/**
 * Geometry fields (startX, selectionTop, endX, selectionBottom) are shared scratch state.
 * Whichever of computeSelection, adjustHandle, initScrolledSelection or findNoteAt ran last
 * decides what drawing and hit testing see.
 */
public class SelectionController {
    /**
     * SIDE_START and SIDE_END are handed to the two handle constructors and accepted by
     * showHandle. hitTestHandle returns the same values as literals, with -1 meaning no handle.
     */
    public static final int SIDE_START = 0;
    public static final int SIDE_END = 1;
    public static final int SIDE_NONE = -1;
    private static final String TAG = "SELECTION";
    private Note currentNote;
    private static IBook book;
    /**
     * getPendingNoteId falls back to pendingIndex while pendingNoteId is 0. begin and release put
     * both back to -1 and 0.
     */
    private static int pendingIndex = -1;
    private static long pendingNoteId;
    /**
     * Set by begin from its startId and endId arguments. Note that begin takes endId before
     * startId.
     */
    private static int sessionStart = 0;
    private static int sessionEnd = 0;
    /**
     * These match computeSelection's returns: -1 when nothing was matched, 1 for a plain
     * selection, and 2 when the selection fell on an existing remark.
     */
    public static final int RESULT_NONE = -1;
    public static final int RESULT_SELECTION = 1;
    public static final int RESULT_NOTE = 2;
    /**
     * initScrolledSelection uses these to choose which page edge a handle is pinned to when its
     * position has scrolled off the page.
     */
    public static int DIRECTION_FORWARD = 1;
    public static int DIRECTION_BACKWARD = 2;
    /**
     * When 1, initScrolledSelection clamps a missing end by direction and pins a missing start to
     * the first area. Any other value clamps a missing start by direction and hides a missing end.
     */
    public static int selectionMode = 1;

    /**
     * Last range read from the selection model by updateFromRange. It may be null.
     */
    QRTextSelectionModel.Range range = null;
    private final int OPTION_ONE = 1;
    private final int OPTION_TWO = 2;
    private final int OPTION_THREE = 3;
    private final int OPTION_FOUR = 4;
    private final int QUERY_CHAR = 0;
    private final int QUERY_WORD = 1;
    /**
     * Text positions of the current selection ends, or null when there is none.
     * initScrolledSelection uses them to find the areas again after the page moves.
     */
    private QTextPosition startPosition;
    private QTextPosition endPosition;
    public static int LONG_PRESS_DELAY = 200;
    public static int SHORT_DELAY = 50;
    private Toast toast;
    private int highlightColor = 0xff00b386;
    final String punctuationChars = new String("~|!|@|#|$|%|_|`|-|=|[|]|\\|:|\"|;|'|<|>|,|！|@|#|-|=|｛|｝|【|】|、|：|；|‘|《|》|？|，|。|、");
    final String[] stripChars = {"?","？",")","）","}","(","（","}","%","“","”","."};
    public View view;
    private Activity activity;
    private String hanziUrl;
    private String wordUrl;
    private String searchUrl;
    private String networkErrorMessage;
    private String noResultMessage;
    private String shareText;
    private String selectedText;

    PageCache pageCache;
    private SelectionHandleView startHandle;
    private SelectionHandleView endHandle;
    private boolean selecting;
    private PagePaintContext paintContext;

    private MarkView selectionMark;

    /**
     * -1 while no note is pressed. It is 1 after findNoteAt hits a note, since findNoteAt only
     * returns 1 or -1.
     */
    private int touchTarget;
    /**
     * Coordinates of ACTION_DOWN in handleNoteTouch. Later moves are measured against them for the
     * touch-slop check.
     */
    private float downX;
    private float downY;
    float startX;
    /**
     * selectionTop and selectionBottom bound the vertical band tested by isInSelectionBand.
     */
    public float selectionTop;
    float endX;
    public float selectionBottom;
    /**
     * Reset to defaultDirection by the constructor and by resetPositions.
     */
    public int direction;
    public static int defaultDirection;

    private SelectionMenuView startAnimator;
    private SelectionMenuView endAnimator;
    /**
     * Distance in pixels a press on a note may move before handleNoteTouch stops claiming it.
     */
    private int touchSlop;

    /**
     * MarkViews for remarks and search hits. updateMarks rebuilds the list and drawMarks paints
     * it.
     */
    private List marks;
    public Context context;

    private PageMagnifierUtil magnifier;

    /**
     * Handle that receives touch events in touch mode 1. It is picked on ACTION_DOWN and may be
     * swapped during ACTION_MOVE.
     */
    private SelectionHandleView activeHandle;
    /**
     * Filled on the first getBookShortName call from the static book.
     */
    private String bookShortNameCache;

    /**
     * These static accessors take the instance as an argument and expose or set its private fields
     * for other classes.
     */
    public static Activity getActivity(SelectionController param) {
        return param.activity;
    }


    public static SelectionHandleView getStartHandle(SelectionController param) {
        return param.startHandle;
    }


    public static SelectionMenuView getStartAnimator(SelectionController param) {
        return param.startAnimator;
    }


    public static IBook getBook() {
        return book;
    }


    public static Note getCurrentNote(SelectionController param) {
        return param.currentNote;
    }


    public static Toast getToast(SelectionController param) {
        return param.toast;
    }


    public static PagePaintContext getPaintContext(SelectionController param) {
        return param.paintContext;
    }


    public static MarkView getSelectionMark(SelectionController param) {
        return param.selectionMark;
    }


    public static PageMagnifierUtil getMagnifier(SelectionController param) {
        return param.magnifier;
    }


    public static String getSelectedText(SelectionController param) {
        return param.selectedText;
    }


    /**
     * Returns the value it stored.
     */
    public static String setSelectedText(SelectionController param, String value) {
        param.selectedText = value;
        return value;
    }


    public static void resetController(SelectionController param) {
        param.clearState();
    }


    public static SelectionHandleView getEndHandle(SelectionController param) {
        return param.endHandle;
    }


    public static String getBookName(SelectionController param) {
        return param.getBookShortName();
    }


    public static String setShareText(SelectionController param, String value) {
        param.shareText = value;
        return value;
    }

    private void clearState() {
    }


    /**
     * Only index 1 does anything: it sends shareText as plain text through a system share chooser.
     * Every index returns true.
     */
    public boolean onOptionSelected(int index) {
        switch (index) {
            case OPTION_ONE:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "QQ阅读分享");
                intent.putExtra(Intent.EXTRA_TEXT, shareText);
                activity.startActivity(Intent.createChooser(intent, "分享到"));
                break;
            default:
                break;
        }
        return true;
    }

    public void onDismiss() {
    }

    /**
     * Because book and the session fields are static, this replaces them for every instance.
     * Clearing the shared remarks list leaves computeSelection and addRemarkMarks without notes
     * until the list is filled again.
     */
    public void begin(IBook book, int endId, int startId) {
        SelectionController.book = book;
        pendingIndex = -1;
        pendingNoteId = 0L;
        SelectionController.sessionStart = startId;
        SelectionController.sessionEnd = endId;
        if(!IBook.mRemarksList.isEmpty()){
            IBook.mRemarksList.clear();
        }
    }


    /**
     * Returns every static field to its initial value and empties the shared remarks list.
     */
    public void release() {
        book = null;
        pendingIndex = -1;
        pendingNoteId = 0L;
        sessionStart = 0;
        sessionEnd = 0;
        if (!IBook.mRemarksList.isEmpty()) {
            IBook.mRemarksList.clear();
        }
    }

    public void setMagnifier(PageMagnifierUtil magnifier2) {
        magnifier = magnifier2;
    }

    private String circledNumberRegex = "[①②③④⑤⑥⑦⑧⑨⑩]";

    /**
     * Both handles and both menu views get a reference to this controller. The scaled touch slop
     * is read once here from the context's ViewConfiguration.
     */
    SelectionController(Context context, Activity activity, View view2,
                        PageCache pageCache2, PagePaintContext paintContext2) {
        this.hanziUrl = "http://api.iciba.com/hanyu/hanzi.php?";
        this.wordUrl = "http://api.iciba.com/hanyu/ci.php?";
        this.searchUrl = "http://api.iciba.com/veltadex/search.php?";
        this.networkErrorMessage = "联网失败，请稍后再试";
        this.noResultMessage = "搜索无结果，请使用“爱词霸”或“soso百科”获取更多内容";
        shareText = "";
        selectedText = "";
        direction = defaultDirection;
        touchTarget = -1;
        this.context = context;
        this.activity = activity;
        view = view2;
        pageCache = pageCache2;
        startHandle = new SelectionHandleView(this, this, SIDE_START);
        endHandle = new SelectionHandleView(this, this, SIDE_END);
        paintContext = paintContext2;
        selectionMark = new MarkView(this.context, true, false, 0);
        startAnimator = new SelectionMenuView(this, 0);
        endAnimator = new SelectionMenuView(this, 1);
        touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop();
        marks = new ArrayList();
        toast = ReaderToast.makeText(this.activity, 2097742169, 1000);
    }


    /**
     * Marks a selection as active and posts message 9002 to the IReaderPage handler.
     * finishSelection posts 9001 when the selection ends.
     */
    public void notifyStarted() {
        selecting = true;
        if (activity instanceof IReaderPage) {
            ((IReaderPage) activity).getHandler().sendEmptyMessage(9002);
        }
    }


    /**
     * Ends the selection: it hides both handles, forgets both positions, empties the highlight and
     * hides the magnifier if one is set. selectAt calls it before starting a new selection, and
     * handleTouch calls it when a press lands outside the band.
     */
    public void finishSelection() {
        startHandle.hide();
        endHandle.hide();
        startPosition = null;
        endPosition = null;
        selectionMark.clearSegments();
        selecting = false;
        if (activity instanceof IReaderPage) {
            ((IReaderPage) activity).getHandler().sendEmptyMessage(9001);
        }

        if (magnifier != null) {
            magnifier.hide();
        }
    }


    /**
     * Hides the two SelectionMenuViews. The handle views keep their own visibility.
     */
    public void hideHandles() {
        startAnimator.hide();
        endAnimator.hide();
    }


    /**
     * Any side other than SIDE_START or SIDE_END is ignored.
     */
    public void showHandle(int side) {
        switch (side) {
            case SIDE_START:
                startAnimator.show();
                break;
            case SIDE_END:
                endAnimator.show();
                break;
        }
    }


    public boolean isSelecting() {
        return selecting;
    }


    /**
     * Only y is tested, inclusively against both bounds. For example, with top 100 and bottom 180,
     * y=180 is inside and y=181 is not, whatever x is.
     */
    public boolean isInSelectionBand(float x, float y) {
        boolean inBand;
        if (y < selectionTop) {
            inBand = false;
        } else if (y > selectionBottom) {
            inBand = false;
        } else {
            inBand = true;
        }
        return inBand;
    }


    /**
     * When both handle areas contain the point, the start handle wins.
     */
    public int hitTestHandle(float x, float y) {
        int side;
        if (startHandle.isInHandleArea(x, y)) {
            side = 0;
        } else if (endHandle.isInHandleArea(x, y)) {
            side = 1;
        } else {
            side = -1;
        }
        return side;
    }


    /**
     * Reads the current range from the paint context's selection model. It gives -1 when there is
     * no range and otherwise delegates to computeSelection.
     */
    public int updateFromRange() {
        range = paintContext.getSelectionModel().getRange();
        if (range == null) {
            return -1;
        }
        return computeSelection(range.start, range.end);
    }


    /**
     * Re-places both handles and the highlight after the page content moves. It runs only in touch
     * mode 1 with both positions known. An end whose position is no longer among the page's areas
     * is pinned to a page edge and flagged out of screen.
     */
    public void initScrolledSelection() {
        Log.debug("initScrolledDrawDate","into initScrolledDrawDate 1");
        if(ReaderTextPageView.touchMode == 1){
            Log.debug("initScrolledDrawDate","into initScrolledDrawDate 2");
            if((startPosition != null) && (endPosition != null)){
                int i = -1;
                int j = -1;
                Log.debug("initScrolledDrawDate","into initScrolledDrawDate 3");
                QRTextElementAreaArrayList drawDates = pageCache.getTextAreas();
                if(drawDates != null){
                    Log.debug("initScrolledDrawDate","into initScrolledDrawDate 4");
                    int z = 0;
                    // i collects the end's area index and j the start's. A later duplicate
                    // position overwrites an earlier one.
                    while(z<drawDates.size()){
                        QRTextElementArea drawData = (QRTextElementArea) drawDates.get(z);
                        if(drawData.getPosition().equals(startPosition)){
                            j = z;
                        }
                        if(drawData.getPosition().equals(endPosition)){
                            i = z;
                        }
                        z++;
                    }

                    // Example: moving forward on a page of 50 areas with the end gone, i becomes
                    // 49. The end handle sits on the last area and is flagged out of screen.
                    if(selectionMode == 1){
                        if(direction == DIRECTION_FORWARD){
                            if(i == -1){
                                i = drawDates.size()-1;
                                endHandle.setOutOfScreen(true);
                            }else{
                                endHandle.setOutOfScreen(false);
                            }
                        }else if(direction == DIRECTION_BACKWARD){
                            if(i == -1){
                                i = 0;
                                endHandle.setOutOfScreen(true);
                            }else{
                                endHandle.setOutOfScreen(false);
                            }
                        }

                        // With the start off the page, its bounds come from the first area, but
                        // the start handle itself is not moved.
                        if(j == -1){
                            j = 0;
                            QRTextElementArea drawData = (QRTextElementArea) drawDates.get(j);
                            startX = drawData.left;
                            selectionTop = drawData.top;
                            startHandle.setOutOfScreen(true);
                        }else{
                            QRTextElementArea drawData = (QRTextElementArea) drawDates.get(j);
                            startX = drawData.left;
                            selectionTop = drawData.top;
                            startHandle.setOutOfScreen(false);
                            startHandle.updatePosition(startX, selectionTop, drawData,"initScrolledDrawDate");
                            // The "initScrolledDrawDate" message keeps adjustHandle from replacing
                            // startPosition with the snapped area, so the logical start survives
                            // the scroll.
                            adjustHandle(0, startX, selectionTop,"initScrolledDrawDate");
                        }

                        QRTextElementArea drawData = (QRTextElementArea) drawDates.get(i);
                        endX = drawData.right;
                        selectionBottom = drawData.bottom;
                        endHandle.updatePosition(endX, selectionBottom,drawData,"initScrolledDrawDate");
                        adjustHandle(1, endX, selectionBottom,"initScrolledDrawDate");
                    }else{
                        if(direction == DIRECTION_FORWARD){
                            if(j == -1){
                                j = drawDates.size()-1;
                                startHandle.setOutOfScreen(true);
                            }else{
                                startHandle.setOutOfScreen(false);
                            }
                        }else if(direction == DIRECTION_BACKWARD){
                            if(j == -1){
                                startHandle.setOutOfScreen(true);
                                j = 0;
                            }else{
                                startHandle.setOutOfScreen(false);
                            }
                        }

                        // With the end off the page, the bounds still reach the last area so the
                        // highlight runs to the bottom, but the end handle is hidden.
                        if(i == -1){
                            QRTextElementArea drawData = (QRTextElementArea) drawDates.get(drawDates.size()-1);
                            endX = drawData.right;
                            selectionBottom = drawData.bottom;
                            endHandle.hide();
                            endHandle.setOutOfScreen(true);
                        }else{
                            QRTextElementArea drawData = (QRTextElementArea) drawDates.get(i);
                            endX = drawData.right;
                            selectionBottom = drawData.bottom;
                            endHandle.setOutOfScreen(false);
                            endHandle.updatePosition(endX, selectionBottom, drawData,"initScrolledDrawDate");
                            adjustHandle(1, endX, selectionBottom,"initScrolledDrawDate");
                        }

                        QRTextElementArea drawData = (QRTextElementArea) drawDates.get(j);
                        startX = drawData.left;
                        selectionTop = drawData.top;
                        startHandle.updatePosition(startX, selectionTop, drawData,"initScrolledDrawDate");
                        adjustHandle(0, startX, selectionTop,"initScrolledDrawDate");
                    }
                    // The highlight is rebuilt from the final bounds in both modes.
                    selectionMark.computeSegments(startX, selectionTop, endX, selectionBottom, drawDates);
                }
            }
        }


    }

    // Returns 1 and selects the note whose mark spans the given y coordinate, else -1.
    private int findNoteAt(float x, float y) {
        // Only y is compared, against the mark's first top and last bottom. The first note in
        // iteration order that spans y wins, and its band becomes the selection band.
        Iterator noteIterator = this.pageCache.getNoteRects().iterator();
        do {
            if (!noteIterator.hasNext()) {
                return -1;
            }

            RectNote rectNote = (RectNote) noteIterator.next();
            MarkView markView = rectNote.getMarkView();
            if (y >= markView.getFirstTop() && y <= markView.getLastBottom()) {
                selectionTop = markView.getFirstTop();
                selectionBottom = markView.getLastBottom();
                currentNote = rectNote.getNote();
                return 1;
            }
        } while (true);
    }


    /**
     * Scans the page areas for the exact from and to positions. The scan stops as soon as the to
     * position is found, so a from appearing after it is missed. If any remark contains either
     * end, that remark's extent is returned as 2 without moving handles. Otherwise the handles and
     * highlight are set from the two areas, and the result is 1. It returns -1 when either
     * position is not on the page.
     */
    private int computeSelection(QRTextSelectionModel.BoundElement fromElement, QRTextSelectionModel.BoundElement toElement) {

        int from_index = -1;
        int to_index = -1;
        QTextPosition fromPosExact = null;
        QTextPosition toPosExact = null;
        QRTextElementAreaArrayList firstElement = this.pageCache.getTextAreas();
        if (firstElement != null) {
            int j = 0;
            while (j < firstElement.size()) {
                QRTextElementArea area = (QRTextElementArea) firstElement.get(j);
                if (area.getPosition().equals(fromElement.getPosition())) {
                    from_index = j;
                    fromPosExact = area.getPosition();
                }
                if (area.getPosition().equals(toElement.getPosition())) {
                    to_index = j;
                    toPosExact = area.getPosition();
                    break;
                }
                j++;
            }
            // Both ends must sit exactly on page areas. Otherwise the result is -1 and no state
            // changes.
            if ((fromPosExact != null) && (toPosExact != null)) {
                if (IBook.mRemarksList != null && IBook.mRemarksList.size() > 0) {
                    Iterator noteIterator = IBook.mRemarksList.iterator();
                    while (noteIterator.hasNext()) {
                        Note note = (Note) noteIterator.next();
                        try {
                            QTextPosition noteStart = note.getStartPosition();
                            QTextPosition noteEnd = note.getEndPosition();
                            // A remark is skipped only when both ends fall outside it. A remark
                            // lying strictly inside the selection therefore does not match.
                            if ((((fromPosExact.compareWith(noteStart)) < 0) || (fromPosExact.compareWith(noteEnd)) > 0)
                                    && (((toPosExact.compareWith(noteStart)) < 0) || (toPosExact.compareWith(noteEnd)) > 0)) {
                                continue;
                            }
                            int match1 = 0;
                            int match2 = 0;
                            // The note start lies at or before the selection start, so the search
                            // walks backwards from from_index.
                            int i = from_index;
                            while(i >= 0){


                                QRTextElementArea element = (QRTextElementArea)firstElement.get(i);
                                if(element.getPosition().equals(note.getStartPosition())){
                                    startX = element.left;
                                    selectionTop = element.top;
                                    match1 =1;
                                    break;
                                }
                                i--;

                            }
                            i=to_index;
                            while(i<firstElement.size()){


                                QRTextElementArea element = (QRTextElementArea)firstElement.get(i);
                                if(element.getPosition().equals(note.getEndPosition())){
                                    endX = element.right;
                                    selectionBottom = element.bottom;
                                    match2 =1;
                                    break;
                                }
                                i++;

                            }
                            // A note end that is not on this page falls back to the first or last
                            // area. Example: a selection on areas 10 to 12 inside a note starting
                            // on the previous page and ending at area 15 gives bounds from area 0
                            // to area 15.
                            if(match1==0){
                                startX = ((QRTextElementArea) firstElement.get(0)).left;
                                selectionTop = ((QRTextElementArea) firstElement.get(0)).top;
                            }
                            if(match2==0){
                                endX = ((QRTextElementArea) firstElement.get(firstElement.size()-1)).right;
                                selectionBottom = ((QRTextElementArea) firstElement.get(firstElement.size()-1)).bottom;
                            }
                            currentNote = note;
                            return 2;
                        } catch (Exception e) {
                            Log.debug("SELECTION", e.toString());
                        }
                    }
                }
                if (from_index == -1 || to_index == -1) {
                    return -1;
                }
                // The plain-selection path moves both handles, stores the exact positions,
                // rebuilds the highlight and returns 1.
                QRTextElementArea startElement = (QRTextElementArea) firstElement.get(from_index);
                startX = startElement.left;
                selectionTop = startElement.top;
                startHandle.updatePosition(startX, selectionTop, startElement,"init");
                QRTextElementArea endElement = (QRTextElementArea) firstElement.get(to_index);
                endX = ((QRTextElementArea) firstElement.get(to_index)).right;
                selectionBottom = ((QRTextElementArea) firstElement.get(to_index)).bottom;
                endHandle.updatePosition(endX, selectionBottom, endElement,"init");
                startPosition = fromPosExact;
                endPosition = toPosExact;
                selectionMark.computeSegments(startX, selectionTop, endX, selectionBottom, firstElement);
                return 1;
            } else {
                return -1;
            }
        }
        return -1;
    }


    /**
     * Clamps the touch so this handle cannot cross the other one. It then asks the selection model
     * which area lies under the clamped point and moves this handle and its bounds there. It
     * returns that area's corner: left/top for the start, right/bottom for the end. It returns
     * {-1, -1} when no area is found, leaving everything unchanged.
     */
    public float[] adjustHandle(int side, float x, float y ,String message) {
        float[] coords = new float[]{-1.0f, -1.0f};
        SelectionHandleView amendHandle;
        if (side == 0) {
            amendHandle = startHandle;
        } else {
            amendHandle = endHandle;
        }
        float[] clampResult = clampToBounds(amendHandle, x, y);
        QRTextSelectionModel textSelectionModel = paintContext.getSelectionModel();
        QRTextElementArea element = textSelectionModel.findAreaAt(side, clampResult[0], clampResult[1]);
        element = snapToArea(side, element);
        if (element != null) {
            if (side == 0) {
                startX = element.left;
                selectionTop = element.top;
                coords[0] = startX;
                coords[1] = selectionTop;
                startHandle.updatePosition(coords[0], coords[1], element, message);
                // Scroll re-layout passes "initScrolledDrawDate" so the stored logical positions
                // are not overwritten by the edge area a handle was pinned to.
                if (!"initScrolledDrawDate".equals(message)) {
                    startPosition = element.getPosition();
                }
            } else {
                endX = element.right;
                selectionBottom = element.bottom;
                coords[0] = element.right;
                coords[1] = element.bottom;
                endHandle.updatePosition(coords[0], coords[1], element, message);
                if (!"initScrolledDrawDate".equals(message)) {
                    endPosition = element.getPosition();
                }
            }
            // The highlight is recomputed from both current bounds, so the handle that did not
            // move keeps its place.
            selectionMark.computeSegments(startX, selectionTop, endX, selectionBottom, pageCache.getTextAreas());
            amendHandle.show2();
            return coords;
        }
        return coords;
    }

    private QRTextElementArea snapToArea(int handleIndex, QRTextElementArea area) {
        if (area != null) {
            QRTextElementAreaArrayList textAreas = this.pageCache.getTextAreas();
            for (int i = 0; textAreas.size() > i; i++) {
                int cmp = ((QRTextElementArea) textAreas.get(i)).getPosition().compareWith(area.getPosition());
                if (cmp == 0) {
                }
            }
        }
        return area;
    }


    /**
     * A handle whose getDirection() is 0 is kept above and left of the end handle's area. Example:
     * end area top=300 left=120, drag to (200,320) gives (120,300). Any other handle is kept below
     * and right of the start area. Example: start area bottom=140 right=80, drag to (50,100) gives
     * (80,140).
     */
    private float[] clampToBounds(SelectionHandleView handle, float x, float y) {
        float y_2 = y;
        float x_2 = x;
        if (handle.getDirection() == 0) {
            QRTextElementArea element = SelectionHandleView.getElementArea(endHandle);
            if (y >= element.top) {
                y_2 = element.top;
            }
            if (y >= element.top && x >= element.left) {
                x_2 = element.left;
            }
        } else {
            QRTextElementArea element = SelectionHandleView.getElementArea(startHandle);
            if (y <= element.bottom) {
                y_2 = element.bottom;
            }
            if (y <= element.bottom && x <= element.right) {
                x_2 = element.right;
            }
        }
        return new float[]{x_2, y_2};
    }


    /**
     * Draws nothing unless a selection is active. The highlight is clipped to the page's padded
     * text box and drawn first, so both handles paint over it.
     */
    public void drawSelection(Canvas canvas) {
        if (isSelecting()) {
            float topOffset = paintContext.getVerticalPaddingTop();
            float bottomOffset = paintContext.getHeight() - paintContext.getVerticalPaddingBottom();
            float startOffset = paintContext.getHorizontalPaddingEnd();
            // The start offset uses the end padding and the end offset uses pageWidth minus the
            // start padding. drawMarks uses the same bounds.
            float endOffset = paintContext.pageWidth - paintContext.getHorizontalPaddingStart();
            selectionMark.drawSegments(canvas, topOffset, bottomOffset, startOffset, endOffset, paintContext.textPaint.descent());
            endHandle.show2();
            endHandle.draw(canvas);
            startHandle.show2();
            startHandle.draw(canvas);
        }
    }


    /**
     * Paints every remark and search mark inside the same padded bounds as drawSelection. An empty
     * list draws nothing.
     */
    public void drawMarks(Canvas canvas) {
        if (marks.size() > 0) {
            float topOffset = paintContext.getVerticalPaddingTop();
            float bottomOffset = paintContext.getHeight() - paintContext.getVerticalPaddingBottom();
            float startOffset = paintContext.getHorizontalPaddingEnd();
            float endOffset = paintContext.pageWidth - paintContext.getHorizontalPaddingStart();
            Iterator it = marks.iterator();
            while (it.hasNext()) {
                ((MarkView) it.next()).drawSegments(canvas, topOffset, bottomOffset, startOffset, endOffset, paintContext.textPaint.descent());
            }
        }
    }


    /**
     * Clears the stored ends and restores the default direction. Handles and highlight are left as
     * they are.
     */
    public void resetPositions() {
        direction = defaultDirection;
        startPosition = null;
        endPosition = null;
    }


    /**
     * Example: with pendingNoteId 0 and pendingIndex 3 the result is 3. With pendingNoteId 42 the
     * result is 42, whatever the index is.
     */
    private long getPendingNoteId() {
        long noteId;
        if (pendingNoteId == 0L) {
            noteId = (long) pendingIndex;
        } else {
            noteId = pendingNoteId;
        }
        return noteId;
    }


    /**
     * Once set, the cached name is returned even after begin switches the static book.
     */
    private String getBookShortName() {
        if (bookShortNameCache == null) {
            bookShortNameCache = book.getBookShortName();
        }
        return bookShortNameCache;
    }


    /**
     * Splits the text at its first "|". Example: "Title|sub" has the delimiter at 5. "Title" (0 to
     * 5) gets firstColor, and "sub" (6 to 9) gets secondColor and textSize in pixels. The "|"
     * itself gets no span. Without a "|", the whole text gets firstColor. Flag 33 is
     * Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
     */
    public SpannableStringBuilder buildColoredText(String text, int firstColor, int secondColor, int textSize) {
        SpannableStringBuilder span = new SpannableStringBuilder(text);
        int delimiterPos = text.indexOf("|");
        if (delimiterPos == -1) {
            span.setSpan(new ForegroundColorSpan(firstColor), 0, text.length(), 33);
        } else {
            ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(firstColor);
            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(secondColor);
            span.setSpan(colorSpan1, 0, delimiterPos, 33);
            span.setSpan(colorSpan2, delimiterPos + 1, text.length(), 33);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textSize);
            span.setSpan(sizeSpan, delimiterPos + 1, text.length(), 33);
        }
        return span;
    }

    private void resetTouchTarget() {
        touchTarget = -1;
    }


    /**
     * Touch mode 1 forwards events to the active handle if there is one. Otherwise a press inside
     * the band keeps the selection, and a press outside ends it and returns false so the caller
     * can handle that press. Touch mode 2 waits for ACTION_UP or ACTION_CANCEL to leave note mode.
     * Actions 0, 1, 2 and 3 are ACTION_DOWN, ACTION_UP, ACTION_MOVE and ACTION_CANCEL.
     */
    public boolean handleTouch(MotionEvent event) {
        boolean handled = true;
        switch (ReaderTextPageView.touchMode) {
            case 1: {
                float touchX = event.getX();
                float touchY = event.getY();
                if (event.getAction() == 0) {
                    if (startHandle.isInHandleArea(touchX, touchY)) {
                        activeHandle = startHandle;
                    } else if (endHandle.isInHandleArea(touchX, touchY)) {
                        activeHandle = endHandle;
                    } else {
                        activeHandle = null;
                    }
                }
                // On a move with no handle picked at the press, the end handle takes the drag.
                // When the dragged handle's checkEdgeScroll reports true, the drag switches to the
                // opposite handle.
                if (event.getAction() == 2) {
                    if (activeHandle == null) {
                        activeHandle = endHandle;
                    }
                    if (activeHandle.getDirection() == 0 && startHandle.checkEdgeScroll(touchX, touchY)) {
                        activeHandle = endHandle;
                    } else if (activeHandle.getDirection() == 1 && endHandle.checkEdgeScroll(touchX, touchY)) {
                        activeHandle = startHandle;
                    }
                }
                if (activeHandle != null) {
                    SelectionHandleView selectionHandle = activeHandle;
                    selectionHandle.onTouchEvent(event);
                    break;
                }
                switch (event.getAction()) {
                    case 0:
                        if (isInSelectionBand(event.getX(), event.getY())) {
                            hideHandles();
                            break;
                        }
                        ReaderTextPageView.resetTouchMode();
                        hideHandles();
                        finishSelection();
                        view.invalidate();
                        handled = false;
                        break;
                    // On release or cancel outside any handle, the start menu view is shown again.
                    case 1:
                    case 3:
                        showHandle(SIDE_START);
                        break;
                    case 2:
                        handled = false;
                        break;
                    default:
                        break;
                }
                break;
            }
            case 2:
                switch (event.getAction()) {
                    case 1:
                    case 3:
                        ReaderTextPageView.resetTouchMode();
                        hideHandles();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return handled;
    }


    /**
     * result[0] tells whether the controller took the event, which happens only in touch modes 1
     * and 2. result[1] is handleTouch's return value. Example: in mode 0 the result is {false,
     * false} and handleTouch is not called.
     */
    public boolean[] dispatchTouch(MotionEvent event) {
        boolean[] result = new boolean[]{false, false};
        if (ReaderTextPageView.touchMode != -1) {

            if (ReaderTextPageView.touchMode == 2 || ReaderTextPageView.touchMode == 1) {
                result[1] = handleTouch(event);
                result[0] = true;
            }
        }
        return result;
    }


    /**
     * Claims a press that lands on a note's mark and keeps the claim while the finger stays within
     * touchSlop. On release it enters touch mode 2 and shows the end menu view. A larger move
     * drops the claim and returns false.
     */
    public boolean handleNoteTouch(MotionEvent event) {
        switch (event.getAction()) {
            case 0:
                resetTouchTarget();
                downX = event.getX();
                downY = event.getY();
                touchTarget = -1;
                touchTarget = findNoteAt(downX, downY);
                if (touchTarget != -1) {
                    return true;
                }
                break;
            case 1:
            case 3:
                if (touchTarget != -1) {
                    ReaderTextPageView.touchMode = 2;
                    if (touchTarget == 1) {
                        showHandle(1);
                    } else if (touchTarget == 2) {
                    }
                    touchTarget = -1;
                    return true;
                }
                break;
            case 2:
                if (touchTarget != -1) {
                    float x = event.getX();
                    float y = event.getY();
                    // The int cast truncates toward zero. Example: with slop 8, a move of (5.9, 3)
                    // is still a tap, while (12, 0) releases the note.
                    int dx = (int) (x - downX);
                    int dy = (int) (y - downY);
                    if (Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                        return true;
                    }
                    touchTarget = -1;
                }
                break;
        }
        return false;
    }


    /**
     * Returns true for a new plain selection and for a hit on an existing note, and false when
     * nothing was selected. Only a plain selection switches to touch mode 1 and shows the
     * magnifier.
     */
    public boolean onLongPress(View view, float x, float y) {
        boolean hasStarted = true;
        int selType = selectAt((int) x, (int) y);
        if (selType == 1) {
            ReaderTextPageView.touchMode = 1;

            // Both handles start on the page with zero offset. This clears any state left from an
            // earlier scrolled selection.
            startHandle.setOutOfScreen(false);
            endHandle.setOutOfScreen(false);
            startHandle.offset = 0;
            endHandle.offset = 0;
            this.view.invalidate();//invalidate page to draw handle

            //set handle ColorFilter
            selectionMark.setMarkViewColorFilter(ViewStyleManager.getInstance().getColorFilter());
            startHandle.setColorFilter(ViewStyleManager.getInstance().getColorFilter());
            endHandle.setColorFilter(ViewStyleManager.getInstance().getColorFilter());

            if (magnifier != null) {
                magnifier.show((int) x, (int) y);
                magnifier.moveTo((int) x, (int) y);
            }
        } else if (selType == 2) {

        } else {
            hasStarted = false;
        }
        return hasStarted;
    }


    /**
     * Any active selection is ended first. notifyStarted runs only for result 1, so a hit on an
     * existing note (result 2) leaves selecting false.
     */
    public int selectAt(int x, int y) {
        if (isSelecting()) {
            finishSelection();
        }
        if (paintContext.selectAt(x, y)) {
            int result = updateFromRange();
            if (result == 1) {
                notifyStarted();
            }
            return result;
        }
        return -1;
    }


    /**
     * Remark marks are built before search marks, so drawMarks paints search hits on top.
     * rectNotes is only appended to here, and the caller must clear it.
     */
    public void updateMarks(QRTextElementAreaArrayList textAreas, ZLRectNoteArrayList rectNotes) {
        marks.clear();
        addRemarkMarks(textAreas, rectNotes);
        addSearchMarks(textAreas);
    }


    /**
     * Builds one mark per remark that touches the page's span of positions, from the first area to
     * the last. An end found exactly on the page uses that area's bounds, and an end off the page
     * falls back to the first or last area.
     */
    private void addRemarkMarks(QRTextElementAreaArrayList textAreas, ZLRectNoteArrayList rectNotes) {
        QRTextElementArea startElement;
        QRTextElementArea endElement;
        if (IBook.mRemarksList != null && IBook.mRemarksList.size() > 0) {
            if (textAreas != null && textAreas.size() > 0) {
                QRTextElementArea firstElement = (QRTextElementArea) textAreas.get(0);
                QRTextElementArea lastElement = (QRTextElementArea) textAreas.get(textAreas.size() - 1);
                QTextPosition firstPosition = firstElement.getPosition();
                QTextPosition lastPosition = lastElement.getPosition();
                Iterator it = IBook.mRemarksList.iterator();
                while (it.hasNext()) {
                    Note remarkNote = (Note) it.next();
                    QTextPosition remark_startPosition = remarkNote.getStartPosition();
                    QTextPosition remark_endPosition = remarkNote.getEndPosition();
                    startElement = null;
                    endElement = null;
                    if ((remark_startPosition.compareWith(firstPosition)) >= 0 && (remark_startPosition.compareWith(lastPosition)) <= 0) {
                        int j = 0;
                        while (j < textAreas.size()) {
                            QRTextElementArea element = (QRTextElementArea) textAreas.get(j);
                            if (element.getPosition().equals(remark_startPosition)) {
                                startElement = element;
                                break;
                            }
                            j++;
                        }
                    }
                    if ((remark_endPosition.compareWith(firstPosition)) >= 0 && (remark_endPosition.compareWith(lastPosition)) <= 0) {
                        int j2 = 0;
                        while (j2 < textAreas.size()) {
                            QRTextElementArea element = (QRTextElementArea) textAreas.get(j2);
                            if (element.getPosition().equals(remark_endPosition)) {
                                endElement = element;
                                break;
                            }
                            j2++;
                        }
                    }
                    // Skip notes that do not touch this page, unless they span it completely.
                    if (startElement == null && endElement == null) {
                        if ((remark_startPosition.compareWith(firstPosition)) >= 0 || (remark_endPosition.compareWith(lastPosition)) <= 0) {
                            continue;
                        }
                    }
                    float tmp_2_x;
                    float tmp_2_y;
                    if (startElement == null) {
                        tmp_2_x = ((QRTextElementArea) textAreas.get(0)).left;
                        tmp_2_y = ((QRTextElementArea) textAreas.get(0)).top;
                    } else {
                        tmp_2_x = startElement.left;
                        tmp_2_y = startElement.top;
                    }
                    float tmp_3_x;
                    float tmp_3_y;
                    if (endElement == null) {
                        tmp_3_x = ((QRTextElementArea) textAreas.get(textAreas.size() - 1)).right;
                        tmp_3_y = ((QRTextElementArea) textAreas.get(textAreas.size() - 1)).bottom;
                    } else {
                        tmp_3_x = endElement.right;
                        tmp_3_y = endElement.bottom;
                    }

                    // The third MarkView argument is true when the note has a non-empty quote.
                    boolean tmp_3_boolean = remarkNote.getQuote().length() > 0 ? true : false;
                    MarkView tmp_3_markView = new MarkView(this.context, false, tmp_3_boolean, 0);
                    tmp_3_markView.computeSegments(tmp_2_x, tmp_2_y, tmp_3_x, tmp_3_y, textAreas);
                    this.marks.add(tmp_3_markView);
                    // Pairs the remark with its mark so touches can be matched to it later.
                    RectNote tempNote = new RectNote(remarkNote, tmp_3_markView);
                    rectNotes.add(tempNote);
                }
            }
        }
    }

    /**
     * Uses the same window and fallback rules as addRemarkMarks, applied to IBook.mSearchList.
     * Marks are built with last argument 1 and no quote flag, and no RectNote is recorded for
     * them.
     */
    private void addSearchMarks(QRTextElementAreaArrayList textAreas) {
        QRTextElementArea startElement;
        QRTextElementArea endElement;
        if (IBook.mSearchList != null && IBook.mSearchList.size() > 0) {
            if (textAreas != null && textAreas.size() > 0) {
                QRTextElementArea firstElement = (QRTextElementArea) textAreas.get(0);
                QRTextElementArea lastElement = (QRTextElementArea) textAreas.get(textAreas.size() - 1);
                QTextPosition firstPosition = firstElement.getPosition();
                QTextPosition lastPosition = lastElement.getPosition();
                Iterator it = IBook.mSearchList.iterator();
                while (it.hasNext()) {
                    Note remarkNote = (Note) it.next();
                    QTextPosition remark_startPosition = remarkNote.getStartPosition();
                    QTextPosition remark_endPosition = remarkNote.getEndPosition();
                    startElement = null;
                    endElement = null;

                    if ((remark_startPosition.compareWith(firstPosition)) >= 0 && (remark_startPosition.compareWith(lastPosition)) <= 0) {
                        int j = 0;
                        while (j < textAreas.size()) {
                            QRTextElementArea element = (QRTextElementArea) textAreas.get(j);
                            if (element.getPosition().equals(remark_startPosition)) {
                                startElement = element;
                                break;
                            }
                            j++;
                        }
                    }
                    if ((remark_endPosition.compareWith(firstPosition)) >= 0 && (remark_endPosition.compareWith(lastPosition)) <= 0) {
                        int j2 = 0;
                        while (j2 < textAreas.size()) {
                            QRTextElementArea element = (QRTextElementArea) textAreas.get(j2);
                            if (element.getPosition().equals(remark_endPosition)) {
                                endElement = element;
                                break;
                            }
                            j2++;
                        }
                    }
                    if (startElement == null && endElement == null) {
                        if ((remark_startPosition.compareWith(firstPosition)) >= 0 || (remark_endPosition.compareWith(lastPosition)) <= 0) {
                            continue;
                        }
                    }
                    float tmp_2_x;
                    float tmp_2_y;
                    if (startElement == null) {
                        tmp_2_x = ((QRTextElementArea) textAreas.get(0)).left;
                        tmp_2_y = ((QRTextElementArea) textAreas.get(0)).top;
                    } else {
                        tmp_2_x = startElement.left;
                        tmp_2_y = startElement.top;
                    }
                    float tmp_3_x;
                    float tmp_3_y;
                    if (endElement == null) {
                        tmp_3_x = ((QRTextElementArea) textAreas.get(textAreas.size() - 1)).right;
                        tmp_3_y = ((QRTextElementArea) textAreas.get(textAreas.size() - 1)).bottom;
                    } else {
                        tmp_3_x = endElement.right;
                        tmp_3_y = endElement.bottom;
                    }
                    MarkView tmp_3_markView = new MarkView(this.context, false, false, 1);
                    tmp_3_markView.computeSegments(tmp_2_x, tmp_2_y, tmp_3_x, tmp_3_y, textAreas);
                    this.marks.add(tmp_3_markView);

                }
            }
        }
    }
}
