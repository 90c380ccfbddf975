/*
 * Shows a BaseDialog layout that holds a ListView, with the item click handler wired at
 * construction; callers then supply an adapter and may set or hide texts. Construction throws an
 * Exception when the context is null, the id is negative or setup fails.
 */
package com.veltadex.view;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 用于显示ListView的对话框
 */
public class ListDialog extends BaseDialog {
    private ListView mListView; // 列表
	
    public ListDialog(Activity context, int id, int layoutId, int listId, 
    		int firstTextId, AdapterView.OnItemClickListener itemClickListener,
    		View.OnClickListener cancelListener) throws Exception{
    	if(context == null || id < 0)
    		throw new Exception("error when create ListDialog");
    	try{
			if (mDialog == null) {
				initDialog(context, null, layoutId, id, true);
				mListView = (ListView) mDialog.findViewById(listId);
                // A layout with no list under listId leaves mListView null, and setAdapter then
                // does nothing.
                if(mListView != null){
					mListView.setOnItemClickListener(itemClickListener);
                }
			}
    	}catch(Exception e){
    		// Any setup failure is printed, then rethrown as the same generic exception used for
    		// bad arguments.
    		e.printStackTrace();
    		throw new Exception("error when create ListDialog");
    	}
    }
    
    public void setAdapter(ListAdapter adapter){
    	try{
        	if(mListView != null){
        		mListView.setAdapter(adapter);
        	}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }

    public void setDialogText(int id, int textId){
    	if(mDialog != null){
        	TextView view = (TextView)mDialog.findViewById(id);
        	if(view != null){ 
				// A textId of 0 hides the view instead of setting text.
				if (textId == 0) {
					view.setVisibility(View.GONE);
				} else {
					view.setText(textId);
					view.setVisibility(View.VISIBLE);
				}
        	}
    	}
    }
    
    /**
     * 设置ListView是否显示
     * @param visible
     */
    public void setListViewVisible(boolean visible){
    	mListView.setVisibility(visible? View.VISIBLE: View.GONE);
    }
}
