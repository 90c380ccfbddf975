/*
 * Shows a dialog whose SeekBar, minus and plus buttons and night-mode toggle set the screen
 * brightness kept in AccountUtils.config, with a separate level for day and for night mode. Bar
 * progress is an offset above the configured minimum brightness, so the stored level is progress
 * plus that minimum and the bar's maximum is 255 minus it. Clicks and long-press worker threads
 * move the bar in steps, then post messages to m_handler. The handler stores the level, calls the
 * LightBarListener, and refreshes the percentage text and button states. The buttons act only once
 * setListener has been called, and doShow loads the current level before showing.
 */
package com.veltadex.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.veltadex.R;
import com.veltadex.common.AccountUtils;
import com.veltadex.common.DebugLog;

/**
 * 调节屏幕亮度的对话框
 */
public class LightDialog extends BaseDialog {
    /**
     * Amount of progress that each click or each long-press tick moves the bar.
     */
    private final int STEP = 10;// 一次调节的步伐
    public interface LightBarListener{
    	public void onTurnLight();
    }
    public interface NightModeListener{
    	public void onNightMode();
    }
    
    /**
     * Message codes for m_handler: apply the brightness, refresh the label and buttons, disable
     * minus, and disable plus.
     */
    private final int ACTION_TRUN = 0;
    private final int ACTION_CHANGE = 1;
    private final int ACTION_LEFT_UNENABLE = 2;
    private final int ACTION_RIGHT_UNENABLE = 3;

    Button mLeft; // 减
    Button mRight; // 加
    SeekBar mSeekBar; // SeekBar
    TextView mTextView; // 进度
    Context mContext;
    LightBarListener mListener; 
    NightModeListener mNightListener; 
    
    /**
     * When justShowBar is false, the just_light_setting area is hidden; the dialog is built only
     * while mDialog is still null.
     */
    public LightDialog(final Activity context, boolean justShowBar) {//justShowBar 是否显示夜间模式按钮
        mContext = context;
		if (mDialog == null) {
			initDialog(context, null, R.layout.qr_lightdialog, true, false, true);
			if(!justShowBar){
				justLightsetting = (RelativeLayout) mDialog.findViewById(R.id.just_light_setting);
				justLightsetting.setVisibility(View.GONE);
			}
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					cancelLight();
				}
			}); 
			  
		    mSeekBar = (SeekBar) mDialog.findViewById(R.id.progress); // 控制滚动条
		    mSeekBar.setFocusable(false);
		    // With a minimum of 30 the bar runs from 0 to 225, so progress 225 gives brightness
		    // 255 and progress 0 gives the minimum.
		    mSeekBar.setMax(255 - AccountUtils.config.getMinBrightness(context)); 
		    mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
					
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}
					
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						// Every change, whether from touch or from setProgress in goLeft or
						// goRight, writes progress plus the minimum into the level for the current
						// mode; only touch changes call the listener directly.
						if(AccountUtils.config.nightMode)
							AccountUtils.config.nightBrightness = mSeekBar.getProgress()+AccountUtils.config.getMinBrightness(context);
						else
							AccountUtils.config.dayBrightness = mSeekBar.getProgress()+AccountUtils.config.getMinBrightness(context);
						if(fromUser)
							mListener.onTurnLight();
						// The hasMessages check keeps at most one refresh pending, so rapid
						// changes do not queue repeated label updates.
						if (!m_handler.hasMessages(ACTION_CHANGE)) {
							m_handler.sendEmptyMessage(ACTION_CHANGE);
						}
					}
				});
		    mLeft = (Button) mDialog.findViewById(R.id.left_button); // 控制增减按钮
		    mRight = (Button) mDialog.findViewById(R.id.right_button); // 控制增减按钮
		    mLeft.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clicks do nothing until a LightBarListener is set; otherwise the bar moves
					// one step, the label refreshes and ACTION_TRUN is posted to apply the level.
					if(mListener!=null){
						goLeft(context);
						if (!m_handler.hasMessages(ACTION_CHANGE)) {
							m_handler.sendEmptyMessage(ACTION_CHANGE);
						}
						trunLight();
					}
				}
			});
		    mRight.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(mListener!=null){
						goRight(context);
						if (!m_handler.hasMessages(ACTION_CHANGE)) {
							m_handler.sendEmptyMessage(ACTION_CHANGE);
						}
						trunLight();
					}
				}
			});

		    mLeft.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if(mListener!=null){
						// Moving down leaves room to go up, so plus is re-enabled at once.
						mRight.setEnabled(true);
						// The worker steps every 100 ms while the button stays pressed. It stops
						// on interrupt, or when goLeft reports the bar already at 0; in that case
						// it posts ACTION_LEFT_UNENABLE so the button is disabled on the handler's
						// thread.
						new Thread(){
							public void run() {
								while(mLeft.isPressed()){
									try {
										sleep(100);
									} catch (InterruptedException e) {
										e.toString();
										DebugLog.log();
										break;
									}
									if(!goLeft(context)){
										m_handler.sendEmptyMessage(ACTION_LEFT_UNENABLE);
										break;
									}
								}
								// After the loop, one refresh and one apply are posted, so the
								// final position is stored and reported.
								if (!m_handler.hasMessages(ACTION_CHANGE)) {
									m_handler.sendEmptyMessage(ACTION_CHANGE);
								}
								trunLight();
							};
						}.start();
						// Returning true consumes the long press, so no ordinary click follows
						// when the button is released.
						return true;
					}
					return false;
				}
			});
		    mRight.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if(mListener!=null){
						// Mirror of the minus long press: it re-enables minus, steps up every 100
						// ms and disables plus when the top is reached.
						mLeft.setEnabled(true);
						new Thread(){
							public void run() {
								while(mRight.isPressed()){
									try {
										sleep(100);
									} catch (InterruptedException e) {
										e.toString();
										DebugLog.log();
										break;
									}
									if(!goRight(context)){
										m_handler.sendEmptyMessage(ACTION_RIGHT_UNENABLE);
										break;
									}
								}
								if (!m_handler.hasMessages(ACTION_CHANGE)) {
									m_handler.sendEmptyMessage(ACTION_CHANGE);
								}
								trunLight();
							};
						}.start();
						return true;
					}
					return false;
				}
			});

		    mTextView = (TextView) mDialog.findViewById(R.id.light_num_tv);
		    
		    RelativeLayout just = (RelativeLayout) mDialog.findViewById(R.id.light_num);
		    // Tapping the percentage area closes the dialog through cancelLight.
		    just.setClickable(true); 
		    just.setOnClickListener(new View.OnClickListener() {
		    	@Override
				public void onClick(View v) {
					cancelLight();
				}
			});
		    
		    mSettingView = mDialog.findViewById(R.id.just_light_setting);
		}
		
		// This listener is registered outside the null check. Toggling flips and saves the mode
		// and swaps the icons. It then moves the bar to the new mode's stored level, which fires
		// onProgressChanged and writes that same level back.
		mDialog.findViewById(R.id.just_light_open_close).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AccountUtils.config.nightMode = !AccountUtils.config.nightMode;
				AccountUtils.config.saveNightMode(mContext,AccountUtils.config.nightMode);
				brightnessByConfig();
				if(AccountUtils.config.nightMode)
					mSeekBar.setProgress(AccountUtils.config.nightBrightness - AccountUtils.config.getMinBrightness(mContext)); // 更新滚动条进度
				else
					mSeekBar.setProgress(AccountUtils.config.dayBrightness - AccountUtils.config.getMinBrightness(mContext)); // 更新滚动条进度
				
				// Integer division truncates, so progress 112 out of 225 shows 49.
				int percent = (mSeekBar.getProgress()) * 100
						/ (255 - AccountUtils.config.getMinBrightness(mContext));// 得到百分比进度
				mTextView.setText(String.valueOf(percent));
				mNightListener.onNightMode();
			} 
		});
    }
    
    private RelativeLayout justLightsetting;
    private View mSettingView;

    /**
     * In night mode just_light_open is shown and just_light_close hidden, and the reverse in day
     * mode; INVISIBLE keeps both in the layout.
     */
    final void brightnessByConfig() {
		ImageView img1=(ImageView) mDialog.findViewById(R.id.just_light_close);
		ImageView img2=(ImageView) mDialog.findViewById(R.id.just_light_open);
    	if(AccountUtils.config.nightMode){
    		img1.setVisibility(View.INVISIBLE);
    		img2.setVisibility(View.VISIBLE);
    	}else{
    		img1.setVisibility(View.VISIBLE);
    		img2.setVisibility(View.INVISIBLE);
    	}
    }
    
    /**
     * Cancels only while the dialog is showing, so a later call does nothing; the result is always
     * true.
     */
    final boolean cancelLight(){
		if (mDialog.isShowing())
			mDialog.cancel();
		return true;
    }
    
    /**
     * Lowers the bar by STEP and clamps at 0, so progress 7 becomes 0. Returns false only when
     * progress was already 0, which is the long-press loop's stop signal.
     */
    final boolean goLeft(Activity context){
    	boolean isOk=false;
    	int max = mSeekBar.getProgress(); // 获得拖拽条的进度值
    	if(max != 0){
    		if (max > STEP) {
    			mSeekBar.setProgress(mSeekBar.getProgress()- STEP);
			}else{
				mSeekBar.setProgress(0);
			}
			mSeekBar.postInvalidate();
			isOk = true; 
    	}
    	return isOk;
    }
    
    /**
     * Raises the bar by STEP and clamps at the max: with max 225, progress 220 is not below 215,
     * so it jumps to 225. Returns false only when the bar is already at max.
     */
    final boolean goRight(Activity context){
    	boolean isOk=false;
		int max = mSeekBar.getProgress(); // 获得拖拽条的进度值
		if (max < mSeekBar.getMax()) {
			if(max < (mSeekBar.getMax() - STEP)) {
				mSeekBar.setProgress(mSeekBar.getProgress() + STEP);
			}else{
				mSeekBar.setProgress(mSeekBar.getMax());
			}
			mSeekBar.postInvalidate();
			isOk = true;
		}
		return isOk;
    }
    
    /**
     * Plus is disabled at the top and minus at 0, so each button is enabled exactly when a step in
     * its direction would change the bar.
     */
    final void reFreshButton(){
    	synchronized (mSeekBar) {
			if (mSeekBar.getMax() == mSeekBar.getProgress()) {
				mRight.setEnabled(false);
			} else {
				mRight.setEnabled(true);
			}
			if (mSeekBar.getProgress() == 0) {
				mLeft.setEnabled(false);
			} else {
				mLeft.setEnabled(true);
			}
		}
    }
    
    /**
     * Posting instead of applying directly makes the level write and the listener call run on the
     * handler's thread, even when a long-press worker calls this.
     */
    final void trunLight(){
    	m_handler.sendEmptyMessage(ACTION_TRUN);
    }
    
    /**
     * Created without a Looper argument, so messages run on the looper of the thread that
     * constructed the dialog.
     */
    Handler m_handler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
    		// Recomputes the stored level from the bar position for the current mode, then asks
    		// the listener to apply it.
    		case ACTION_TRUN:
    			synchronized (mSeekBar) {
    				if(AccountUtils.config.nightMode)
    					AccountUtils.config.nightBrightness = mSeekBar.getProgress()+AccountUtils.config.getMinBrightness(mContext);
    				else
    					AccountUtils.config.dayBrightness = mSeekBar.getProgress()+AccountUtils.config.getMinBrightness(mContext);
    				mListener.onTurnLight();
				}
				break;
    		// Refreshes the button states and the percentage label from the bar.
    		case ACTION_CHANGE:
	    		reFreshButton();
				int temp=(mSeekBar.getProgress()) * 100
						/ (255 - AccountUtils.config.getMinBrightness(mContext));//得到百分比进度
				mTextView.setText(String.valueOf(temp)); 
				break;
    		case ACTION_LEFT_UNENABLE:
    			mLeft.setEnabled(false);
				break;
    		case ACTION_RIGHT_UNENABLE:
    			mRight.setEnabled(false);
				break;
    		default:
    			break;
    		}
    	}
    }; 
    

    /**
     * Loads the current mode's level into the bar and label and sets the icons before showing, so
     * the dialog opens matching the stored settings; the buttons are refreshed after show.
     */
    public void doShow() {
		if(AccountUtils.config.nightMode)
			mSeekBar.setProgress(AccountUtils.config.nightBrightness - AccountUtils.config.getMinBrightness(mContext)); // 更新滚动条进度
		else
			mSeekBar.setProgress(AccountUtils.config.dayBrightness - AccountUtils.config.getMinBrightness(mContext)); // 更新滚动条进度
		
		int percent = (mSeekBar.getProgress()) * 100 / (255 - AccountUtils.config.getMinBrightness(mContext));//得到百分比进度
		mTextView.setText(String.valueOf(percent));
		
		brightnessByConfig();
		mDialog.show();
		reFreshButton();
    }
	public NightModeListener getNightModeListener() {
		return mNightListener;
	}
	public void setListener(LightBarListener mListener) {
		this.mListener = mListener;
	}
	public void setNightModeListener(NightModeListener mNightListener) {
		this.mNightListener = mNightListener;
	}
     
}
