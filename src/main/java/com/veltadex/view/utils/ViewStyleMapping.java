/*
 * Decides, for any view, which styling action and which style name apply, checking in a fixed
 * order: a rule for the view's id, then a marker inside its String tag, then a rule for its exact
 * runtime class, then the defaults given to the constructor. The setters only fill the id and
 * class tables; getAction and getStyleName read those tables and the tag on every call, so a later
 * setter call affects the next lookup.
 */
package com.veltadex.view.utils;

import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * view 动作与Style的对应关系
 */
public class ViewStyleMapping {

    /**
     * IGNORE_CHILD is 5, which equals NORMAL | JUMP_CHILD, while the other three are single bits.
     */
    public interface ViewAction {
        int NORMAL = 1;
        int JUMP = 1 << 1;
        int JUMP_CHILD = 1 << 2;
        int IGNORE_CHILD = 5;

        String STR_NORMAL = "normal";
        String STR_JUMP = "jump";
        String STR_JUMP_CHILD = "jumpChild";
        String STR_IGNORE_CHILD = "ignoreChild";
    }

    /**
     * Zero means no action was found: SparseIntArray.get returns 0 for a missing id, so an action
     * registered as 0 cannot be told apart from no entry.
     */
    private static final int ACTION_ERROR = 0;

    private static final String TAG_BEGIN_MARK = "[";
    private static final String TAG_END_MARK = "]";
    /**
     * Tag markers look like "[action:jump]" and "[style:textColor]"; each ends at the first "]"
     * after its opening text.
     */
    private static final String TAG_BEGIN_ACTION = TAG_BEGIN_MARK + "action:";
    private static final String TAG_BEGIN_STYLE = TAG_BEGIN_MARK + "style:";

    private Map<Class, String> mViewClassStyleMap;
    private Map<Class, Integer> mViewClassActionMap;

    private SparseIntArray mViewIdActionMap;
    private SparseArray<String> mViewIdStyleMap;

    private int mDefaultAction;
    private String mDefaultViewStyle;
    private String mDefaultViewGroupStyle;

    public ViewStyleMapping() {
        this(ViewAction.NORMAL, null, null);
    }

    public ViewStyleMapping(int defaultAction, String defaultViewGroupStyle,
                            String defaultViewStyle) {
        mDefaultAction = defaultAction;
        mDefaultViewGroupStyle = defaultViewGroupStyle;
        mDefaultViewStyle = defaultViewStyle;
        mViewIdActionMap = new SparseIntArray();
        mViewIdStyleMap = new SparseArray<String>();
        mViewClassActionMap = new HashMap<Class, Integer>();
        mViewClassStyleMap = new HashMap<Class, String>();
    }

    /**
     * 指定Id的View对应的样式动作
     */
    public void setActionByViewId(int action, int... id) {
        // Registering an id again replaces its earlier action, and an explicit null array is
        // ignored. Views with no id report View.NO_ID (-1), so a rule for -1 applies to all of
        // them.
        if (id != null) {
            for (int key : id) {
                mViewIdActionMap.put(key, action);
            }
        }
    }

    /**
     * 指定Id的View对应的Style样式
     */
    public void setStyleByViewId(String style, int... id) {
        if (id != null) {
            for (int key : id) {
                mViewIdStyleMap.put(key, style);
            }
        }
    }

    /**
     * 指定Id的View同时指定样式动作和Style样式
     */
    public void setActionAndStyleByViewId(int action, String style, int... id) {
        if (id != null) {
            for (int key : id) {
                mViewIdActionMap.put(key, action);
                mViewIdStyleMap.put(key, style);
            }
        }
    }

    /**
     * 指定Class的View对应的样式动作
     */
    public void setActionByViewClass(int action, Class... cls) {
        if (cls != null) {
            for (Class key : cls) {
                // Keys are exact classes: a rule for TextView does not match a subclass such as
                // Button, because lookups use view.getClass().
                mViewClassActionMap.put(key, action);
            }
        }
    }

    /**
     * 指定Class的View对应的Style样式
     */
    public void setStyleByViewClass(String style, Class... cls) {
        if (cls != null) {
            for (Class key : cls) {
                mViewClassStyleMap.put(key, style);
            }
        }
    }

    /**
     * 指定Class的View同时指定样式动作和Style样式
     */
    public void setActionAndStyleByViewClass(int action, String style, Class... cls) {
        if (cls != null) {
            for (Class key : cls) {
                mViewClassActionMap.put(key, action);
                mViewClassStyleMap.put(key, style);
            }
        }
    }

    /**
     * 获取view对应的样式动作
     */
    public int getAction(View view) {
        int action;
        if (view == null) {
            // A null view still gets the default action, whereas getStyleName returns null for it.
            action = mDefaultAction;
        } else {
            action = mViewIdActionMap.get(view.getId());
            if (action == ACTION_ERROR) {
                // An id rule wins over the tag and the tag wins over a class rule; a tag naming an
                // unknown action yields ACTION_ERROR and falls through to the class lookup.
                action = getActionByViewTag(view);
                if (action == ACTION_ERROR) {
                    if (mViewClassActionMap.containsKey(view.getClass())) {
                        action = mViewClassActionMap.get(view.getClass());
                    } else {
                        action = mDefaultAction;
                    }
                }
            }
        }
        return action;
    }

    /**
     * 获取view对应的样式名
     */
    public String getStyleName(View view) {
        String viewStyleName;
        if (view == null) {
            viewStyleName = null;
        } else {
            // A null style stored by setStyleByViewId counts as no entry here, so the lookup moves
            // on to the tag.
            viewStyleName = mViewIdStyleMap.get(view.getId());
            if (viewStyleName == null) {
                viewStyleName = getStyleByViewTag(view);
                if (viewStyleName == null) {
                    if (mViewClassStyleMap.containsKey(view.getClass())) {
                        viewStyleName = mViewClassStyleMap.get(view.getClass());
                    } else {
                        // With no rule at all, ViewGroups get mDefaultViewGroupStyle and other
                        // views get mDefaultViewStyle; either may be null, meaning no style.
                        if (view instanceof ViewGroup) {
                            viewStyleName = mDefaultViewGroupStyle;
                        } else {
                            viewStyleName = mDefaultViewStyle;
                        }
                    }
                }
            }
        }
        return viewStyleName;
    }

    private int getActionByViewTag(View view) {
        int action = ACTION_ERROR;
        if (view != null) {
            String strAction = getTagItem(view.getTag(), TAG_BEGIN_ACTION, TAG_END_MARK);
            if (!TextUtils.isEmpty(strAction)) {
                if (ViewAction.STR_NORMAL.equals(strAction)) {
                    action = ViewAction.NORMAL;
                } else if (ViewAction.STR_JUMP.equals(strAction)) {
                    action = ViewAction.JUMP;
                } else if (ViewAction.STR_JUMP_CHILD.equals(strAction)) {
                    action = ViewAction.JUMP_CHILD;
                } else if (ViewAction.STR_IGNORE_CHILD.equals(strAction)) {
                    action = ViewAction.IGNORE_CHILD;
                }
            }
        }
        return action;
    }


    private String getStyleByViewTag(View view) {
        return view == null ? null : getTagItem(view.getTag(), TAG_BEGIN_STYLE, TAG_END_MARK);
    }

    private String getTagItem(Object tags, String begin, String end) {
        String mark;
        if (tags == null) {
            mark = null;
        } else {
            String tag = null;
            try {
                // A tag that is not a String makes the cast throw ClassCastException, which is
                // swallowed, so tag stays null and the result is null.
                tag = (String) tags;
            } catch (Exception e) {

            }
            if (TextUtils.isEmpty(tag)) {
                mark = null;
            } else {
                int b = tag.indexOf(begin);
                if (b < 0) {
                    mark = null;
                } else {
                    // The closing mark is searched from the opening mark onward, so e is either -1
                    // or past b, and e <= b catches a missing "]". For
                    // "[action:jump][style:textColor]" and begin "[style:", b is 13, e is 29 and
                    // the substring from 20 to 29 is "textColor".
                    int e = tag.indexOf(end, b);
                    if (e <= b) {
                        mark = null;
                    } else {
                        mark = tag.substring(b + begin.length(), e);
                        // An empty marker such as "[style:]" is reported as absent rather than as
                        // an empty name.
                        if (TextUtils.isEmpty(mark)) {
                            mark = null;
                        }
                    }
                }
            }
        }
        return mark;
    }
}
