/*
 * Builds the reader's top toolbar dialog from a fixed layout and wires the back text, the three
 * buttons, the more button and the panel to listener objects that each receive this dialog. When
 * the platform reports immersive support, the constructor creates a SystemBarCompact on the host
 * activity; show, cancel and applyStyle then set its visibility, color and dark mode. The more
 * button's red dot and a click counter kept in SharedPreferences are updated by markMoreClicked,
 * which outside code reaches through notifyMoreClicked. Callers register a
 * ReadPageTopActionBarListener, which is handed out through getActionBarListener.
 */
package com.veltadex.reader.view.menu;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltadex.ReaderPluginManager;
import com.veltadex.dialog.BaseDialog;
import com.veltadex.utils.QRUIUtil;
import com.veltadex.utils.SysUtil;
import com.veltadex.view.style.ViewStyleConfig;
import com.veltadex.view.style.ViewStyleManager;
import com.tencent.mobileqq.pluginsdk.BasePluginActivity;
import com.tencent.widget.immersive.ImmersiveUtils;
import com.tencent.widget.immersive.SystemBarCompact;

import unnamed.TopDialogActionClickListener;
import unnamed.TopDialogCollapseClickListener;
import unnamed.TopDialogCloseClickListener;
import unnamed.TopDialogHideClickListener;
import unnamed.TopDialogLayoutListener;
import unnamed.TopDialogMoreClickListener;
import unnamed.TopDialogItemClickListener;

public class ReadPageTopDialog extends BaseDialog {


    /**
     * 阅读页顶部栏的按钮回调
     */
    private ReadPageTopDialog.ReadPageTopActionBarListener actionBarListener;

    /**
     * 顶部工具条
     */
    private View container;
    private View titleBar;
    private TextView backText;

    /**
     * 更多按钮的红点，点击更多按钮后隐藏，并累计点击次数
     */
    private ImageView redDot;

    /**
     * 阅读页顶部的按钮
     * */
    private Button firstButton;
    private Button secondButton;
    private Button thirdButton;

    /**
     * 阅读页顶部的图标
     */
    private ImageView toolIcon;
    private ImageView thirdIcon;

    private View panel;
    /**
     * Loaded on the first animated hidePanel call and reused on every later one.
     */
    private Animation panelAnimation;

    /**
     * The Activity passed to the constructor; applyStyle casts it back to Activity to reach its
     * window.
     */
    private Context context;

    /**
     * Stays null when immersive mode is not supported, and every use checks for that.
     */
    protected SystemBarCompact systemBar;

    /**
     * These static accessors expose private fields, and markMoreClicked, to code outside the class
     * that holds a dialog instance.
     */
    public static View getContainer(ReadPageTopDialog dialog) {
        return dialog.container;
    }

    public static ImageView getToolIcon(ReadPageTopDialog dialog) {
        return dialog.toolIcon;
    }

    public static ReadPageTopDialog.ReadPageTopActionBarListener getActionBarListener(ReadPageTopDialog dialog) {
        return dialog.actionBarListener;
    }

    public static void notifyMoreClicked(ReadPageTopDialog dialog) {
        dialog.markMoreClicked();
    }

    public static ImageView getThirdIcon(ReadPageTopDialog dialog) {
        return dialog.thirdIcon;
    }

    /**
     * 隐藏更多按钮的红点，并记录一次点击
     */
    private void markMoreClicked() {
        if (redDot != null) {
            redDot.setVisibility(View.GONE);
        }
        // Mode 0 is Context.MODE_PRIVATE. The count is read, incremented and written back, so the
        // first click stores 1 and the second stores 2; commit writes synchronously on the calling
        // thread.
        SharedPreferences sp = context.getSharedPreferences("more_opt_redtouch", 0);
        sp.edit().putInt("key_more_opt_clicked", sp.getInt("key_more_opt_clicked", 0) + 1)
                .commit();
    }

    /**
     * 构造函数
     */
    public ReadPageTopDialog(Activity _context) {
        super(_context, _context, null, ReaderPluginManager.getInstance().getRuntime());
        context = _context;

        // 初始化对话框
        initWithLayout((byte) (FLAG_OUTSIDE_CANCELABLE | FLAG_FULL_WIDTH), 6, 2097348684);

        container = dialog.findViewById(2097611143);
        titleBar = dialog.findViewById(2097611144);

        // more按钮的红点
        redDot = (ImageView) dialog.findViewById(2097610985);
        // The red dot and both title icons start hidden; markMoreClicked, showToolIcon and
        // setThirdIconVisible change them later.
        redDot.setVisibility(View.GONE);

        // 阅读页，顶部Title的图标
        toolIcon = (ImageView) dialog.findViewById(2097611148);
        thirdIcon = (ImageView) dialog.findViewById(2097611150);
        toolIcon.setVisibility(View.GONE);
        thirdIcon.setVisibility(View.GONE);

        // 阅读页，顶部Title的返回按钮
        backText = (TextView) dialog.findViewById(2097611145);
        backText.setOnClickListener(new TopDialogCloseClickListener(this));

        firstButton = (Button) dialog.findViewById(2097611151);
        firstButton.setOnClickListener(new TopDialogItemClickListener(this));
        secondButton = (Button) dialog.findViewById(2097611147);
        secondButton.setOnClickListener(new TopDialogHideClickListener(this));
        thirdButton = (Button) dialog.findViewById(2097611149);
        thirdButton.setOnClickListener(new TopDialogCollapseClickListener(this));

        Button top_more = (Button) dialog.findViewById(2097611146);
        top_more.setOnClickListener(new TopDialogMoreClickListener(this));
        panel = dialog.findViewById(2097611152);
        panel.setOnClickListener(new TopDialogActionClickListener(this));

        // 监听布局变化
        container.getViewTreeObserver().addOnGlobalLayoutListener(new TopDialogLayoutListener(this));

        // 开启沉浸式
        if (systemBar == null && ImmersiveUtils.isSupporImmersive() == 1) {
            // This runs only when isSupporImmersive returns 1. The activity window gets a
            // translucent status bar, and the SystemBarCompact is built on getOutActivity, so the
            // passed Activity must be a BasePluginActivity or the cast throws.
            _context.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            systemBar = new SystemBarCompact(((BasePluginActivity) _context).getOutActivity(), true, 0xff000000);
            systemBar.init();
        }
        // This runs after the system bar is created, so the initial theme also sets the status bar
        // color and dark mode.
        applyStyle(ViewStyleManager.getInstance().getThemeIndex());
    }

    /**
     * 设置监听器
     */
    public void setActionBarListener(ReadPageTopDialog.ReadPageTopActionBarListener l) {
        actionBarListener = l;
    }

    @Override
    public void show() {
        // The status bar is shown after the dialog shows; cancel hides it again. Both skip this
        // step when immersive mode was not set up.
        super.show();
        if (systemBar != null) {
            systemBar.setgetStatusBarVisible(true, 0);
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        if(systemBar != null){
            systemBar.setgetStatusBarVisible(false,0);
        }
    }

    /**
     * 应用样式
     */
    public void applyStyle(int style) {
        // The container is restyled on every call, while the status bar is updated only when a
        // systemBar exists.
        ViewStyleManager.getInstance().applyStyle(container, style);
        // 状态栏颜色
        if (systemBar != null) {
            style = ViewStyleConfig.normalizeStyle(style);
            int color = ViewStyleConfig.getStatusBarColor(style);
            systemBar.setStatusBarColor(color);

            // After normalizing, styles -1, 3, 4 and 7 turn dark status bar mode off, both on the
            // SystemBarCompact and on the activity window. Any other style, for example 0, turns
            // it on.
            switch (style) {
                case -1:
                case 3:
                case 4:
                case 7:
                    systemBar.setStatusBarDarkMode(false);
                    QRUIUtil.setStatusBarDarkMode(false, ((Activity) context).getWindow());
                    break;

                default:
                    systemBar.setStatusBarDarkMode(true);
                    QRUIUtil.setStatusBarDarkMode(true, ((Activity) context).getWindow());
                    break;
            }
        }
    }

    /**
     * 显示动画菜单
     */
    public void showPanel(boolean anim) {
        if (panel != null) {
            panel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏动画菜单
     * @param anim true 有动画，false 没有动画
     */
    public void hidePanel(boolean anim) {
        if (panel != null) {
            // The panel is made invisible first; with anim true the cached animation is then
            // started on it, and with anim false it simply disappears.
            panel.setVisibility(View.INVISIBLE);
            if (anim) {
                if (panelAnimation == null) {
                    panelAnimation = AnimationUtils.loadAnimation(context, 2097414148);
                }
                panel.startAnimation(panelAnimation);
            }
        }
    }

    /**
     * 显示工具图标
     */
    public void showToolIcon() {
        if (toolIcon != null) {
            toolIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏工具图标
     */
    public void hideToolIcon() {
        if (toolIcon != null) {
            toolIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 设置第三个图标的可见性
     */
    public void setThirdIconVisible(boolean vis) {
        if (thirdIcon != null) {
            // Uses GONE rather than INVISIBLE, so the hidden icon takes no room in the title bar.
            thirdIcon.setVisibility(vis ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 状态栏沉浸适配：为标题栏和对话框加上状态栏高度
     */
    public void applyStatusBarInset() {
        // Adds the status bar height to the title bar's height and top padding, and to the
        // container's height. The additions stack, so call this only once: with a 75 px status
        // bar, a 144 px title bar becomes 219 px, and a second call would make it 294 px. The
        // title bar's params must be RelativeLayout.LayoutParams or the cast fails.
        final int statusBarHeight = SysUtil.getStatusBarHeight(context);

        // title
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
        params.height += statusBarHeight;
        titleBar.setLayoutParams(params);
        titleBar.setPadding(0, statusBarHeight, 0, 0);

        // dialog
        ViewGroup.LayoutParams dialogParams = container.getLayoutParams();
        dialogParams.height += statusBarHeight;
        container.setLayoutParams(dialogParams);
    }

    /**
     * 阅读页按钮的回调接口
     */
    public interface ReadPageTopActionBarListener {
        /**
         * Nothing in this class calls it; the stored listener is only handed out through
         * getActionBarListener.
         */
        void onAction(int id, View v);
    }
}
