/*
 * Title bar variant whose layout holds a radio group with a left and a right button in place of
 * the title text. initRootView inflates qr_tab_title and binds both buttons; the group is looked
 * up once the base constructor returns. setTitle and setTitleClickListener do nothing.
 */
package com.veltadex.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.veltadex.R;

public class QQTabTitleBar extends QQTitlerBar
{
    private RadioGroup mRadioGroup;
    private RadioButton mLeftBtn;
    private RadioButton mRightBtn;

    public QQTabTitleBar(Activity activity)
    {
        super(activity);
        mRadioGroup = (RadioGroup)mCustomTitle.findViewById(R.id.rg_list_mode);
    }

	public RadioGroup getRadioGroup(){
		return mRadioGroup;
	}

    @Override
    protected void initRootView()
    {
        mCustomTitle = (RelativeLayout) LayoutInflater.from(getOutActivity()).inflate(
                R.layout.qr_tab_title, null);
        // These fields are set while the base constructor is still running, so they must keep no
        // field initializer, which would overwrite them afterwards.
        mLeftBtn = (RadioButton)mCustomTitle.findViewById(R.id.rb_list_mode_left);
        mRightBtn = (RadioButton)mCustomTitle.findViewById(R.id.rb_list_mode_right);

    }

    public void setTabLeftText(CharSequence title)
    {
        mLeftBtn.setText(title);
    }

    public void setTabRightText(CharSequence title)
    {
        mRightBtn.setText(title);
    }
    /** 设置标题，自定义标题不需要 */
    @Override
    public void setTitle(CharSequence title)
    {
    }

    @Override
    public void setTitleClickListener(View.OnClickListener listener)
    {

    }
}
