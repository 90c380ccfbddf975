/*
 * Shows a reading-position dialog with a seek bar, step buttons, a go-back button, an info panel
 * and a grid of menu items. It has two modes. In percent mode, started by show(double), progress
 * counts millionths of a percentage point. In page mode, used when textid is the local-page string
 * and started by show(int, int), progress is a page number. Drags, clicks and long-press threads
 * all post messages to m_handler. The handler refreshes the info text, enables or disables the
 * buttons, and finally reports the position through SeekBarListener.onTurnSeekBar. MenuAdapter
 * holds the grid items in parallel lists and keeps the views it built, so single items can be
 * updated in place.
 */
package com.veltadex.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.veltadex.R;
import com.veltadex.ReaderPluginManager;
import com.veltadex.Utility;
import com.veltadex.config.Log;
import com.veltadex.dtask.service.UC;
import com.veltadex.view.utils.ViewStyleManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ReaderMenuSeekBar extends BaseDialog {
	private String LOG = "ReaderMenuSeekBar";
	private OnMenuListener mMenuListener;
	private Context mContext;
	private SeekBar mSeekBar;
	private Button mLeft;
	private Button mRight;
	private Button mGoBack;
	private View mGoBackView;
	private GridView mMenuGrid;
	private MenuAdapter mAdapter;
	private Toast mToast;
	private TextView mTextView;
	private TextView mChapterView;
	private View mInfoView;
	private View mRootLayout;
	private LinearLayout layout1;
	private RelativeLayout layout;
	private int textid;
	/**
	 * Progress units per percentage point in percent mode, so the 100,000,000 maximum is 100%. For
	 * example, 45.5% is stored as 45,500,000.
	 */
	private final int BASE = 1000000;
	/**
	 * Default step of 10,000 units, which is 0.01% per button press in percent mode.
	 */
	private final int STEP = 10000;
	private final int ACTION_CHANGE = 4;
	private final int ACTION_JUMP = 0;
	private final int ACTION_REFURBISH = 1;
	private final int ACTION_LEFT_UNENABLE = 2;
	private final int ACTION_RIGHT_UNENABLE = 3;
	private final int ACTION_INFO_AUTO_DISMISS = 5;
	/**
	 * Delay in ms between a button step and the jump it triggers; the info panel auto-hides after
	 * 2.5 times this, which is 2500 ms.
	 */
	private final int DELAYED_TIME = 1000;
	/**
	 * True only between onStartTrackingTouch and onStopTrackingTouch, so onProgressChanged
	 * refreshes the text only during a drag.
	 */
	private boolean mIsSeekBarStateOn = false;
	/**
	 * When 1, the left and right buttons ask the listener for the previous or next chapter instead
	 * of moving the bar.
	 */
	private int mBookType = 0;

	private SeekBarListener mSeekBarListener;

	/**
	 * Last value passed to onTurnSeekBar; ACTION_JUMP reports only when the new value differs, and
	 * -1 makes the first jump report.
	 */
	private double mPerPercent = -1;
	private int mLastPageIndex = -1;
	/**
	 * Amount one button step moves the bar: STEP by default, 1 in page mode, or the value computed
	 * by setStep.
	 */
	private double mRealStep = 0;
	/**
	 * Chooses the chapter label source for the next ACTION_REFURBISH: true asks getChapterName,
	 * false asks changeChapterPage with the bar position.
	 */
	boolean nextChapterName = false;
	/**
	 * Created with the default constructor, so every message runs on the thread that built this
	 * dialog; the long-press threads reach the UI only through the messages they post here.
	 */
	private Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ACTION_JUMP: {
				// Locks on the same object as reFreshButton, so the jump and the button-state
				// update never run at the same time.
				synchronized (mSeekBar) {
					double percent;
					// In page mode the value reported is the page number, raised to at least 1. In
					// percent mode it is a fraction: progress 45,500,000 gives 45.5, and then
					// 0.455.
					if (textid == R.string.jump_text_local_page) {
						percent = Math.max(mSeekBar.getProgress(), 1);
					} else {
						percent = getShowProgress(mSeekBar.getProgress())
								/ (double) 100;
					}
					if (mPerPercent != percent) {
						mPerPercent = percent;
						mSeekBarListener.onTurnSeekBar(percent);
					}
				}
				break;
			}
			case ACTION_REFURBISH: {
				double p = getShowProgress(mSeekBar.getProgress());
				String text = mContext.getResources().getString(textid);
				double percent;
				// Percent mode fills the string with the percentage as a double; page mode fills
				// it with the current page and the page count.
				if (textid != R.string.jump_text_local_page) {
					text = String.format(text, p);
					percent = p / (double) 100;
				} else {
					percent = Math.max(mSeekBar.getProgress(), 1);
					text = String
							.format(text, (int) percent, mSeekBar.getMax());
				}
				String seek;
				if (nextChapterName) {
					seek = mSeekBarListener.getChapterName();
				} else {
					seek = mSeekBarListener.changeChapterPage(percent);
				}
				if (seek != null && seek.length() > 0) {
					// Long chapter names are cut to 12 characters plus "...". A 20-character name
					// shows as 15 characters, while 13- or 14-character names show in full.
					if(seek.length()>14){
						seek = seek.substring(0, 12)+"...";
					}
					mChapterView.setText(seek);
					mChapterView.setVisibility(View.VISIBLE);
				} else {
					mChapterView.setVisibility(View.GONE);
				}
				mTextView.setText(text);
				mInfoView.setVisibility(View.VISIBLE);
				// Restarts the auto-hide timer, so the panel stays visible until 2500 ms after the
				// last refresh.
				if (m_handler.hasMessages(ACTION_INFO_AUTO_DISMISS)) {
					m_handler.removeMessages(ACTION_INFO_AUTO_DISMISS);
				}
				m_handler.sendEmptyMessageDelayed(ACTION_INFO_AUTO_DISMISS,
						DELAYED_TIME * 5 / 2);
				break;
			}
			case ACTION_LEFT_UNENABLE:
				mLeft.setEnabled(false);
				break;
			case ACTION_RIGHT_UNENABLE:
				mRight.setEnabled(false);
				break;
			// Runs reFreshButton; the senders check hasMessages first, so at most one such message
			// is queued.
			case ACTION_CHANGE:
				reFreshButton();

				break;
			case ACTION_INFO_AUTO_DISMISS:
				mInfoView.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
		}
	};
	private int mCurStyle = 0;

	public ReaderMenuSeekBar(final Activity act, int numColumns, int texttype,
			int bookType) {
		super(act, act, null, ReaderPluginManager.getInstance().getRuntime());
		mContext = act;
		this.textid = texttype;
		this.mBookType = bookType;
		LayoutInflater inflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.qr_menu_seekbar, null);
		GridView gv = (GridView) layout.findViewById(R.id.gridview);
		gv.setNumColumns(numColumns);
		mRealStep = STEP;
		// Sets the dialog to cancel on a touch outside and to fill the width, using the seek-bar
		// layout that every later findViewById reads from.
		initDialog((byte) (FEATURE_CANCEL_ON_TOUCH_OUTSIDE | FEATURE_FULL_SCREEN),
				FrameLayout.LayoutParams.MATCH_PARENT,
				R.layout.qr_menu_seekbar);

		// The cancel listener holds this object only weakly, so the dialog does not keep it alive.
		DialogOnClickListener listener = new DialogOnClickListener(this);
		mDialog.setOnCancelListener(listener);
		mRootLayout = mDialog.findViewById(R.id.menu_seekbar_dialog);
		firstTimeInitStyle(act);
		mMenuGrid = (GridView) mDialog.findViewById(R.id.gridview);
		mMenuGrid.setNumColumns(numColumns);
		mAdapter = new MenuAdapter(mContext);
		mMenuGrid.setAdapter(mAdapter);
		mSeekBar = (SeekBar) mDialog.findViewById(R.id.progress_chapter);
		mSeekBar.setFocusable(false);
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekbar, int progress,
					boolean fromUser) {
				// Programmatic changes from the buttons call refurbishText themselves; this only
				// covers finger drags.
				if (mIsSeekBarStateOn) {
					refurbishText();
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Shows the info panel as soon as a drag begins and records the starting position.
				refurbishText();
				mLastPageIndex = mSeekBar.getProgress();
				mIsSeekBarStateOn = true;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// On release, the buttons are updated and the jump is posted with no delay, unlike
				// button steps.
				if (!m_handler.hasMessages(ACTION_CHANGE)) {
					m_handler.sendEmptyMessage(ACTION_CHANGE);
				}
				m_handler.sendEmptyMessage(ACTION_JUMP);
				mIsSeekBarStateOn = false;
			}

		});
		mLeft = (Button) mDialog.findViewById(R.id.left_button);
		mRight = (Button) mDialog.findViewById(R.id.right_button);
		mGoBack = (Button) mDialog.findViewById(R.id.GoBack);
		mGoBackView = mDialog.findViewById(R.id.GoBackView);
		mLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSeekBarListener != null) {
					// Chapter-type books delegate to the listener without touching the seek bar.
					if (mBookType == 1) {
						mSeekBarListener.onPrevChapter();
					} else {
						goLeft(act);
						if (!m_handler.hasMessages(ACTION_CHANGE)) {
							m_handler.sendEmptyMessage(ACTION_CHANGE);
						}
						// Replacing any pending jump with a new 1000 ms one merges quick repeated
						// taps into a single jump at the final position.
						m_handler.removeMessages(ACTION_JUMP);
						m_handler.sendEmptyMessageDelayed(ACTION_JUMP,
								DELAYED_TIME);
					}
				}

			}

		});
		mLeft.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (mSeekBarListener != null) {
					// Moving left makes room on the right, so the right button is re-enabled
					// before the repeat starts.
					mRight.setEnabled(true);
					// Repeats a step every 50 ms while the button stays pressed; the loop ends on
					// release, on interruption or when goLeft reports the left edge.
					new Thread() {
						public void run() {
							while (mLeft.isPressed()) {
								boolean is = false;
								try {
									sleep(50);
								} catch (InterruptedException e) {
									Log.i("longClick Left Exception",
											e.toString());
									break;
								}
								is = goLeft(act);
								// At the edge, the button is disabled through the handler and the
								// repeat stops.
								if (is == false) {
									m_handler
											.sendEmptyMessage(ACTION_LEFT_UNENABLE);
									break;
								}
							}
							// After the repeat ends, the buttons are updated once and a single
							// delayed jump is scheduled, as for a single click.
							if (!m_handler.hasMessages(ACTION_CHANGE)) {
								m_handler.sendEmptyMessage(ACTION_CHANGE);
							}
							m_handler.removeMessages(ACTION_JUMP);
							m_handler.sendEmptyMessageDelayed(ACTION_JUMP,
									DELAYED_TIME);
						}
					}.start();
					return true;
				} else {
					return false;
				}
			}
		});
		mRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSeekBarListener != null) {
					if (mBookType == 1) {
						mSeekBarListener.onNextChapter();
					} else {
						goRight(act);
						if (!m_handler.hasMessages(ACTION_CHANGE)) {
							m_handler.sendEmptyMessage(ACTION_CHANGE);
						}
						m_handler.removeMessages(ACTION_JUMP);
						m_handler.sendEmptyMessageDelayed(ACTION_JUMP,
								DELAYED_TIME);
					}
				}
			}
		});
		mRight.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (mSeekBarListener != null) {
					mLeft.setEnabled(true);
					new Thread() {
						public void run() {
							while (mRight.isPressed()) {
								boolean is = false;
								try {
									sleep(50);
								} catch (InterruptedException e) {
									Log.i("longClick Left Exception",
											e.toString());
									break;
								}
								is = goRight(act);
								if (is == false) {
									m_handler
											.sendEmptyMessage(ACTION_RIGHT_UNENABLE);
									break;
								}
							}
							if (!m_handler.hasMessages(ACTION_CHANGE)) {
								m_handler.sendEmptyMessage(ACTION_CHANGE);
							}
							m_handler.removeMessages(ACTION_JUMP);
							m_handler.sendEmptyMessageDelayed(ACTION_JUMP,
									DELAYED_TIME);
						}
					}.start();
					return true;
				} else {
					return false;
				}
			}
		});
		mGoBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSeekBarListener != null) {
					mSeekBarListener.onGoBack();
				}
			}
		});
		// The go-back row starts hidden; callers show it with setGoBackViewHidden(false).
		setGoBackViewHidden(true);
		mInfoView = mDialog.findViewById(R.id.info_part);
		mTextView = (TextView) mDialog.findViewById(R.id.infotext);
		mChapterView = (TextView) mDialog.findViewById(R.id.chaptertext);
		RelativeLayout layout1 = (RelativeLayout) mDialog
				.findViewById(R.id.line1);
		// This area consumes clicks so they do not reach the layer below.
		layout1.setClickable(true);
		layout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// swallow clicks so they don't reach the layer below
			}
		});
		this.layout1 = (LinearLayout) mDialog.findViewById(R.id.jump);
		this.layout1.setClickable(true);
		// A click on this area closes the dialog.
		this.layout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelSeekBar();
			}
		});
	}

	/**
	 * Changes visibility only when it differs from the current value.
	 */
	public void setGoBackViewHidden(boolean isHidden) {
		if (mGoBackView != null) {
			if (isHidden) {
				if (mGoBackView.getVisibility() != View.GONE)
					mGoBackView.setVisibility(View.GONE);
			} else {
				if (mGoBackView.getVisibility() != View.VISIBLE)
					mGoBackView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Returns true when progress was below max before the step. In percent mode it never passes
	 * max: at 99,995,000 with a 10,000 step it lands on 100,000,000.
	 */
	private boolean goRight(Activity con) {
		boolean value = false;
		int p = mSeekBar.getProgress();
		if (p < mSeekBar.getMax()) {
			if (textid != R.string.jump_text_local_page) {
				if (p < (mSeekBar.getMax() - mRealStep)) {
					mSeekBar.setProgress((int) (p + mRealStep));
				} else {
					mSeekBar.setProgress(mSeekBar.getMax());
				}
			} else {
				// Page mode adds the step with no explicit clamp at the page count.
				mSeekBar.setProgress((int) (p + mRealStep));
			}
			mSeekBar.postInvalidate();
			value = true;
		}
		refurbishText();
		return value;
	}

	/**
	 * Returns true whenever progress was not 0. In percent mode a step larger than the remaining
	 * progress lands on 0; in page mode progress at or below the step is left unchanged.
	 */
	private boolean goLeft(Activity con) {
		boolean value = false;
		int p = mSeekBar.getProgress();
		if (p != 0) {
			if (p > mRealStep) {
				mSeekBar.setProgress((int) (p - mRealStep));
			} else {
				if (textid != R.string.jump_text_local_page) {
					mSeekBar.setProgress(0);
				}
			}
			mSeekBar.postInvalidate();
			value = true;
		}
		refurbishText();
		return value;
	}

	public OnMenuListener getMenuListener() {
		return mMenuListener;
	}

	public void setMenuListener(OnMenuListener menuListener) {
		this.mMenuListener = menuListener;
	}

	/**
	 * Each add overload appends one item; the adapter lists give false only when no adapter
	 * exists.
	 */
	public boolean add(int itemid, String name, int resid) {
		return (mAdapter != null) ? mAdapter.addItem(itemid, name,
				mContext.getResources().getDrawable(resid), false, "") : false;
	}

	public boolean add(int itemid, String name, int resid, boolean show) {
		return (mAdapter != null) ? mAdapter.addItem(itemid, name,
				mContext.getResources().getDrawable(resid), show, "") : false;
	}

	public boolean add(int itemid, String name, int resid, boolean show,
			String redText) {
		return (mAdapter != null) ? mAdapter.addItem(itemid, name,
				mContext.getResources().getDrawable(resid), show, redText)
				: false;
	}

	public void set(int itemid, String name, int resid, boolean show) {
		if (mAdapter != null) {
			mAdapter.setItem(itemid, name,
					mContext.getResources().getDrawable(resid), show, "");
		}
	}

	public void set(int itemid, String name, int resid, boolean show,
			String redText) {
		if (mAdapter != null) {
			mAdapter.setItem(itemid, name,
					mContext.getResources().getDrawable(resid), show, redText);
		}
	}

	public void setRedText(int itemid, String redText) {
		if (mAdapter != null) {
			mAdapter.setItemRedTouchText(itemid, redText);
		}
	}

	public void setReddot(int itemid, boolean flag) {
		if (mAdapter != null) {
			mAdapter.setItemReddot(itemid, flag);
		}
	}

	/**
	 * Only names and resid lengths are compared; itemids and shows must be at least as long as
	 * names. Items are appended in order.
	 */
	public boolean addAll(int[] itemids, String[] names, int[] resid,
			boolean[] shows) {
		if (names.length != resid.length) {
			return false;
		}
		int i = 0;
		for (String name : names) {
			mAdapter.addItem(itemids[i], name,
					mContext.getResources().getDrawable(resid[i]), shows[i], "");
			i++;
		}
		return true;
	}

	/**
	 * Uses one column per item, so every item fits in a single row.
	 */
	public void reLayout() {
		mMenuGrid.setNumColumns(mAdapter.getCount());
	}

	public void invalidate() {
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Takes the position in percent units (0 to 100), not as a fraction.
	 */
	public void show(double percentDouble) {
		if (m_handler.hasMessages(ACTION_INFO_AUTO_DISMISS)) {
			m_handler.removeMessages(ACTION_INFO_AUTO_DISMISS);
		}
		// Sends the auto-hide message immediately, so the info panel starts hidden until the next
		// refresh.
		m_handler.sendEmptyMessage(ACTION_INFO_AUTO_DISMISS);
		mSeekBar.setMax(100000000);
		mSeekBar.setProgress(getStoreProgress(percentDouble));
		mPerPercent = getShowProgress(mSeekBar.getProgress()) / (double) 100;
		mDialog.show();
		mLastPageIndex = -1;
		reFreshButton();
		// Makes the next text refresh label the panel with the current chapter name.
		nextChapterName = true;
	}

	/**
	 * curPage is zero-based. For example, curPage 0 with pageCount 50 gives progress 1, shown as
	 * page 1 of 50, with one page per step.
	 */
	public void show(int curPage, int pageCount) {
		mRealStep = 1;
		mSeekBar.setMax(pageCount);
		mSeekBar.setProgress(curPage + 1);
		mPerPercent = mSeekBar.getProgress();
		mDialog.show();
		mLastPageIndex = -1;
		reFreshButton();
	}

	/**
	 * Sets the step so that step presses cover the full range. For example, 100 gives 1,000,000
	 * units, which is 1% per press; 0 is ignored to avoid dividing by zero.
	 */
	public void setStep(int step) {
		if (step != 0) {
			mRealStep = 100000000 / step;
		}
	}

	/**
	 * getCurPercent returns a fraction, so 0.3 becomes 30 and then 30,000,000 progress units; the
	 * value must not be null.
	 */
	public void refreshChapter() {
		Double percent = mSeekBarListener.getCurPercent();
		refurbishText();
		mSeekBar.setProgress(getStoreProgress(percent * 100));
		mPerPercent = getShowProgress(mSeekBar.getProgress()) / (double) 100;
		reFreshButton();
		// This is set after refurbishText clears the flag. When called on the handler's thread,
		// the posted refresh runs afterwards and therefore shows the chapter name.
		nextChapterName = true;
	}

	public void resetProgress() {
		mSeekBar.setProgress(0);
	}

	/**
	 * Reached both from the jump area and through the dialog's cancel listener. isShowing keeps
	 * the second cancel from repeating.
	 */
	private boolean cancelSeekBar() {
		if (mDialog.isShowing())
			mDialog.cancel();
		if (mToast != null)
			mToast.cancel();
		mLastPageIndex = -1;
		return true;
	}

	public void setSeekBarListener(SeekBarListener seekbarListener) {
		this.mSeekBarListener = seekbarListener;
	}

	/**
	 * Converts stored progress to a percentage: 1,000,000 gives 1.0.
	 */
	private final double getShowProgress(int p) {
		return ((double) p / (double) (BASE));
	}

	/**
	 * Converts a percentage to stored progress, dropping any fraction below one unit.
	 */
	private final int getStoreProgress(double p) {
		return (int) (BASE * p);
	}

	/**
	 * Posts the refresh instead of running it, so callers on other threads (the long-press loops)
	 * only queue work for the handler's thread.
	 */
	private final void refurbishText() {
		nextChapterName = false;
		m_handler.sendEmptyMessageDelayed(ACTION_REFURBISH, 0);
	}

	private String formatPercent(double percent) {
		StringBuffer sb = new StringBuffer("0000".length());
		String[] parts = Utility.split(String.valueOf(percent), ".");
		sb.append(parts[0]);
		sb.append(".");
		if (parts.length < 2) {
			sb.append("00");
		} else if (parts[1] != null) {
			sb.append(parts[1]);
			if (parts[1].length() < 2) {
				sb.append("0");
			}
		}
		return sb.toString();
	}

	/**
	 * Keeps five parallel lists indexed by grid position; every add and set keeps them the same
	 * length and in the same order.
	 */
	private class MenuAdapter extends BaseAdapter {
		Context mContext;
		List<String> mMenuNameList;
		List<Drawable> mMenuIconList;
		List<Integer> mItemId;
		List<Boolean> mNewShow;
		List<String> mRedTextList;
		/**
		 * The MenuView last built for each position, which lets set methods update a visible item
		 * without redrawing the whole grid.
		 */
		SparseArray<MenuView> mMenuViewArray;

		public MenuAdapter(Context context) {
			mContext = context;
			mMenuNameList = new ArrayList<String>();
			mMenuIconList = new ArrayList<Drawable>();
			mItemId = new ArrayList<Integer>();
			mNewShow = new ArrayList<Boolean>();
			mRedTextList = new ArrayList<String>();
			mMenuViewArray = new SparseArray<MenuView>();
		}

		/**
		 * ArrayList.add returns true, so all five lists grow together.
		 */
		public boolean addItem(int itemid, String name, Drawable icon,
				boolean show, String redText) {
			return mMenuNameList.add(name) && mMenuIconList.add(icon)
					&& mItemId.add(new Integer(itemid))
					&& mNewShow.add(new Boolean(show))
					&& mRedTextList.add(redText);
		}

		/**
		 * Updates every list entry whose id matches. It stops at the first match that has a built
		 * view; a match without a view is only updated in the lists, and the search goes on.
		 */
		public void setItem(int itemid, String name, Drawable icon,
				boolean show, String redText) {
			for (int i = 0; i < mItemId.size(); i++) {
				if (getItemId(i) == itemid) {
					mMenuNameList.set(i, name);
					mMenuIconList.set(i, icon);
					mNewShow.set(i, show);
					mRedTextList.set(i, redText);
					MenuView item = mMenuViewArray.get(i);
					if (item != null) {
						item.setIcon(icon);
						item.setText(name);
						item.setNewShow(show);
						item.setRedText(redText);
						item.invalidate();
						return;
					}
				}
			}
		}

		/**
		 * Changes only the first item with a matching id.
		 */
		public void setItemRedTouchText(int itemid, String text) {
			for (int i = 0; i < mItemId.size(); i++) {
				if (getItemId(i) == itemid) {
					mRedTextList.set(i, text);
					MenuView item = mMenuViewArray.get(i);
					if (item != null) {
						item.setRedText(text);
						item.invalidate();
					}
					break;
				}
			}
		}

		public void setItemReddot(int itemid, boolean flag) {
			for (int i = 0; i < mItemId.size(); i++) {
				if (getItemId(i) == itemid) {
					mNewShow.set(i, flag);
					MenuView item = mMenuViewArray.get(i);
					if (item != null) {
						item.setNewShow(flag);
						item.invalidate();
					}
					break;
				}
			}
		}

		@Override
		public int getCount() {
			return mMenuNameList.size();
		}

		@Override
		public String getItem(int position) {
			return mMenuNameList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Returns the caller's item id, not the position.
			return (mItemId.get(position)).intValue();
		}

		/**
		 * Binds the data at position to the possibly reused row view and records a fresh MenuView
		 * for that position.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.qr_menuitem, null);
			}
			final TextView mName = (TextView) convertView
					.findViewById(R.id.menu_name);
			final TextView mIcon = (TextView) convertView
					.findViewById(R.id.menu_icon);

			final View tmpView = convertView;

			// Handles touches directly instead of through a click listener, copying the pressed
			// look onto the icon and label.
			tmpView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int action = event.getAction();
					switch (action) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
						mName.setPressed(true);
						mIcon.setPressed(true);
						break;
					// Lifting the finger selects the item, reporting the caller's item id rather
					// than the position.
					case MotionEvent.ACTION_UP:
						mName.setPressed(false);
						mIcon.setPressed(false);
						int itemid = (int) getItemId(position);
						if (mMenuListener != null) {
							mMenuListener.onMenuItemSelected(itemid);
						}
						break;
					case MotionEvent.ACTION_CANCEL:
						mName.setPressed(false);
						mIcon.setPressed(false);
						break;
					}
					// Consumes every event, so the grid sees none of these touches.
					return true;
				}
			});

			MenuView mItem = new MenuView(convertView);
			mItem.setText(mMenuNameList.get(position));
			mItem.setIcon(mMenuIconList.get(position));
			mItem.setNewShow(mNewShow.get(position));
			mItem.setRedText(mRedTextList.get(position));
			mMenuViewArray.append(position, mItem);

			return convertView;
		}

		private class MenuView {
			private TextView mIcon;
			private TextView mName;
			private ImageView mNew;
			private TextView mRedText;

			public MenuView(View view) {
				mIcon = (TextView) view.findViewById(R.id.menu_icon);
				mName = (TextView) view.findViewById(R.id.menu_name);
				mNew = (ImageView) view.findViewById(R.id.menu_new);
				mRedText = (TextView) view.findViewById(R.id.redhot_msg);
			}

			public void setIcon(Drawable icon) {
				this.mIcon.setBackgroundDrawable(icon);
				if (Build.VERSION.SDK_INT > 10) {
					ViewStyleManager.getInstance().changeStyle(mIcon,
							mCurStyle);
				}
			}

			public void setText(String text) {
				this.mName.setText(text);
				if (Build.VERSION.SDK_INT > 10) {
					ViewStyleManager.getInstance().changeStyle(mName,
							mCurStyle);
				}
			}

			/**
			 * An empty string or "0" hides the badge; INVISIBLE keeps its layout space.
			 */
			public void setRedText(String text) {
				if (TextUtils.isEmpty(text) || text.equals("0")) {
					mRedText.setText("");
					mRedText.setVisibility(TextView.INVISIBLE);
				} else {

					mRedText.setVisibility(TextView.VISIBLE);
					mRedText.setText(text);
				}
				if (Build.VERSION.SDK_INT > 10) {
					ViewStyleManager.getInstance().changeStyle(mName,
							mCurStyle);
				}
			}

			public void setNewShow(boolean show) {
				this.mNew.setVisibility(show ? View.VISIBLE : View.GONE);
			}

			public void invalidate() {
				this.mIcon.invalidate();
				this.mName.invalidate();
				this.mNew.invalidate();
				this.mRedText.invalidate();
			}
		}

	}

	/**
	 * Callbacks from the dialog. Percent values are fractions from 0 to 1 in percent mode and page
	 * numbers in page mode.
	 */
	public static interface SeekBarListener {
		public Double getCurPercent();

		public void onGoBack();

		public void onTurnSeekBar(double percent);

		public void onPrevChapter();

		public void onNextChapter();

		public String changeChapterPage(double percentage);

		public String getChapterName();
	}

	public static interface OnMenuListener {
		public boolean onMenuItemSelected(int itemId);
	}

	public void refreshChapterBtn(boolean hasNextChapter, boolean hasPrevChapter) {
	}

	/**
	 * Enables both buttons, then disables right at max, or disables left at 0 in percent mode or
	 * at page 1 or below in page mode. For example, page 1 of 50 disables only left.
	 */
	private void reFreshButton() {
		synchronized (mSeekBar) {
			mLeft.setEnabled(true);
			mRight.setEnabled(true);

			if (mSeekBar.getMax() == mSeekBar.getProgress()) {
				mRight.setEnabled(false);
			} else {
				if ((mSeekBar.getProgress() == 0 && textid != R.string.jump_text_local_page)
						|| (textid == R.string.jump_text_local_page && 1 == Math
								.max(mSeekBar.getProgress(), 1))) {
					mLeft.setEnabled(false);
				}
			}
		}
	}

	/**
	 * Stores the style used by later MenuView updates and applies it to the whole dialog; it does
	 * nothing on API level 10 and below.
	 */
	public void initStyle(int style) {
		if (android.os.Build.VERSION.SDK_INT > 10) {
			mCurStyle = style;
			ViewStyleManager.getInstance().changeStyle(mRootLayout, mCurStyle);
		}
	}

	/**
	 * Night mode forces style -1. On API level 10 and below, -1 is applied directly because
	 * initStyle would do nothing.
	 */
	public void firstTimeInitStyle(Context context) {
		if (android.os.Build.VERSION.SDK_INT > 10) {
			if (UC.assistIsNightMode()) {
				initStyle(-1);
			} else {
				initStyle(UC.getReaderStyle(context));
			}
		} else {
			mCurStyle = -1;
			ViewStyleManager.getInstance().changeStyle(mRootLayout, -1);
		}
	}

	/**
	 * Cancels the seek bar when the dialog is cancelled, holding it only
	 * through a weak reference.
	 */
	public static class DialogOnClickListener implements DialogInterface.OnCancelListener {

		WeakReference<ReaderMenuSeekBar> menuSeekBarPtr = null;

		DialogOnClickListener(ReaderMenuSeekBar menuSeekBar) {
			menuSeekBarPtr = new WeakReference<ReaderMenuSeekBar>(menuSeekBar);
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// Nothing happens once the seek bar has been collected.
			if (menuSeekBarPtr.get() != null) {
				menuSeekBarPtr.get().cancelSeekBar();
			}

		}
	}

}
