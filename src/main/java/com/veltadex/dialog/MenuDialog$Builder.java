package com.veltadex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Every setter writes straight into the one MenuDialog made in the constructor, so create returns
 * that same instance each time.
 */
public class MenuDialog$Builder
{
    private Context context;
    private MenuDialog dialog;
    
    public MenuDialog$Builder(Context context)
    {
        this.context = context;
        dialog = new MenuDialog(context, 2097807373);
    }
    
    /**
     * This builder offers no way to set a view. Without a non-negative id here, the dialog shows
     * no content.
     */
    public MenuDialog$Builder setLayoutResId(int layoutId)
    {
        dialog.layoutResId = layoutId;            
        return this;
    }
    
    public MenuDialog$Builder addItem(int itemId, String title, Object data)
    {
        dialog.addItem(itemId, title, data);
        return this;
    }
    
    public MenuDialog$Builder setMenuFlags(int flags)
    {
        // Replaces any earlier flags rather than adding to them.
        dialog.menuFlags = flags;
        return this;
    }
    
    public MenuDialog$Builder setOnMenuItemClickedListener(MenuDialog$OnMenuItemClicked listener)
    {
        dialog.setOnMenuItemClickedListener(listener);
        return this;
    }
    
    public MenuDialog$Builder setOnCancelListener(final DialogInterface.OnCancelListener listener)
    {
        dialog.setOnCancelListener(listener);
        return this;
    }
    
    public Dialog create()
    {
        return dialog;
    }
    
}
