/*
 * Bottom-anchored list menu dialog. addItem appends entries to the adapter's item list, and the
 * adapter reads the click listener through the static accessor to report an item's id and data.
 * Builder creates the dialog at once and each setter changes that instance. The layout id and
 * flags must therefore be set before the dialog is first shown, because onCreate reads them then.
 * ListenerAdapter turns these clicks into LinearBaseMenu callbacks.
 */
package com.veltadex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import unnamed.MenuDialogAdapter;
import android.content.DialogInterface;
import com.veltadex.view.linearmenu.LinearBaseMenu;

public class MenuDialog extends Dialog
{
    /**
     * Stays null if onCreate returns early because neither a layout id nor a view was given.
     */
    private ListView listView;
    private MenuDialogAdapter adapter = new MenuDialogAdapter(this);
    private MenuDialog.OnMenuItemClicked menuItemClickedListener;
    
    /**
     * The negative default means no layout. onCreate needs this set to a non-negative id, or view
     * to be non-null, before it builds any content.
     */
    int layoutResId = -1001;
    View view;
    /**
     * Bit set read by hasFeature: 1 stretches the width to the display, 2 allows cancelling with
     * the back key, and 4 cancels on an outside touch. For example, 6 gives back-key and
     * outside-touch cancel but leaves the width unchanged.
     */
    int menuFlags = 0;
    
    /** 供列表适配器读取点击监听 */
    public static MenuDialog.OnMenuItemClicked getMenuItemClickedListener(MenuDialog dialog)
    {
        return dialog.menuItemClickedListener;
    }
    
    public MenuDialog(Context context, int theme)
    {
        super(context, theme);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // With no content source the dialog skips content, list and window setup entirely.
        if (layoutResId < 0 && view == null)
        {
            return;
        }
        
        // A supplied view takes precedence over the layout id when both are set.
        if (view == null)
        {
            setContentView(layoutResId);
        }
        else 
        {
            setContentView(view);
        }
        
        // The list is looked up in whichever content was set, so that content must hold a ListView
        // with this id or the next line throws.
        listView = (ListView)findViewById(2097610930);
        listView.setAdapter(adapter);
        
        final WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        
        // Features run after the gravity is put on wlp and before wlp is written back, so the
        // final setAttributes carries the bottom gravity.
        applyFeatures();
        getWindow().setAttributes(wlp);
    }
    
    /** 添加一个项目 */
    public MenuDialog addItem(int id, String title, Object data)
    {
        // Entries are only appended, so duplicate ids are kept. The method returns this so calls
        // can be chained.
        adapter.items.add(new MenuDialog.MenuItem(id, title, data));
        return this;
    }

    /** 设置点击事件 */
    public void setOnMenuItemClickedListener(MenuDialog.OnMenuItemClicked listener)
    {
        this.menuItemClickedListener = listener;
    }
    
    /** 应用menuFlags中设置的特征 */
    private void applyFeatures()
    {
        // Cancelability is always set explicitly, so without bit 2 the back key never cancels the
        // dialog.
        if (hasFeature(2))
        {
            setCancelable(true);    // 可以通过后退键取消
        }
        else
        {
            setCancelable(false);
        }
        
        if (hasFeature(1))
        {
            // 宽度铺满屏幕
            WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
            final WindowManager.LayoutParams wlp = getWindow().getAttributes();
            // Uses the display's pixel width, read each time onCreate runs.
            wlp.width = wm.getDefaultDisplay().getWidth();
            
            getWindow().setAttributes(wlp);
        }
        
        // Without bit 4 the outside-touch setting is left as it was, not turned off.
        if (hasFeature(4))
        {
            setCanceledOnTouchOutside(true);  // 点击外部取消
        }
    }
    
    private boolean hasFeature(int feature)
    {
       // Every bit of feature must be present. The byte cast keeps only the low eight bits of
       // menuFlags, so a value such as 0x101 is tested as 0x01.
       return (((byte)(menuFlags | 0x00)) & feature) == feature;
    }

    /**
     * Holds one dialog created in the constructor. Every setter changes that instance, and create
     * returns it unchanged, so repeated create calls return the same dialog.
     */
    public static class Builder
    {
        private Context context;
        private MenuDialog dialog;

        public Builder(Context context)
        {
            this.context = context;
            // Created here with a fixed theme. Later setters only change fields, which onCreate
            // reads when the dialog is shown.
            dialog = new MenuDialog(context, 2097807373);
        }

        public Builder setLayoutResId(int layoutId)
        {
            dialog.layoutResId = layoutId;            
            return this;
        }

        public Builder addItem(int itemId, String title, Object data)
        {
            dialog.addItem(itemId, title, data);
            return this;
        }

        public Builder setMenuFlags(int flags)
        {
            dialog.menuFlags = flags;
            return this;
        }

        public Builder setOnMenuItemClickedListener(MenuDialog.OnMenuItemClicked listener)
        {
            dialog.setOnMenuItemClickedListener(listener);
            return this;
        }

        public Builder setOnCancelListener(final DialogInterface.OnCancelListener listener)
        {
            dialog.setOnCancelListener(listener);
            return this;
        }

        public Dialog create()
        {
            return dialog;
        }

    }

    /**
     * Forwards data only when it is a Bundle. Any other data, including null, reaches the
     * LinearBaseMenu listener as null.
     */
    public static class ListenerAdapter implements MenuDialog.OnMenuItemClicked 
    {
        private LinearBaseMenu.OnLinearMenuListener listener;

        public ListenerAdapter(LinearBaseMenu.OnLinearMenuListener listener)
        {
            this.listener = listener;
        }

        @Override
        public void onMenuItemClicked(int itemId, Object data)
        {
            if (data instanceof Bundle)
            {
                listener.onMenuItemSelected(itemId, (Bundle)data);
            }
            else
            {
                listener.onMenuItemSelected(itemId, null);
            }
        }

    }

    /**
     * Plain mutable holder for one entry, created by addItem.
     */
    public static class MenuItem
    {
        public int id;              // 编号 
        public String title;        // 标题
        public Object data;         // 扩展数据或类型标识 

        public MenuItem(int id, String title, Object data)
        {
            this.id = id;
            this.title = title;
            this.data = data;
        }
    }

    public interface OnMenuItemClicked
    {
        /**	项目被点击 */
        void onMenuItemClicked(int itemId, Object data);
    }
}
