/*
 * Walks a view tree and styles each view according to a ViewStyleMapping, which gives an action
 * code and style name per view, and a ViewStyleSheet, which supplies the style items. The action
 * decides whether the view is styled and whether its children are visited. Mapping and sheet are
 * kept as fields, so each changeStyle overload that takes them replaces them, and
 * changeStyle(View) reuses the last ones.
 */
package com.veltadex.view.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewStyleEngine {
    /**
     * Used as the depth to style the root alone without visiting its children.
     */
    public static final int NOT_TRAVERSAL_VIEW_TREE = -1;

    private ViewStyleMapping mViewStyleMapping;
    private ViewStyleSheet mViewStyleSheet;

    public ViewStyleEngine(){
        this(null, null);
    }

    public ViewStyleEngine(ViewStyleMapping pViewStyleMapping, ViewStyleSheet pViewStyleSheet) {
        mViewStyleMapping = pViewStyleMapping;
        mViewStyleSheet = pViewStyleSheet;
    }

    public void changeStyle(View pRootView) {
        changeStyle(pRootView, mViewStyleMapping, mViewStyleSheet);
    }

    /**
     * Replaces the stored mapping and sheet with a one-view setup that applies the named style
     * object to the root with action 1, so a later changeStyle(View) repeats this single-view
     * styling.
     */
    public void changeStyle(View pRootView, String pStyleName, Object pStyleObj) {
        if(null == pRootView ||
                null == pStyleName ||
                null == pStyleObj) {
            return;
        }
        mViewStyleSheet = new ViewStyleSheet();
        mViewStyleSheet.setStyleSheet(pStyleName, pStyleObj);
        mViewStyleSheet.startRendering();

        mViewStyleMapping = new ViewStyleMapping();
        mViewStyleMapping.setActionByViewId(1, pRootView.getId());
        mViewStyleMapping.setStyleByViewId(pStyleName, pRootView.getId());

        changeStyle(pRootView, NOT_TRAVERSAL_VIEW_TREE);
    }

    /**
     * Keeps the mapping and sheet for later changeStyle(View) calls, then walks the whole tree
     * from depth 0.
     */
    public void changeStyle(View pRootView, ViewStyleMapping pViewStyleMapping, ViewStyleSheet pViewStyleSheet) {
        if(null == pRootView ||
                null == pViewStyleMapping ||
                null == pViewStyleSheet) {
            return;
        }
        mViewStyleMapping = pViewStyleMapping;
        mViewStyleSheet = pViewStyleSheet;
        mViewStyleSheet.startRendering();

        changeStyle(pRootView, 0);
    }

    /**
     * An action code not listed leaves goOnDeeper true, so that view is not styled but its
     * children are still visited.
     */
    private void changeStyle(View pRootView, int pIteratorLayer) {
        if(null != pRootView) {
            boolean goOnDeeper = true;

            // 按映射的动作渲染，返回值决定是否继续遍历子View
            switch (mViewStyleMapping.getAction(pRootView)){
                case 1:
                    goOnDeeper = actionNormal(pRootView);
                    break;
                case 2:
                    goOnDeeper = actionJump(pRootView);
                    break;
                case 4:
                    goOnDeeper = actionJumpChild(pRootView);
                    break;
                case 5:
                    goOnDeeper = actionIgnoreChild(pRootView);
                    break;
            }

            if(NOT_TRAVERSAL_VIEW_TREE != pIteratorLayer && goOnDeeper &&
                    pRootView instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) pRootView;
                int countChild = vg.getChildCount();
                for(int i = 0; i < countChild; ++i) {
                    changeStyle(vg.getChildAt(i), pIteratorLayer + 1);
                }
            }
        }
    }
    /**
     * A false result from onChangeStyle calls onChangeFailed, and any exception is caught so the
     * walk goes on with the other views; descent is always allowed.
     */
    private boolean actionNormal(View pView) {
        ViewStyleSheet.StyleItem si = mViewStyleSheet.getStyleItem(mViewStyleMapping.getStyleName(pView));
        if(null != si && null != si.mStyleObj) {
            try {
                if(!si.onChangeStyle(pView, si.mStyleObj)) {
                    si.onChangeFailed(pView, si.mStyleObj);
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
        return true;
    }
    /**
     * Skips styling this view but still visits its children.
     */
    private boolean actionJump(View pView) {
        return true;
    }
    /**
     * Skips this view and its whole subtree.
     */
    private boolean actionJumpChild(View pView) {
        return false;
    }
    /**
     * Styles this view but stops descent into its children.
     */
    private boolean actionIgnoreChild(View pView) {
        actionNormal(pView);
        return false;
    }
}
