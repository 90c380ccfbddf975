/*
 * A TextView that shows a pushed message and, when tapped, sends the bound Intent with the current
 * book's name and id added. bindPushMsg supplies the text, the intent and the dispatch type.
 * bindActivity must be called before any click, because that activity dispatches the intent.
 */
package com.veltadex.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.veltadex.dtask.service.UC;

public class PageAdvertismentView extends TextView implements View.OnClickListener {
	private Context mContext;
	
    public PageAdvertismentView(Context context, AttributeSet attr) {
        super(context, attr);
        this.mContext = context;
        this.setOnClickListener(this);
    }

    public PageAdvertismentView(Context context) {
        super(context);
        this.mContext = context;
        this.setOnClickListener(this);
    }
    
    private Activity mActivity;
	/**the activity used to send or start the bound intent*/
	public void bindActivity(Activity a) {
		this.mActivity = a;
	}
	  
	private String bindAd;
	private Intent mIntent;
	private int mIntentType=0;
	public void bindPushMsg(String ad, Intent i, int action) {
		// A null message is ignored, which keeps the earlier text, intent and type.
		if(ad != null){
			this.bindAd = ad;
			this.setText(bindAd);
			this.mIntent = i; 
			this.mIntentType = action;
		}
	}

	public void initMode() {
    	// Uses the night color when UC.getNightMode returns true, and white otherwise.
    	if(UC.getNightMode(mContext))
    		this.setTextColor(0xff888a8c);// 夜色
    	else
    		this.setTextColor(Color.WHITE);
	}
	private long mBookId;
	
	@Override
	public void onClick(View v) {
		// A book name that was never set is sent as an empty string.
		if (this.mBookName == null) {
			this.mBookName = "";
		}
		mIntent.putExtra("bookname", mBookName);
		mIntent.putExtra("bookid", mBookId);
		mIntent.putExtra("fling_action_key", 2);
		mIntent.putExtra("fling_code_key", mActivity.hashCode());
		// Type 1 sends the intent as a broadcast; any other value, including the default 0, starts
		// an activity.
		if(mIntentType == 1){
			mActivity.sendBroadcast(mIntent);
		}else{
			mActivity.startActivity(mIntent);
		}
	}

	private String mBookName;
	public void setBookName(String bookName, long bookId) {
		this.mBookName = bookName;
		mBookId = bookId;
	}
}
