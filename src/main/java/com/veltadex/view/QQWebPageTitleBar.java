/*
 * Title bar variant that inflates qr_webpage_title through the initRootView hook, then looks up
 * the unchecked-message count view after the base constructor has bound the common views.
 */
package com.veltadex.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltadex.R;

public class QQWebPageTitleBar extends QQTitlerBar
{
    private TextView mUncheckedMsgView;

    public QQWebPageTitleBar(Activity activity)
    {
        super(activity);
        mUncheckedMsgView = (TextView)mCustomTitle.findViewById(R.id.unchecked_msg_num);      
    }

    

    @Override
    protected void initRootView()
    {
        mCustomTitle = (RelativeLayout) LayoutInflater.from(getOutActivity()).inflate(
                R.layout.qr_webpage_title, null);
    }

}
