package com.veltadex.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.veltadex.IReaderPage;
import com.veltadex.R;
import com.veltadex.Utility;
import com.veltadex.common.DebugLog;
import com.veltadex.dtask.service.TypefaceServiceManager;
import com.veltadex.dtask.service.UC;
import com.veltadex.stat.StatLogger;
import com.veltadex.view.utils.ViewStyleManager;

/**
 * 阅读页设置对话框
 */

public class ReaderSettingDialog extends BaseDialog
{
    private String LOG = "ReaderSettingDialog";

    // 阅读页背景样式
    public static final int READER_BG_STYLE_0 = 0;
    public static final int READER_BG_STYLE_1 = 1;
    public static final int READER_BG_STYLE_2 = 2;
    public static final int READER_BG_STYLE_3 = 3;
    public static final int READER_BG_STYLE_4 = 4;

    Context mContext = null;

    // 缩放监听器
    public interface ZoomListener
    {
        public void zoom(float size);
        public void changFontRefresh();
        public void moreFont();
    }
    
    // 阅读页背景样式改变监听器
    public interface OnReaderBgStyleChangedListener
    {
    	public void onStyleChange(int styleNew);
    }
    
    /**
     * followSys is true when the "follow system" box is ticked, false when it is unticked or the
     * user sets the light by hand with the bar or its buttons.
     */
    public interface LightBarListener
    {
    	public void onTurnLight(boolean followSys);
    }
    
    LightBarListener mLightBarListener;
    private OnReaderBgStyleChangedListener mReaderBgStyleChangedListener;
    ZoomListener mZoomListener;
    private View[] mBottomViews = new View[4];
    /**
     * One text size level (UC keeps levels FONT_MIN_SIZE_LEVEL to FONT_MAX_SIZE_LEVEL).
     */
    private int ZOOM_STEP = 1; 
    
    private final int TYPE_IN_DATA = 0;
    private final int TYPE_EQUAL_DATA = 1;
    private final int TYPE_OUT_DATA = 2;
    
    /**
     * Message codes for m_handler. 5 keeps the zoom refresh apart from the light codes 0 to 3.
     */
    private final int ACTION_CHANGE_ZOOM = 5;
    
    /**
     * Brightness change per button press or long-press tick.
     */
    private final int STEP = 10;
    private final int ACTION_TRUN = 0;
    private final int ACTION_CHANGE_LIGHT = 1;
    private final int ACTION_LEFT_UNENABLE = 2;
    private final int ACTION_RIGHT_UNENABLE = 3;
    
    /**
     * Builds the dialog once from the layout and wires every control. Field initializers such as
     * m_handler and the icon arrays run before this body, so the init methods below can use them
     * even though they are declared further down.
     */
    public ReaderSettingDialog(final Activity context)
    {
    	mContext = context;
        if (mDialog == null)
        {
            initDialog(context, null, R.layout.qr_readpagesettingdialog, true, false, true);
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface dialog)
                {
                    cancel();
                }
            });
            mTipView = (TextView) mDialog.findViewById(R.id.infotext);
            mTipView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					cancel();
				}
			});
            
            initZoomUI();
            initLightUI();
            initFontUI();
            initBottomUi();
            initReaderBgUI();
        }
    }

    /**
     * The typeface button shows the current typeface's name and asks the page to open the
     * typeface selection (IReaderPage message 9003, which also clears the red dot's red touch).
     */
    private void initFontUI() {
        mBtnSelectFont = (Button) mDialog.findViewById(R.id.btn_select_font);
        mSelectFontRedDot = mDialog.findViewById(R.id.select_font_red_dot);
        setBtnSelectFontText(TypefaceServiceManager.getInstance().getCurrentTypefaceEntity().typefaceName);
        mBtnSelectFont.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mSelectFontRedDot.setVisibility(View.GONE);
				((IReaderPage) mContext).getHandler().sendEmptyMessage(IReaderPage.MESSAGE_SELECT_FONT);
			}
		});
    }

    public void setBtnSelectFontText(String typefaceName) {
        mBtnSelectFont.setText(typefaceName);
    }
    
    private void initBottomUi() {
    	mBottomViews[0] = mDialog.findViewById(R.id.button1);
    	mBottomViews[1] = mDialog.findViewById(R.id.button2);
    	mBottomViews[2] = mDialog.findViewById(R.id.button3);
    	mBottomViews[3] = mDialog.findViewById(R.id.button4);
    	View.OnClickListener l = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each bottom button logs its own statistic and then calls onDownloadStarted on
				// the activity. The activity passed in must implement IReaderPage, or the click
				// throws ClassCastException.
				int viewId = v.getId();
				if (viewId == R.id.button1) {
					StatLogger.log(129, 1);
				} else if (viewId == R.id.button2) {
					StatLogger.log(128, 1);
				} else if (viewId == R.id.button3) {
					StatLogger.log(126, 1);
				} else if (viewId == R.id.button4) {
					StatLogger.log(127, 1);
				}
				
				((IReaderPage) mContext).onDownloadStarted();
			}
		};
		
		for (int i=0; i<mBottomViews.length; i++) {
			final int resid = i;
			mBottomViews[i].setOnClickListener(l);
			
			mBottomViews[i].setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						((ImageView) v.findViewById(R.id.img)).setImageResource(imgids_pre[resid]);
			    		((TextView)v.findViewById(R.id.text)).setTextColor(mContext.getResources().getColor(R.color.qr_setting_presscolor));
						break;
					// Cancel restores the normal look too, so sliding off the button does not
					// leave it drawn pressed.
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
						((ImageView) v.findViewById(R.id.img)).setImageResource(imgids_nor[resid]);
			    		((TextView)v.findViewById(R.id.text)).setTextColor(mContext.getResources().getColor(R.color.qr_setting_norcolor));
						break;
					}
					// Returning false leaves the event unconsumed, so the click listener still
					// fires.
					return false;
				}
			});
		}
	}
    
    /**
     * Bar progress is the stored light minus the minimum light. With a minimum of 30 and a stored
     * light of 130, progress is 100. Setting it fires onProgressChanged with fromUser false, which
     * writes the same value back and refreshes the percentage.
     */
    private void doLightShowInit() {
    	if (UC.assistIsNightMode())
    		mSeekBar.setProgress(UC.assistLightOfNight() - UC.LIGHT_MIN);
    	else
    		mSeekBar.setProgress(UC.assistLightOfDay() - UC.LIGHT_MIN);
        mDialog.show();
        reFreshButton();
    }
    
    /**
     * Zoom buttons from the stored text size level: smaller is off at the lowest level and
     * bigger at the highest.
     */
    private void doZoomShowInit() {
    	resetZoomBtn();
    }

    public void resetZoomBtn() {
    	final int level = UC.getTextSizeLevel(getContext());
    	zoomIn.setEnabled(level > UC.FONT_MIN_SIZE_LEVEL);
    	zoomOut.setEnabled(level < UC.FONT_MAX_SIZE_LEVEL);
    }

    /**
     * After a cloud sync: the follow-system flag is stored and ticked, the bar shows the day or
     * night light held by UC, and the activity window takes it.
     */
    public void handleLight(boolean followSys) {
    	UC.setFollowSys(mContext, followSys);
    	initFollowSysLightChb(followSys);
    	mSeekBar.setProgress((UC.assistIsNightMode() ? UC.assistLightOfNight() : UC.assistLightOfDay()) - UC.LIGHT_MIN);
    	reFreshButton();
    	Utility.turnLight((Activity) mContext);
    	setTheMinBrightness(mContext, false);
    }

    public void initFollowSysLightChb(boolean followSys) {
    	mFollowSysChb.setChecked(followSys);
    }
    
    /**
     * Nothing happens when the style is already current. Otherwise the listener, if any, is told
     * first, and the buttons update even when no listener is set.
     */
    final void goChangeReaderBg(int styleNew)
    {
        if (mCurrentBgStyle != styleNew)
        {
            if (mReaderBgStyleChangedListener != null)
            {
                mReaderBgStyleChangedListener.onStyleChange(styleNew);
            }
            updateReaderBgButtonState(styleNew);
        }
    }
    
    /**
     * Lowers the brightness by STEP, clamped at 0. From 7 it goes to 0. At 0 it changes nothing
     * and returns false, which stops the long-press loop.
     */
    final boolean goLeft() {
    	boolean flag = false;
		int temp = mSeekBar.getProgress();
		if (temp != 0) {
			if(temp  > STEP ){
				mSeekBar.setProgress(temp - STEP);
			}else {
				mSeekBar.setProgress(0);
			}
	    	// postInvalidate may be called off the UI thread, and the long-press thread also calls
	    	// this.
	    	mSeekBar.postInvalidate();
		    flag = true;
		}
		return flag;
	}

	/**
	 * Raises the brightness by STEP, clamped at getMax(). With a max of 225, 220 goes to 225. At
	 * 225 it returns false.
	 */
	final boolean goRight() {
		boolean flag = false;
		int temp = mSeekBar.getProgress();
		if(temp < mSeekBar.getMax()) {
			if(temp < mSeekBar.getMax() - STEP) {
				mSeekBar.setProgress(temp + STEP);
			}else {
				mSeekBar.setProgress(mSeekBar.getMax());
			}
	    	mSeekBar.postInvalidate();
		    flag = true;
		}
		return flag;
	}
    
    private void initReaderBgUI()
    {
        mReaderBg_0 = (Button) mDialog.findViewById(R.id.commonsetting_bg_0);
        mReaderBg_0.setOnClickListener(mChangeReaderBgClickListener);
        mReaderBg_1 = (Button) mDialog.findViewById(R.id.commonsetting_bg_1);
        mReaderBg_1.setOnClickListener(mChangeReaderBgClickListener);
        mReaderBg_2 = (Button) mDialog.findViewById(R.id.commonsetting_bg_2);
        mReaderBg_2.setOnClickListener(mChangeReaderBgClickListener);
        mReaderBg_3 = (Button) mDialog.findViewById(R.id.commonsetting_bg_3);
        mReaderBg_3.setOnClickListener(mChangeReaderBgClickListener);
        mReaderBg_4 = (Button) mDialog.findViewById(R.id.commonsetting_bg_4);
        mReaderBg_4.setOnClickListener(mChangeReaderBgClickListener);
        mCurrentBgStyle = UC.getReaderStyle(mContext);
        updateReaderBgButtonState(mCurrentBgStyle);
    }
    
    /**
     * Here zooming in shrinks the font by ZOOM_STEP levels and zooming out enlarges it. Each
     * handler reads the stored level, and tryZoomIn or tryZoomOut saves the new level before the
     * listener is told the text size of that level.
     */
    private void initZoomUI() {
        zoomIn = (Button) mDialog.findViewById(R.id.zoominButton);
        zoomOut = (Button) mDialog.findViewById(R.id.zoomoutButton);
        zoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if (mZoomListener != null)
            	{
            		int tempLevel = UC.getTextSizeLevel(getContext());
            		switch(tryZoomIn(tempLevel)) {
            		case TYPE_IN_DATA:
            			mZoomListener.zoom(UC.getTextSize(getContext()));
            			
                		refurbishZoomText();
                		zoomOut.setEnabled(true);
            			break;
            		case TYPE_EQUAL_DATA:
            			mZoomListener.zoom(UC.getTextSize(getContext()));      			
                		refurbishZoomText();
                		zoomIn.setEnabled(false);
            			break;
            		// The step would go below the minimum, so the level is clamped to it and saved
            		// here, since tryZoomIn saved nothing.
            		case TYPE_OUT_DATA:
            			UC.setTextSizeLevel(getContext(), UC.FONT_MIN_SIZE_LEVEL);
            			mZoomListener.zoom(UC.getTextSize(getContext()));
            			refurbishZoomText();
            			zoomIn.setEnabled(false);
            			zoomOut.setEnabled(true);
            			break;
            		}          		
            	}
            }
        });
        zoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if (mZoomListener != null)
            	{
            		int tempLevel = UC.getTextSizeLevel(getContext());
            		switch(tryZoomOut(tempLevel)){
            		case TYPE_IN_DATA:
            			mZoomListener.zoom(UC.getTextSize(getContext()));
            			
                    	refurbishZoomText();
                    	zoomIn.setEnabled(true);
            			break;
            		case TYPE_EQUAL_DATA:
            			mZoomListener.zoom(UC.getTextSize(getContext()));
            			
            			refurbishZoomText();
            			zoomOut.setEnabled(false);
            			break;
            		// The step would go above the maximum, so the level is clamped to it and saved
            		// here.
            		case TYPE_OUT_DATA:
						UC.setTextSizeLevel(getContext(), UC.FONT_MAX_SIZE_LEVEL);
						mZoomListener.zoom(UC.getTextSize(getContext()));
				        refurbishZoomText();
				        zoomIn.setEnabled(true);
				        zoomOut.setEnabled(false);
            			break;
            		}
                }
            }
        });
    }
    
    /**
     * Returns TYPE_IN_DATA when the smaller level stays above the minimum, TYPE_EQUAL_DATA when it
     * lands exactly on it, and TYPE_OUT_DATA when it would fall below. Only the first two save the
     * level. With a step of 1 and a minimum of 0, 2 gives IN, 1 gives EQUAL and 0 gives OUT.
     */
    public int tryZoomIn(int level) {
    	if (getZoomedInSize(level) > UC.FONT_MIN_SIZE_LEVEL) {
    		UC.setTextSizeLevel(getContext(), getZoomedInSize(level));
    		return TYPE_IN_DATA;
    	} else if (getZoomedInSize(level) == UC.FONT_MIN_SIZE_LEVEL) {
    		UC.setTextSizeLevel(getContext(), getZoomedInSize(level));
    		return TYPE_EQUAL_DATA;
    	} else {
    		return TYPE_OUT_DATA;
    	}
    }
    
    /**
     * Mirror of tryZoomIn against the maximum. With a step of 1 and a maximum of 5, 3 gives IN,
     * 4 gives EQUAL and 5 gives OUT.
     */
    public int tryZoomOut(int level) {
    	if (getZoomedOutSize(level) < UC.FONT_MAX_SIZE_LEVEL) {
    		UC.setTextSizeLevel(getContext(), getZoomedOutSize(level));
    		return TYPE_IN_DATA;
    	} else if (getZoomedOutSize(level) == UC.FONT_MAX_SIZE_LEVEL) {
    		UC.setTextSizeLevel(getContext(), getZoomedOutSize(level));
    		return TYPE_EQUAL_DATA;
    	} else {
    		return TYPE_OUT_DATA;	
    	}
    }
    
    private void initLightUI()
    {
        mSeekBar = (SeekBar) mDialog.findViewById(R.id.progress);
        mSeekBar.setFocusable(false);
        // The range runs from 0 to 255 minus the minimum light, so the bar never goes below the
        // minimum. The minimum of 25 gives a max of 230.
        mSeekBar.setMax(UC.LIGHT_MAX - UC.LIGHT_MIN);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Saves the light on every progress change, programmatic or not, into the night or
				// day value for the current mode.
				if (UC.assistIsNightMode())
		    		UC.assistLightOfNight(mSeekBar.getProgress() + UC.LIGHT_MIN);
		    	else
		    		UC.assistLightOfDay(mSeekBar.getProgress() + UC.LIGHT_MIN);
				// Only user drags notify directly; button presses notify through trunLight. A
				// light set by hand no longer follows the system.
				// mLightBarListener is called here without a null check, so it must be set before
				// the user can drag.
				if (fromUser) {
					mFollowSysChb.setChecked(false);
					mLightBarListener.onTurnLight(false);
				}
				// The hasMessages check keeps at most one ACTION_CHANGE_LIGHT waiting in the
				// queue.
				if (!m_handler.hasMessages(ACTION_CHANGE_LIGHT)) {
					m_handler.sendEmptyMessage(ACTION_CHANGE_LIGHT);
					
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
        mFollowSysChb = (CheckBox) mDialog.findViewById(R.id.follow_sys_light_chb);
        mFollowSysChb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mLightBarListener != null) {
					mLightBarListener.onTurnLight(mFollowSysChb.isChecked());
				}
			}
		});
        mLeft = (Button) mDialog.findViewById(R.id.left_button);
        mRight = (Button) mDialog.findViewById(R.id.right_button);
        
        mLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The brightness buttons do nothing until a light bar listener is set.
				if (mLightBarListener != null) {
					goLeft();
					
					if (!m_handler.hasMessages(ACTION_CHANGE_LIGHT)) {
						m_handler.sendEmptyMessage(ACTION_CHANGE_LIGHT);
					}
					trunLight();
				}
			}
		});
        mRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mLightBarListener != null) {
					goRight();
					
					if (!m_handler.hasMessages(ACTION_CHANGE_LIGHT)) {
						m_handler.sendEmptyMessage(ACTION_CHANGE_LIGHT);
					}
					trunLight();
				}
			}
		});
        // Returning true consumes the long press, so no click follows on release. The opposite
        // button is re-enabled because moving down leaves room to move up.
        mLeft.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if (mLightBarListener != null) {
					mRight.setEnabled(true);
					// Keep stepping the brightness down while the button is held
					new Thread() {
						
						@Override
						public void run() {
							// Polls every 100 ms while the button stays pressed and steps once per
							// tick. Reaching 0 posts ACTION_LEFT_UNENABLE, so the button is
							// disabled on the handler's thread rather than here.
							while(mLeft.isPressed()) {
								try {
									sleep (100);
								} catch (InterruptedException e) {
									e.toString();
									DebugLog.logError();
									// An interrupt ends the loop but still falls through to the
									// final refresh and notification.
									break;
								}
								if (!goLeft()) {
									m_handler.sendEmptyMessage(ACTION_LEFT_UNENABLE);
									break;
								}
							}
							// After release the whole press ends in one refresh and one
							// notification.
							if (!m_handler.hasMessages(ACTION_CHANGE_LIGHT)) {
								m_handler.sendEmptyMessage(ACTION_CHANGE_LIGHT);
							}
							trunLight();
						};
					}.start();
					return true;
				}
				return false;
			}
		});
        mRight.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if (mLightBarListener != null) {
					mLeft.setEnabled(true);
					// Keep stepping the brightness up while the button is held
					new Thread() {
						
						@Override
						public void run() {
							while (mRight.isPressed()) {
								try {
									sleep(100);
								} catch (InterruptedException e) {
									e.toString();
									DebugLog.logError();
									break;
								}
								if (!goRight()) {
									m_handler.sendEmptyMessage(ACTION_RIGHT_UNENABLE);
									break;
								}
							}
							if (!m_handler.hasMessages(ACTION_CHANGE_LIGHT)) {
								m_handler.sendEmptyMessage(ACTION_CHANGE_LIGHT);
							}
							trunLight();
						};
					}.start();
					return true;
				}
				return false;
			}
		});
    }
    
    final void refurbishZoomText() {
    	m_handler.sendEmptyMessage(ACTION_CHANGE_ZOOM);
    }
    
    /**
     * Created on the thread that constructs the dialog, so the cases below run there. The
     * long-press threads post here instead of touching buttons and text themselves.
     */
    Handler m_handler = new Handler() {
    	public void handleMessage(android.os.Message msg) {
    		switch (msg.what) {
    		// Stores the light again from the progress and notifies the listener that the light
    		// was set by hand. It shares the mSeekBar lock with reFreshButton.
    		case ACTION_TRUN:
    			synchronized (mSeekBar) {
    				if (UC.assistIsNightMode()) {
    					UC.assistLightOfNight(mSeekBar.getProgress() + UC.LIGHT_MIN);
    				} else {
    					UC.assistLightOfDay(mSeekBar.getProgress()
            					+ UC.LIGHT_MIN);
    				}
            		
            		mFollowSysChb.setChecked(false);
            		mLightBarListener.onTurnLight(false);
				}
				break;
    			
    		case ACTION_CHANGE_LIGHT:
    			reFreshButton();
    			int temp = mSeekBar.getProgress();
    			// Shows brightness as a percentage of the bar range. Progress 100 with a max of
    			// 230 shows 43, because integer division truncates.
    			mTipView.setText(Integer.toString(temp * 100 / (UC.LIGHT_MAX - UC.LIGHT_MIN)));
    			break;
    			
    		case ACTION_LEFT_UNENABLE:
    			mLeft.setEnabled(false);
    			break;
    			
    		case ACTION_RIGHT_UNENABLE:
    			mRight.setEnabled(false);
    			break;
    			
    		// The same tip view shows the font size, so it displays whichever of brightness or
    		// size changed last.
    		case ACTION_CHANGE_ZOOM:
    			int tempInt = (int) (UC.getTextSize(getContext()));
				mTipView.setText(tempInt + "号");
				break;
    		}
    	};
    };
    
    final void trunLight() {
    	m_handler.sendEmptyMessage(ACTION_TRUN);
    }
    
    /**
     * Right is disabled at the max and left at 0. Otherwise each is enabled.
     */
    final void reFreshButton() {
    	synchronized (mSeekBar) {
			if (mSeekBar.getMax() == mSeekBar.getProgress()) {
				mRight.setEnabled(false);
			} else
				mRight.setEnabled(true);
			if (mSeekBar.getProgress() == 0)
				mLeft.setEnabled(false);
			else
				mLeft.setEnabled(true);
		}
    }
    
    View.OnClickListener mChangeReaderBgClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            int id = v.getId();
            if (id == R.id.commonsetting_bg_0)
            {
                goChangeReaderBg(READER_BG_STYLE_0);
                StatLogger.log(130, 1);
            }
            else if (id == R.id.commonsetting_bg_1)
            {
                goChangeReaderBg(READER_BG_STYLE_1);
                StatLogger.log(131, 1);
            }
            else if (id == R.id.commonsetting_bg_2)
            {
                goChangeReaderBg(READER_BG_STYLE_2);
                StatLogger.log(132, 1);
            }
            else if (id == R.id.commonsetting_bg_3)
            {
                goChangeReaderBg(READER_BG_STYLE_3);
                StatLogger.log(133, 1);
            }
            else if (id == R.id.commonsetting_bg_4)
            {
                goChangeReaderBg(READER_BG_STYLE_4);
                StatLogger.log(134, 1);
            }
        }
    };
    
    // 切换背景样式
    private void updateReaderBgButtonState(int styleNew)
    {
        // Clears the old button through mCurrentBgStyle before selecting the new one, so
        // mCurrentBgStyle must still hold the previous style here. Values outside 0 to 4 select
        // nothing but are still stored.
        switch (mCurrentBgStyle)
        {
            case READER_BG_STYLE_0:
                mReaderBg_0.setSelected(false);
                break;
            case READER_BG_STYLE_1:
                mReaderBg_1.setSelected(false);
                break;
            case READER_BG_STYLE_2:
                mReaderBg_2.setSelected(false);
                break;
            case READER_BG_STYLE_3:
                mReaderBg_3.setSelected(false);
                break;
            case READER_BG_STYLE_4:
                mReaderBg_4.setSelected(false);
                break;
        }

        switch (styleNew)
        {
            case READER_BG_STYLE_0:
                mReaderBg_0.setSelected(true);
                break;
            case READER_BG_STYLE_1:
                mReaderBg_1.setSelected(true);
                break;
            case READER_BG_STYLE_2:
                mReaderBg_2.setSelected(true);
                break;
            case READER_BG_STYLE_3:
                mReaderBg_3.setSelected(true);
                break;
            case READER_BG_STYLE_4:
                mReaderBg_4.setSelected(true);
                break;
        }
        mCurrentBgStyle = styleNew;
    }
    
    public int getZoomedInSize(int level){
    	return level - ZOOM_STEP;
    }
    
    public int getZoomedOutSize(int level)
    {
        return ZOOM_STEP + level;
    }
    
    public ZoomListener getZoomListener()
    {
        return mZoomListener;
    }
    
    public void setLightBarListener(LightBarListener listener) {
    	mLightBarListener = listener;
    }
    
    public void setOnReaderBgStyleChangedListener(OnReaderBgStyleChangedListener listener)
    {
        mReaderBgStyleChangedListener = listener;
    }
    
    public void setZoomListener(ZoomListener zoomSettingListener)
    {
        mZoomListener = zoomSettingListener;
    }
    
    @Override
    public void show()
    {
    	doZoomShowInit();//调整字体按钮状态
    	doLightShowInit();//亮度按钮显示
    	mDialog.show();
    }

    /**
     * redTouch shows the red dot on the typeface button (the page's red touch 769.100960.100961).
     * isWholeBook and isPayed are accepted as the page passes them, but no view here depends on
     * them, so the rest is the plain show().
     */
    public void show(boolean isWholeBook, boolean isPayed, boolean redTouch)
    {
    	mSelectFontRedDot.setVisibility(redTouch ? View.VISIBLE : View.GONE);
    	show();
    }

    public void initStyle(int style)
    {
    	ViewStyleManager.getInstance().changeStyle(mDialog.getWindow().getDecorView(), style);
    }
    
	/**
	 * Indexed by bottom button position, 0 to 3. It must keep the same length and order as
	 * mBottomViews and imgids_pre.
	 */
	int imgids_nor[] = new int[] { R.drawable.qr_setting_zhuti_nor,
			R.drawable.qr_setting_ziti_nor, R.drawable.qr_setting_zidong_nor,
			R.drawable.qr_setting_tingshu_nor };
	int imgids_pre[] = new int[] { R.drawable.qr_setting_zhuti_press,
			R.drawable.qr_setting_ziti_press, R.drawable.qr_setting_zidong_press,
			R.drawable.qr_setting_tingshu_press };
    
    private Button mReaderBg_0;//阅读背景
    private Button mReaderBg_1;
    private Button mReaderBg_2;
    private Button mReaderBg_3;
    private Button mReaderBg_4;
    
    private int mCurrentBgStyle;//阅读背景
    SeekBar mSeekBar;//亮度调节中间那块条
    Button mLeft;//亮度左边的按钮
    Button mRight;//亮度右边的按钮
    TextView mTipView;
    Button zoomIn;//调整字体的按钮
    Button zoomOut;
    CheckBox mFollowSysChb;//亮度跟随系统
    Button mBtnSelectFont;//选择字体
    View mSelectFontRedDot;
	
}
