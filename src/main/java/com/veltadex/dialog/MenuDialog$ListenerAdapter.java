package com.veltadex.dialog;

import android.os.Bundle;

import com.veltadex.view.linearmenu.LinearBaseMenu$OnLinearMenuListener;

/**
 * Passes MenuDialog clicks on to a linear menu listener. Data that is not a Bundle, null included,
 * arrives as null.
 */
public class MenuDialog$ListenerAdapter implements MenuDialog$OnMenuItemClicked 
{
	private LinearBaseMenu$OnLinearMenuListener listener;
	
    public MenuDialog$ListenerAdapter(LinearBaseMenu$OnLinearMenuListener listener)
	{
		this.listener = listener;
	}

	@Override
    public void onMenuItemClicked(int itemId, Object data)
    {
        if (data instanceof Bundle)
        {
            listener.onMenuItemClick(itemId, (Bundle)data);
        }
        else
        {
        	listener.onMenuItemClick(itemId, null);
        }
    }

}
