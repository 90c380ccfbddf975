/*
 * Shows a dialog for jumping through a book with a seek bar, step buttons and a pop-up line of
 * progress text, and reports the chosen position to a SeekBarListener. It runs in one of two modes
 * chosen by textid. In percent mode progress runs from 0 to 100000000, so one unit is a millionth
 * of a percent. In page mode progress is a 1-based page number. Touches, clicks and long presses
 * move the bar and then post messages to m_handler, which redraws the text, resets the buttons and
 * finally calls onTurnSeekBar. Call setSeekBarListener before showing or moving the bar, because
 * the handler calls the listener without a null check.
 */
package com.veltadex.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.veltadex.R;
import com.veltadex.StringUtils;
import com.veltadex.store.ErrorReporter;

public class SeekBarDialog extends BaseDialog{

	private String LOG = "SeekBarDialog";
	@SuppressWarnings("unused")
	private final int BASE = 1000000;
	/**
	 * Default step in percent mode: 10000 units, which is 0.01 percent.
	 */
	private final int STEP = 10000;
	private final int ACTION_CHANGE = 4;
	private final int ACTION_JUMP = 0;
	private final int ACTION_REFURBISH = 1;
	private final int ACTION_LEFT_UNENABLE = 2;
	private final int ACTION_RIGHT_UNENABLE = 3;
	private final int ACTION_INFO_AUTO_DISMISS = 5;
	private final int DELAYED_TIME = 1 * 1000;
	/**
	 * A value of 1 makes the left and right buttons call the listener's chapter methods instead of
	 * stepping the bar.
	 */
	int mBookType = 0;
	
	/**
	 * In percent mode this holds a fraction from 0 to 1; in page mode it holds a page number.
	 */
	double mPerPercent = -1;//标注上一次滑动时Progress比例，若跟当前滑动时Progress不同，再向下一页翻页
	int mLastPageIndex = -1;
	/**
	 * How far one button step moves the bar. It starts at STEP; show(int, int) sets it to 1 and
	 * setStep overrides it.
	 */
	private double mRealStep = 0;
	SeekBarListener mSeekBarListener;
	final android.content.Context mContext;
	
	SeekBar mSeekBar;
	Button mLeft;
	Button mRight;
	View mInfoView;
	TextView mTextView;
	TextView mChapterView;
	private RelativeLayout layout_2;
	private LinearLayout layout1;
	private Toast mToast;
	int textid;
	
	/**
	 * When true, the next text refresh asks getChapterName instead of changeChapterPage.
	 */
	boolean nextChapterName = false;
	
	/**
	 * Every UI update goes through this handler, so background long-press threads only post
	 * message codes to it.
	 */
	Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ACTION_JUMP:
				synchronized (mSeekBar) {
					double curr_per;
					// In page mode the listener receives the page number, with progress 0 clamped
					// to 1.
					if(textid == R.string.jump_text_local_page){
						curr_per = Math.max(mSeekBar.getProgress(),1);
					}else{
						// For example, progress 42500000 gives 42.5 percent, and dividing by 100
						// gives the fraction 0.425.
						curr_per = getShowProgress(mSeekBar.getProgress()) / 100;
					}
					// Skips the callback when the position has not changed since the last jump or
					// show.
					if(mPerPercent != curr_per){
						mPerPercent = curr_per;
						mSeekBarListener.onTurnSeekBar(curr_per);
					}
				}
				break;
			case ACTION_REFURBISH:
				double percent = getShowProgress(mSeekBar.getProgress());
				String format = mContext.getResources().getString(textid);
				String res;
				String chapter_name;
				// The same value that ACTION_JUMP would report: a fraction in percent mode, or a
				// page in page mode (set below).
				double cp = percent / 100;
				if(textid != R.string.jump_text_local_page){
					res = String.format(format, percent);
				}else{
					cp = Math.max(mSeekBar.getProgress(),1);
					res = String.format(format, (int)cp,mSeekBar.getMax());
				}
				// The show methods and refreshChapter set this flag after posting the refresh, so
				// the refresh posted there normally reads the current chapter name.
				if(nextChapterName)
					chapter_name = mSeekBarListener.getChapterName();
				else
					chapter_name = mSeekBarListener.changeChapterPage(cp);
				if(chapter_name !=null && chapter_name.length() > 0){
					mChapterView.setText(chapter_name);
					mChapterView.setVisibility(View.VISIBLE);
				}else{
					mChapterView.setVisibility(View.GONE);
				}
				mTextView.setText(res);
				mInfoView.setVisibility(View.VISIBLE);
				// Removing the pending dismiss restarts the timer, so the info stays visible until
				// 2.5 seconds (1000 * 5 / 2 ms) after the last refresh.
				if(m_handler.hasMessages(ACTION_INFO_AUTO_DISMISS))
					m_handler.removeMessages(ACTION_INFO_AUTO_DISMISS);
				m_handler.sendEmptyMessageDelayed(ACTION_INFO_AUTO_DISMISS, DELAYED_TIME * 5/2);
				break;
			case ACTION_LEFT_UNENABLE:
				mLeft.setEnabled(false);
				break;
			case ACTION_RIGHT_UNENABLE:
				mRight.setEnabled(false);
				break;
			case ACTION_INFO_AUTO_DISMISS:
				mInfoView.setVisibility(View.INVISIBLE);
				break;
			case ACTION_CHANGE:
				reFreshButton();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Callbacks the dialog uses to move the reader and look up chapter names; percent values
	 * passed to it are fractions from 0 to 1.
	 */
	public interface SeekBarListener {
		public void onTurnSeekBar(double val);
		public Double getCurPercent();
		public String changeChapterPage(double percent);
		public String getChapterName();
		public void  onPrevChapter();
		public void  onNextChapter();	
	}
	
	public SeekBarDialog(Activity context, int textid,int _bookType) {
		mContext = context;
		this.textid = textid;
		mBookType = _bookType;
		// The views are looked up and wired only when BaseDialog has not yet built mDialog.
		if(mDialog == null){
		    mRealStep = STEP;
		    
			initDialog(context,null,R.layout.qr_seekbardialog,true,false,true);
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					cancelSeekBar();
				}
			});
			mSeekBar = (SeekBar)mDialog.findViewById(R.id.progress);
            mSeekBar.setFocusable(false);
			mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				public void onProgressChanged(SeekBar mBar, int progress, boolean fromUser) {
					refurbishText();//ACTION_REFURBISH
				}

				public void onStartTrackingTouch(SeekBar mBar) {
					
					refurbishText();
					mLastPageIndex = mSeekBar.getProgress();
				}

				// Unlike the buttons, a drag posts the jump with no delay.
				public void onStopTrackingTouch(SeekBar seekBar) {
					if(!m_handler.hasMessages(ACTION_CHANGE))
						m_handler.sendEmptyMessage(ACTION_CHANGE);
					
					m_handler.sendEmptyMessage(ACTION_JUMP);
				}
			});
			mLeft = (Button)mDialog.findViewById(R.id.left_button);
			mRight = (Button)mDialog.findViewById(R.id.right_button);
			mLeft.setOnClickListener(new View.OnClickListener() {

				 
				public void onClick(View v) {
					if(mSeekBarListener != null){
						// Book type 1 moves by chapter, leaving the bar itself unchanged.
						if (mBookType == 1) {
							mSeekBarListener.onPrevChapter();
						} else {
							goLeft(context);
							if(!m_handler.hasMessages(ACTION_CHANGE))
								m_handler.sendEmptyMessage(ACTION_CHANGE);
							
							// Removing any pending jump before reposting debounces repeated
							// clicks: only one jump fires, one second after the last click.
							m_handler.removeMessages(ACTION_JUMP);
							m_handler.sendEmptyMessageDelayed(ACTION_JUMP, DELAYED_TIME);
						}
					}
				}
			});
			mLeft.setOnLongClickListener(new View.OnLongClickListener() {

				 
				public boolean onLongClick(View v) {
					boolean ret = false;
					if(mSeekBarListener != null){
						ret = true;
						mRight.setEnabled(true);
						// Steps the bar every 50 ms while the button stays pressed, stopping early
						// once goLeft reports the start was reached.
						new Thread(){
							public void run(){
								while(mLeft.isPressed()){
									try {
										sleep(50);
									} catch (InterruptedException e) {
										e.toString();
										ErrorReporter.report();
										break;
									}
									if(!goLeft(context)){
										// The button is disabled through the handler so the change
										// happens on the handler's thread.
										m_handler.sendEmptyMessage(ACTION_LEFT_UNENABLE);
										break;
									}
								}
								if(!m_handler.hasMessages(ACTION_CHANGE))
									m_handler.sendEmptyMessage(ACTION_CHANGE);
								
								// After the press ends, the same one-second debounce as a single
								// click schedules the jump.
								m_handler.removeMessages(ACTION_JUMP);
								m_handler.sendEmptyMessageDelayed(ACTION_JUMP, DELAYED_TIME);
							}
						}.start();
					}
					return ret;
				}
			});
			
			mRight.setOnClickListener(new View.OnClickListener() {

				 
				public void onClick(View v) {
					if(mSeekBarListener != null){
						if (mBookType == 1) {
							mSeekBarListener.onNextChapter();
						} else {
							goRight(context);
							if(!m_handler.hasMessages(ACTION_CHANGE))
								m_handler.sendEmptyMessage(ACTION_CHANGE);
							
							m_handler.removeMessages(ACTION_JUMP);
							m_handler.sendEmptyMessageDelayed(ACTION_JUMP, DELAYED_TIME);
						}
					}
				}
			});
			mRight.setOnLongClickListener(new View.OnLongClickListener() {

				 
				public boolean onLongClick(View v) {
					boolean ret = false;
					if(mSeekBarListener != null){
						ret = true;
						mLeft.setEnabled(true);
						// Mirror of the left long press, stepping right until the button is
						// released or goRight reports the end.
						new Thread(){
							public void run(){
								while(mRight.isPressed()){
									try {
										sleep(50);
									} catch (InterruptedException e) {
										e.toString();
										ErrorReporter.report();
										break;
									}
									if(!goRight(context)){
										m_handler.sendEmptyMessage(ACTION_RIGHT_UNENABLE);
										break;
									}
								}
								if(!m_handler.hasMessages(ACTION_CHANGE))
									m_handler.sendEmptyMessage(ACTION_CHANGE);
								
								m_handler.removeMessages(ACTION_JUMP);
								m_handler.sendEmptyMessageDelayed(ACTION_JUMP, DELAYED_TIME);
							}
						}.start();
					}
					return ret;
				}
			});
			mInfoView = mDialog.findViewById(R.id.info_part);
			mTextView = (TextView)mDialog.findViewById(R.id.infotext);
			mChapterView = (TextView)mDialog.findViewById(R.id.chaptertext);
			
			layout_2 = (RelativeLayout)mDialog.findViewById(R.id.line1);//有利于取消跳转，点到seekbar区域，这样就不会取消
			layout_2.setClickable(true);
			layout_2.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					
				}
			});
			layout1 = (LinearLayout)mDialog.findViewById(R.id.jump);
			layout1.setClickable(true);
			// A tap on the dialog area outside the controls closes the jump dialog.
			layout1.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					cancelSeekBar();		
				}
			});
		}
	}
	
	/**
	 * Closes the dialog and any toast and clears the drag start page; it always returns true.
	 */
	final boolean cancelSeekBar() {
		if(mDialog.isShowing())
			mDialog.cancel();
		if(mToast != null)
			mToast.cancel();
		mLastPageIndex = -1;
		return true;
	}

	/**
	 * Builds the text from the parts of the number's string around the dot. For example, 7.5 gives
	 * "7.50" and 3 gives "3.00"; longer fractions are kept whole.
	 */
	private String formatPercent(double cent) {

		StringBuffer sb = new StringBuffer(4);
		String[] findstr = StringUtils.split(String.valueOf(cent), ".");
		sb.append(findstr[0]);
		sb.append(".");
		if (findstr.length < 2) {
			sb.append("00");
		} else {
			if(findstr[1] != null){
				sb.append(findstr[1]);
				if(findstr[1].length() < 2)
					sb.append("0");
			}
			
		}
		return sb.toString();
	}
	
	/**
	 * 从seekbar progress中获取显示百分比
	 */
	final double getShowProgress(int progress) {
		// Maps bar units to percent: 100000000 units gives 100.0.
		double per = progress / 1e6;
		return per;
	}
	
	/**
	 *计算progress to save 
	 */
	final private int getStoreProgress(double percent) {
		// Inverse of getShowProgress. For example, 42.5 percent gives 42500000; any further
		// fraction of a unit is truncated.
		int progress = (int)(1e6 * percent);
		return progress;
	}
	

	
	
	final boolean goLeft(Activity context){
		boolean res = false;
		int progress = mSeekBar.getProgress();
		if (progress != 0) {
			// In percent mode a step near the start clamps to 0. For example, with progress 5000
			// and step 10000 the bar goes to 0.
			if (progress > mRealStep)
				mSeekBar.setProgress((int)(progress - mRealStep));
			else {
				// In page mode a step that would reach 0 leaves the bar where it is, though the
				// method still returns true.
				if(textid != R.string.jump_text_local_page)
					mSeekBar.setProgress(0);
			}
			mSeekBar.postInvalidate();
			res = true;
		}
		refurbishText();
		return res;
	}

	final boolean goRight(Activity context){
		boolean res = false;
		int progress = mSeekBar.getProgress();
		if (progress < mSeekBar.getMax()) {
			// Page mode always adds the step. Percent mode clamps to max when the step would
			// overshoot; for example, 99995000 plus 10000 becomes 100000000.
			if (textid == R.string.jump_text_local_page || progress < mSeekBar.getMax() - mRealStep) {
				mSeekBar.setProgress((int)(progress + mRealStep));
			} else {
				mSeekBar.setProgress(mSeekBar.getMax());
			}
			mSeekBar.postInvalidate();
			res = true;
		}
		refurbishText();
		return res;
	}

	/**
	 * Re-enables both buttons, then disables the one facing the end already reached. In page mode
	 * progress 0 or 1 counts as the first page.
	 */
	final void reFreshButton() {
		synchronized (mSeekBar) {
			mLeft.setEnabled(true);
			mRight.setEnabled(true);
			if (mSeekBar.getMax() == mSeekBar.getProgress()) {
				mRight.setEnabled(false);
			} else {
				if(mSeekBar.getProgress() == 0 && textid != R.string.jump_text_local_page)
					mLeft.setEnabled(false);
				else if(textid == R.string.jump_text_local_page && 1 == Math.max(mSeekBar.getProgress(),1))
					mLeft.setEnabled(false);
			}
		}
	}

	final void refurbishText() { // 刷新数据
		// Clears the flag before posting, so refreshes from drags and steps look the chapter up by
		// position.
		nextChapterName = false;
		m_handler.sendEmptyMessageDelayed(ACTION_REFURBISH,0);
	}
	
	public void refreshChapter() {
		// getCurPercent returns a fraction from 0 to 1 and must not be null, since it is unboxed
		// below.
		Double pos = mSeekBarListener.getCurPercent();
		refurbishText();
		// The fraction is scaled to percent and then to bar units. For example, 0.25 becomes 25
		// percent and then 25000000.
		mSeekBar.setProgress(getStoreProgress(pos * 100));
		mPerPercent = getShowProgress(mSeekBar.getProgress()) / 100;
		reFreshButton();
		nextChapterName = true;
	}
	
	public void refreshChapterBtn(boolean isPrev,boolean isNext) {
	}
	
	public void resetProgress(){
		mSeekBar.setProgress(0);
	}
	
	/**
	 * 百分比
	 * @param percent （0-100）
	 */
	public void show(double percent) {
		
		refurbishText();
		
		// Fixes the range so that one unit is a millionth of a percent, matching getShowProgress.
		mSeekBar.setMax(100000000);
		mSeekBar.setProgress(getStoreProgress(percent));
		mPerPercent = getShowProgress(mSeekBar.getProgress()) / 100;
		mDialog.show();
		mLastPageIndex = -1;
		reFreshButton();
		nextChapterName = true;
	}

	/*
	 * @param : curProgress // 当前页 
	 * 			 pages // 总页数
	 * */
	public void show(int curProgress, int pages) {
		
		// In page mode each button press moves exactly one page.
		mRealStep = 1;
		refurbishText();
		
		mSeekBar.setMax(pages);
		// curProgress is 0-based, while the bar shows 1-based pages.
		mSeekBar.setProgress(curProgress + 1);
		mPerPercent = mSeekBar.getProgress();

		mDialog.show();
		mLastPageIndex = -1;
		reFreshButton();
	}
	
	public void setStep(int step){
		// Splits the full range into step parts using integer division. For example, step 200
		// gives 500000 units, or 0.5 percent; a step of 0 throws ArithmeticException.
		mRealStep = 100000000/step;
	}
	
	public void setSeekBarListener(SeekBarListener listener) {
		mSeekBarListener = listener;
	}
}
