/*
 * Builds the reader's bottom menu dialog: a grid of menu items, a seek bar for reading progress
 * with previous and next buttons, a progress label with a hint, and a settings panel run by
 * ReaderPageSettingHandle. After showProgress the bar spans 0 to 100 * scale, so progress is
 * percent times scale, except in the page format type 2097741929, where progress is a page number.
 * Text updates, button enabling and value commits run in handleMenuMessage, driven by messages on
 * handler3, and they report to the SeekBarListener. The toggle methods switch between the three
 * panels, and cancelling the dialog routes to dismissMenu.
 */
package com.veltadex.reader.view.menu;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.veltadex.ReaderPluginManager;
import com.veltadex.dialog.BaseDialog;
import com.veltadex.reader.controller.ReaderDataProvider;
import com.veltadex.reader.controller.ReaderPageSettingHandle;
import android.support.annotation.NonNull;
import com.veltadex.utils.QRUIUtil;
import com.veltadex.utils.Utility;
import com.veltadex.view.style.ViewStyleManager;

import unnamed.BottomMenuActionClickListener;
import unnamed.BottomMenuAdapter;
import unnamed.BottomMenuClickListener;
import unnamed.BottomMenuNextClickListener;
import unnamed.BottomMenuHandler;
import unnamed.BottomMenuLongClickListener;
import unnamed.BottomMenuNextLongClickListener;
import unnamed.BottomMenuNoOpClickListener;
import unnamed.BottomMenuToggleClickListener;
import unnamed.ProgressSeekBarListener;
import android.content.DialogInterface;
import java.lang.ref.WeakReference;

public class ReaderPageBottomMenu extends BaseDialog {

    /**
     * Static bridges to private fields and methods for code outside the class; the two setters
     * return the value they store.
     */
    public static int getPageCount(ReaderPageBottomMenu menu) {
        return menu.pageCount;
    }

    public static int setSelectedIndex(ReaderPageBottomMenu menu, int index) {
        menu.selectedIndex = index;
        return index;
    }

    public static Handler getHandler(ReaderPageBottomMenu menu) {
        return menu.handler3;
    }

    public static View getNextButton(ReaderPageBottomMenu menu) {
        return menu.nextButton;
    }

    public static SeekBar getSeekBar(ReaderPageBottomMenu menu) {
        return menu.seekBar;
    }

    public static ReaderPageBottomMenu.OnMenuListener getMenuListener(ReaderPageBottomMenu menu) {
        return menu.menuListener;
    }

    public static ReaderPageBottomMenu.SeekBarListener getSeekBarListener(ReaderPageBottomMenu menu) {
        return menu.seekBarListener;
    }

    public static void callRequestTextUpdate(ReaderPageBottomMenu menu) {
        menu.requestTextUpdate();
    }

    public static void callHandleMenuMessage(ReaderPageBottomMenu menu, Message msg) {
        menu.handleMenuMessage(msg);
    }

    public static boolean isCancelled(ReaderPageBottomMenu menu) {
        return menu.cancelled;
    }

    public static boolean callDecreaseProgress(ReaderPageBottomMenu menu, Activity activity) {
        return menu.decreaseProgress(activity);
    }

    public static boolean setCancelled(ReaderPageBottomMenu menu, boolean cancelled) {
        menu.cancelled = cancelled;
        return cancelled;
    }

    public static int getStyleMode(ReaderPageBottomMenu menu) {
        return menu.styleMode;
    }

    public static View getPrevButton(ReaderPageBottomMenu menu) {
        return menu.prevButton;
    }

    public static boolean callDismissMenu(ReaderPageBottomMenu menu) {
        return menu.dismissMenu();
    }

    public static boolean callIncreaseProgress(ReaderPageBottomMenu menu, Activity activity) {
        return menu.increaseProgress(activity);
    }

    public ReaderPageBottomMenu(Activity _context, int _type, ReaderDataProvider readerDataCreator) {
        super(_context, _context, null, ReaderPluginManager.getInstance().getRuntime());

        context = _context;
        type = _type;

        pageCount = readerDataCreator.getReadType();

        // step is 10000 progress units, which is one hundredth of a percent on the 100,000,000
        // range, until setStepSize replaces it.
        stepSize = step;

        // 初始化对话框
        initWithLayout((byte) (FLAG_OUTSIDE_CANCELABLE | FLAG_FULL_WIDTH), -1, 2097348651);

        // 监听Cancel
        ReaderPageBottomMenu.DialogOnClickListener cl = new ReaderPageBottomMenu.DialogOnClickListener(this);
        // Cancelling the dialog goes through DialogOnClickListener to dismissMenu.
        dialog.setOnCancelListener(cl);

        mainPanel = dialog.findViewById(2097610941);
        settingPanel = dialog.findViewById(2097610949);
        settingHandle = new ReaderPageSettingHandle(_context, settingPanel, readerDataCreator);
        backgroundView = dialog.findViewById(2097610940);
        gridView = (GridView) dialog.findViewById(2097610950);
        gridAdapter = new BottomMenuAdapter(this, this.context);
        gridView.setAdapter(gridAdapter);

        seekBar = (SeekBar) dialog.findViewById(2097610948);
        seekBar.setFocusable(false);
        seekBar.setOnSeekBarChangeListener(new ProgressSeekBarListener(this));
        prevButton = dialog.findViewById(2097610917);
        nextButton = dialog.findViewById(2097610918);
        closeButton = dialog.findViewById(2097610943);
        prevButton.setOnClickListener(new BottomMenuClickListener(this, _context));
        prevButton.setOnLongClickListener(new BottomMenuLongClickListener(this, _context));
        nextButton.setOnClickListener(new BottomMenuNextClickListener(this, _context));
        nextButton.setOnLongClickListener(new BottomMenuNextLongClickListener(this, _context));

        closeButton.setOnClickListener(new BottomMenuActionClickListener(this));
        // The close button starts hidden.
        setCloseButtonHidden(true);

        // 进度指示
        progressText = (TextView) dialog.findViewById(2097610945);
        hintText = (TextView) dialog.findViewById(2097610946);

        // menu栏背景层
        RelativeLayout layout = (RelativeLayout) dialog.findViewById(2097610947);
        layout.setClickable(true);
        // Making the bar's background layout clickable, with its own listener, means taps on it
        // are consumed by that view instead of passing to mainPanel beneath.
        layout.setOnClickListener(new BottomMenuNoOpClickListener(this));

        //menu栏
        bottomBar = (LinearLayout) dialog.findViewById(2097610942);
        mainPanel.setClickable(true);
        mainPanel.setOnClickListener(new BottomMenuToggleClickListener(this));
        // With delay 0 the update is queued, so it runs on a later handler turn after construction
        // finishes.
        handler3.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 0);
        setStyleMode(ViewStyleManager.getInstance().getThemeIndex());
    }

    private View mainPanel;
    private View settingPanel;
    private View bottomBar;
    private SeekBar seekBar;

    private GridView gridView;
    private BottomMenuAdapter gridAdapter;

    private View prevButton;
    private View nextButton;
    private View closeButton;

    /**
     * 阅读进度文本
     */
    private TextView progressText;

    /**
     * 进度提示文本
     * */
    private TextView hintText;

    /**
     * -1 means no selection; showProgress and dismissMenu reset it to -1.
     */
    private int selectedIndex = -1;

    /**
     * 进度与数值的换算比例
     */
    private final int scale = 1000000;

    /**
     * 每次前进或后退的步长
     */
    private double stepSize = 0;

    /**
     * 缺省的步长
     */
    private final int step = 10000;

    private final int stepLarge = 1000;

    /**
     * 当前的值
     * */
    private double lastValue = -1;

    private String tag2 = "ReaderBottomMenu";
    /**
     * 是否显示默认的提示文本
     * */
    boolean useDefaultText = false;

    private int styleMode = 0;

    /**
     * 进度文本的格式字符串资源
     */
    private int type;
    private int pageCount;
    private Context context;
    private ReaderPageBottomMenu.OnMenuListener menuListener;
    /**
     * Must be set before a commit message or syncProgressFromListener runs, since those call it
     * without a null check.
     */
    private ReaderPageBottomMenu.SeekBarListener seekBarListener; // 拖动SeekBar的事件回调接口
    private ReaderPageSettingHandle settingHandle;

    private final int MSG_SEEKBAR_COMMITTED = 0x00;

    private final int MSG_UPDATE_PROGRESS = 0x01;
    private final int MSG_DISABLE_PREV = 0x02;
    private final int MSG_DISABLE_NEXT = 0x03;
    private final int MSG_UPDATE_PANEL = 0x04;
    private final int MSG_HIDE_PROGRESS = 0x05;

    /**
     * 最外层容器
     * */
    private View backgroundView;

    private boolean cancelled;

    /**
     * Handled like MSG_UPDATE_PANEL, after mainPanel is first removed from layout.
     */
    private final int TYPE_SIX = 6;

    private Toast toast ;

    /**
     * Created during field initialization, before the constructor body runs, so it is ready for
     * the message the constructor sends.
     */
    private Handler handler3 = new BottomMenuHandler(this);

    /**
     * 初始化菜单项
     */
    public void setupMenuItems(boolean _hasInsert, int _insertPage, String local) {
        // Adds five items in a fixed order, and only item 9 can start checked, from _hasInsert.
        // For the fifth item, local equal to "100081" adds item 15; any other value, null
        // included, adds item 14 with _insertPage formatted as extra text.
        addMenuItem(11, context.getString(2097742063), 2097283106, false);
        addMenuItem(5, context.getString(2097742064), 2097283110, false);

        addMenuItem(9, context.getString(2097742065), 2097283112, _hasInsert);

        addMenuItem(13, context.getString(2097742068), 2097283108, false);
        if ("100081".equals(local)) {
            addMenuItem(15, context.getString(2097742067), 2097283105, false);
        } else {
            addMenuItemWithExtra(14, context.getString(2097742066), 2097283107, false, Utility.formatNumber(_insertPage));
        }
    }

    @NonNull
    public ReaderPageSettingHandle getSettingHandle() {
        return settingHandle;
    }

    /**
     * 切换设置面板
     */
    public int toggleSettingPanel() {
        // Handles three cases. With mainPanel hidden, it shows mainPanel and settings and hides
        // the bottom bar. With settings showing, it hides settings and leaves mainPanel visible.
        // Otherwise it swaps the bottom bar for settings. The returned visibility is VISIBLE when
        // settings ended up open.
        if (mainPanel.getVisibility() != View.VISIBLE) {
            bottomBar.setVisibility(View.INVISIBLE);
            mainPanel.setVisibility(View.VISIBLE);
            settingPanel.setVisibility(View.VISIBLE);
        } else if (settingPanel.getVisibility() == View.VISIBLE) {
            settingPanel.setVisibility(View.INVISIBLE);
        } else {
            bottomBar.setVisibility(View.INVISIBLE);
            settingPanel.setVisibility(View.VISIBLE);
        }
        return settingPanel.getVisibility();
    }

    /**
     * 呼出阅读菜单
     */
    public int toggleBottomBar() {
        // Mirrors toggleSettingPanel for the bottom bar. Each time the bar is shown, a progress
        // text update is queued so the label matches the seek bar.
        if (mainPanel.getVisibility() != View.VISIBLE) {
            settingPanel.setVisibility(View.INVISIBLE);
            mainPanel.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            handler3.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 0);
        } else if (bottomBar.getVisibility() == View.VISIBLE) {
            bottomBar.setVisibility(View.INVISIBLE);
        } else {
            settingPanel.setVisibility(View.INVISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            handler3.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 0);
        }
        return bottomBar.getVisibility();
    }

    /**
     * 隐藏全部
     */
    public void hideAllPanels() {
        settingPanel.setVisibility(View.INVISIBLE);
        bottomBar.setVisibility(View.INVISIBLE);
        mainPanel.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置是否隐藏关闭按钮
     */
    public void setCloseButtonHidden(boolean b) {
        // Visibility is set only when it changes, and a missing close button is ignored.
        if (closeButton != null) {
            if (b) {
                if (closeButton.getVisibility() != View.GONE) {
                    closeButton.setVisibility(View.GONE);
                }
            } else {
                if (closeButton.getVisibility() != View.VISIBLE) {
                    closeButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Returns false only when the bar is already at max; the text update is queued either way.
     * Outside page mode the step is clamped: with max 100,000,000, progress 99,995,000 and step
     * 10,000, the bar goes to max. In page mode the step is added as is, and SeekBar.setProgress
     * limits it to max.
     */
    private boolean increaseProgress(final Activity _context) {
        boolean b = false;

        int p = seekBar.getProgress();
        if (p < seekBar.getMax()) {
            // 2097741929：按页码显示的格式资源
            if (type != 2097741929) {
                if (seekBar.getProgress() < seekBar.getMax() - stepSize) {
                    seekBar.setProgress((int) (seekBar.getProgress() + stepSize));
                } else {
                    seekBar.setProgress(seekBar.getMax());
                }
            } else {
                seekBar.setProgress((int) (seekBar.getProgress() + stepSize));
            }
            seekBar.postInvalidate();
            b = true;
        }
        requestTextUpdate();
        return b;
    }

    /**
     * Returns false only at progress 0. When progress is not above the step, percent mode drops it
     * to 0 (progress 5,000 with step 10,000 becomes 0). Page mode leaves it where it is but still
     * returns true.
     */
    private boolean decreaseProgress(final Activity _context) {
        boolean b = false;

        int p = seekBar.getProgress();
        if (p != 0) {
            if (seekBar.getProgress() > stepSize) {
                seekBar.setProgress((int) (seekBar.getProgress() - stepSize));
            } else {
                if (type != 2097741929) {
                    seekBar.setProgress(0);
                }
            }
            seekBar.postInvalidate();
            b = true;
        }
        requestTextUpdate();
        return b;
    }

    /**
     * 设置监听器
     */
    public void setMenuListener(ReaderPageBottomMenu.OnMenuListener l) {
        menuListener = l;
    }
    /**
     * 添加菜单选项
     */
    public boolean addMenuItem(int menuId, String name, int nIcon, boolean checked) {
        // Returns false when the adapter is missing, otherwise the result of the adapter's
        // addItem. The icon id is turned into a drawable first, and a plain item passes an empty
        // extra string.
        if (gridAdapter != null) {
            return gridAdapter.addItem(menuId, name, context.getResources().getDrawable(nIcon), checked, "");
        } else {
            return false;
        }
    }
    public boolean addMenuItemWithExtra(int menuId, String name, int nIcon, boolean checked, String extra) {
        if (gridAdapter != null) {
            return gridAdapter.addItem(menuId, name, context.getResources().getDrawable(nIcon), checked, extra);
        } else {
            return false;
        }
    }

    /**
     * 更新某项
     */
    public void updateMenuItem(int menuId, String name, int nIcon, boolean checked) {
        if (gridAdapter != null) {
            gridAdapter.updateItem(menuId, name, context.getResources().getDrawable(nIcon), checked, "");
        }
    }

    /**
     * 更新某项
     */
    public void updateMenuItemWithExtra(int menuId, String name, int nIcon, boolean checked, String extra) {
        if (gridAdapter != null) {
            gridAdapter.updateItem(menuId, name, context.getResources().getDrawable(nIcon), checked, extra);
        }
    }

    /**
     * 设置某项是否高亮
     */
    public void setMenuItemEnabled(int id, boolean enabled) {
        if (gridAdapter != null) {
            gridAdapter.setItemHighlight(id, enabled);
        }
    }

    /**
     * 更新某项的提示文本
     */
    public void setMenuItemText(int id, String text) {
        if (gridAdapter != null) {
            gridAdapter.setItemTip(id, text);
        }
    }
    /**
     * 更新某项的选中状态
     */
    public void setMenuItemVisible(int id, boolean visible) {
        if (gridAdapter != null) {
            gridAdapter.setItemChecked(id, visible);
        }
    }

    /**
     * 显示进度，percent为百分比
     */
    public void showProgress(double percent) {
        // Pending MSG_HIDE_PROGRESS messages are dropped, and one is sent at once.
        if (handler3.hasMessages(MSG_HIDE_PROGRESS)) {
            handler3.removeMessages(MSG_HIDE_PROGRESS);
        }
        handler3.sendEmptyMessage(MSG_HIDE_PROGRESS);

        // Max is set before progress because setProgress clamps to the current max. percent is
        // read on 0 to 100: 37.5 gives progress 37,500,000 and lastValue 0.375.
        seekBar.setMax(scale * 100);
        seekBar.setProgress(valueToProgress(percent));
        lastValue = progressToValue(seekBar.getProgress()) / 100;
        dialog.show();
        selectedIndex = -1;
        updateButtonStates();
        // Set last, so the next MSG_UPDATE_PROGRESS shows the listener's default text.
        useDefaultText = true;
    }

    /**
     * 设置总的刻度
     */
    public void setStepSize(int _step) {
        // Zero is ignored, which avoids dividing by it. The full range is split into _step parts
        // by integer division: _step 200 gives 100,000,000 / 200 = 500,000 units (half a percent
        // per step), and _step 3 gives 33,333,333.
        if (_step != 0) {
            stepSize = 100 * scale / _step;
        }
    }

    public void syncProgressFromListener() {
        // getCurrentValue must not return null, because it is unboxed. Its fraction is turned into
        // percent: 0.42 becomes progress 42,000,000 and lastValue 0.42. The queued update runs
        // later on the handler, so when this runs on the handler's thread it sees the new progress
        // and the useDefaultText set below.
        Double current = seekBarListener.getCurrentValue();
        requestTextUpdate();
        seekBar.setProgress(valueToProgress(current.doubleValue() * 100));
        lastValue = progressToValue(seekBar.getProgress()) / 100;
        updateButtonStates();
        useDefaultText = true;
    }

    public void onPanelStateChanged(boolean isActive, boolean fromUser) {

    }

    /**
     * The isShowing check matters because this also runs from the dialog's own cancel listener.
     * This method always returns true.
     */
    private boolean dismissMenu() {

        // 隐藏全部面板
        hideAllPanels();

        // 关闭对话框
        if (dialog.isShowing()) {
            dialog.cancel();
        }

        // 关闭toast
        if (toast != null) {
            toast.cancel();
        }

        // 重置选中项
        selectedIndex = -1;

        return true;
    }

    public void setSeekBarListener(ReaderPageBottomMenu.SeekBarListener l) {
        seekBarListener = l;
    }

    /**
     * Converts progress to percent: 25,000,000 gives 25.0.
     */
    private final double progressToValue(int p) {
        return ((double) p) / scale;
    }

    /**
     * Converts percent to progress, truncating toward zero: 12.3456789 gives 12,345,678.
     */
    private final int valueToProgress(double f) {
        return (int) ((double) (f * scale));
    }

    private final void requestTextUpdate() {
        // Clearing the flag makes the queued update show formatValue's text for the current
        // position.
        useDefaultText = false;
        handler3.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 0);
    }

    private void updateButtonStates() {
        // Both buttons are enabled first, then at most one is disabled. Next is disabled at max;
        // otherwise prev is disabled at the start, which is progress 0 outside page mode and
        // progress 1 or less in page mode.
        synchronized (seekBar) {
            prevButton.setEnabled(true);
            nextButton.setEnabled(true);

            if (seekBar.getMax() == seekBar.getProgress()) {
                nextButton.setEnabled(false);
            } else if ((seekBar.getProgress() == 0 && type != 2097741929) ||
                    ((type == 2097741929 && 1 == Math.max(seekBar.getProgress(), 1)))) {
                prevButton.setEnabled(false);
            }
        }
    }

    private void handleMenuMessage(Message msg) {
        switch (msg.what) {

            // Outside page mode the committed value is a fraction, so progress 50,000,000 gives
            // 0.5. In page mode it is the progress itself, at least 1. The listener fires only
            // when the value differs from lastValue, so repeated commits at one position fire
            // once.
            case MSG_SEEKBAR_COMMITTED: {
                double d = 0;
                if (type == 2097741929) {
                    d = Math.max(seekBar.getProgress(), 1);
                } else {
                    d = progressToValue(seekBar.getProgress()) / 100;
                }
                if (lastValue != d) {
                    lastValue = d;
                    seekBarListener.onValueCommitted(d);
                }
            }
            break;

            case MSG_UPDATE_PROGRESS: {

                // 计算百分比
                double d = progressToValue(seekBar.getProgress());
                double ld = d;
                String PageStr = context.getResources().getString(type);
                String text = null;
                // ld keeps the percent for the label. d becomes the hint's input: a fraction
                // outside page mode, or the page number, with the bar max as the total, in page
                // mode.
                if (type != 2097741929) {
                    d /= 100.0;
                    text = String.format(PageStr, ld);
                } else {
                    d = Math.max(seekBar.getProgress(), 1);
                    text = String.format(PageStr, (int) d, seekBar.getMax());
                }
                String hint = "";
                if (seekBarListener != null) {
                    if (useDefaultText) {
                        hint = seekBarListener.getDefaultText();
                    } else {
                        hint = seekBarListener.formatValue(d);
                    }
                }
                if (hint != null && hint.length() > 0) {

                    float wordsWidth = hintText.getPaint().measureText(hint);
                    float progressWidth = progressText.getPaint().measureText(text);

                    int screenWidth = QRUIUtil.getScreenWidth(getHostContext());
                    // The hint's right margin is the screen width minus 82 dp, the progress text,
                    // half the hint and half the screen, and it is never below 0. On a 1080 px
                    // screen where 82 dp is 246 px, a 100 px label and a 100 px hint give 1080 -
                    // 246 - 100 - 50 - 540 = 144.
                    float margin = screenWidth - QRUIUtil.dip2px(getHostContext(), 82f) - progressWidth - wordsWidth / 2 - screenWidth / 2;
                    int finalMargin = margin > 0 ? (int) margin : 0;

                    LinearLayout.LayoutParams hintParams = (LinearLayout.LayoutParams) hintText.getLayoutParams();
                    hintParams.rightMargin = finalMargin;
                    hintText.setLayoutParams(hintParams);

                    hintText.setVisibility(View.VISIBLE);
                } else {
                    hintText.setVisibility(View.GONE);
                }
                hintText.setText(hint);
                progressText.setText(text);

                // Each update restarts the 2500 ms MSG_HIDE_PROGRESS timer, so it fires only after
                // updates stop.
                if (handler3.hasMessages(MSG_HIDE_PROGRESS))
                    handler3.removeMessages(MSG_HIDE_PROGRESS);
                handler3.sendEmptyMessageDelayed(MSG_HIDE_PROGRESS, 2500);
            }
            break;

            case MSG_DISABLE_PREV:
                prevButton.setEnabled(false);
                break;

            case MSG_DISABLE_NEXT:
                nextButton.setEnabled(false);
                break;

            case TYPE_SIX:
                mainPanel.setVisibility(View.GONE);
                // 继续执行按钮状态的更新
            case MSG_UPDATE_PANEL:
                updateButtonStates();
                break;

            default:
                break;
        }
    }

    /**
     * Only backgroundView is restyled; getStyleMode reads the stored value.
     */
    public void setStyleMode(int style) {
        styleMode = style;
        ViewStyleManager.getInstance().applyStyle(backgroundView, styleMode);
    }

    /**
     * 对话框取消时关闭菜单
     */
    public static class DialogOnClickListener implements DialogInterface.OnCancelListener {

        /**
         * Held weakly because the dialog holds this cancel listener, so it does not keep the menu
         * reachable; once the menu has been collected, cancel does nothing.
         */
        WeakReference<ReaderPageBottomMenu> menuRef = null;

        DialogOnClickListener(ReaderPageBottomMenu dialog) {
            menuRef = new WeakReference<ReaderPageBottomMenu>(dialog);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            if (menuRef.get() != null) {
                ReaderPageBottomMenu.callDismissMenu(menuRef.get());
            }
        }
    }

    /**
     * 接口：底部菜单点击回调接口
     */
    public interface OnMenuListener {
        /**
         * No code in this class calls it; the stored listener is only handed out through
         * getMenuListener.
         */
        public boolean onMenuItemClick(int menuId);
    }

    /**
     * SeekBar监听器
     */
    public interface SeekBarListener {
        public void onTrackingStart();

        /**
         * Receives a fraction outside page mode and a page number in page mode, the same kinds of
         * value that onValueCommitted gets.
         */
        public String formatValue(double d);

        public void onValueCommitted(double value);

        public void onDismiss();

        public void onTrackingStop();

        /**
         * Must return a fraction from 0 to 1, not a percent, and never null.
         */
        public Double getCurrentValue();

        public String getDefaultText();
    }
}
