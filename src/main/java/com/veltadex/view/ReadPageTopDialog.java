/*
 * Top toolbar dialog shown over the reading page. The constructor picks the default or the appbox
 * layout from AppConfig.appType and wires each button to pass one ACTION_ key and the tapped view
 * to the listener. Views the appbox layout lacks are wired only when found. The remaining methods
 * toggle red dots, the add-to-shelf button and the download button.
 */
package com.veltadex.view;

import android.app.Activity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.veltadex.R;
import com.veltadex.AppConfig;
import com.veltadex.ReaderPluginManager;
import com.veltadex.view.utils.ViewStyleManager;

public class ReadPageTopDialog extends BaseDialog {
	/**
	 * Keys passed to onActionItemDone as key.
	 */
	public static final int ACTION_BACK = 1000;
	public static final int ACTION_SEARCH = 1002;
	public static final int ACTION_MORE = 1003;
	public static final int ACTION_DOWNLOAD = 1004;
	public static final int ACTION_SHARE = 1005;
	public static final int ACTION_GIFT = 1006;
	public static final int ACTION_COMMENET = 1007;
	public static final int ACTION_ADD_TO_BOOKSHELF = 1008;
	public static final int ACTION_BACK_TO_CHAT = 1009;


	
	public static final int TYPE_CHM = 10000;
	public static final int TYPE_PDF = 10001;
	ReadPageTopActionBarListener mListener;
	private TextView backView;
	private ImageButton downloadView;
	/**
	 * The add-to-shelf button, the red dot on the back-to-chat button and the red dot on the gift
	 * button. Only the default layout has them; with the appbox layout they are null and the
	 * methods that use them do nothing.
	 */
	private View add2BookshelfView;
	private View qqMessageRedDot;
	private View giftRedDot;
	Toast mToast;
	public ReadPageTopDialog(Activity activity) {
		super(activity, activity, null, ReaderPluginManager.getInstance().getRuntime());
		// appType 1000 selects the default layout with the extra buttons; any other value selects
		// the appbox layout.
		if (AppConfig.appType == 1000) {
			// The two feature flags are ORed into one mask and cast to byte for initDialog.
			initDialog((byte) (FEATURE_CANCEL_ON_TOUCH_OUTSIDE | FEATURE_FULL_SCREEN), TYPE_TOP_CENTER_NOT_FOCUSABLE, R.layout.qr_readpage_topbar);
		} else {
			initDialog((byte) (FEATURE_CANCEL_ON_TOUCH_OUTSIDE | FEATURE_FULL_SCREEN), TYPE_TOP_CENTER_NOT_FOCUSABLE, R.layout.qr_readpage_topbar_appbox);
		}
		
		backView = (TextView) mDialog.findViewById(R.id.readpage_back);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Back is the only button that closes the toolbar itself, and it does so before
				// the listener runs.
				dismiss();
				if (null != mListener) {
					mListener.onActionItemDone(ACTION_BACK, view);
				}

			}
		});

		
		// The more, comment and download buttons are used without a null check, so both layouts
		// must contain them.
		ImageButton more = (ImageButton) mDialog.findViewById(R.id.readpage_more);
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (null != mListener) {
					mListener.onActionItemDone(ACTION_MORE, view);
				}
			}
		});
		
		ImageButton comment_btn = (ImageButton) mDialog.findViewById(R.id.readpage_comment);
		comment_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mListener != null){
					mListener.onActionItemDone(ACTION_COMMENET, view);
				}
			}
		});

		downloadView = (ImageButton) mDialog
				.findViewById(R.id.readpage_download);

		downloadView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (null != mListener) {
					mListener.onActionItemDone(ACTION_DOWNLOAD, view);
				}
			}
		});

		// These lookups may return null with the appbox layout.
		qqMessageRedDot = mDialog.findViewById(R.id.top_tool_icon);
		giftRedDot = mDialog.findViewById(R.id.top_third_icon);
		add2BookshelfView = mDialog.findViewById(R.id.top_more);
		View backToChat = mDialog.findViewById(R.id.top_second_btn);
		if (backToChat != null) {
			backToChat.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The red dot of new chat messages goes away once the user goes back to the chat.
					hideRedtouchQQ();
					if (null != mListener) {
						mListener.onActionItemDone(ACTION_BACK_TO_CHAT, view);
					}
				}
			});
		}
		View gift = mDialog.findViewById(R.id.top_third_btn);
		if (gift != null) {
			gift.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The gift red dot is cleared before the listener is told.
					setTopDialogRedTouch(false);
					if (null != mListener) {
						mListener.onActionItemDone(ACTION_GIFT, view);
					}
				}
			});
		}
		if (add2BookshelfView != null) {
			add2BookshelfView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (null != mListener) {
						mListener.onActionItemDone(ACTION_ADD_TO_BOOKSHELF, view);
					}
				}
			});
		}
	}

	public ReaderDialog getDialog() {
		return mDialog;
	}

	public void initStyle(int style) {
		// Restyles the decor view, so the whole toolbar tree gets the style.
		ViewStyleManager.getInstance().changeStyle(mDialog.getWindow().getDecorView(), style);
	}

	public void showRedtouchQQ() {
		if (qqMessageRedDot != null) {
			qqMessageRedDot.setVisibility(View.VISIBLE);
		}
	}

	public void hideRedtouchQQ() {
		if (qqMessageRedDot != null) {
			qqMessageRedDot.setVisibility(View.GONE);
		}
	}

	public void setTopDialogRedTouch(boolean show) {
		if (giftRedDot != null) {
			giftRedDot.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	public void showAdd2BookshelfView(boolean anim) {
		if (add2BookshelfView != null) {
			add2BookshelfView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * With anim the button fades out, as after the book was just added.
	 */
	public void hideAdd2BookshelfView(boolean anim) {
		if (add2BookshelfView != null) {
			// With anim, the fade-out animation is started after the view is set to GONE.
			add2BookshelfView.setVisibility(View.GONE);
			if (anim) {
				add2BookshelfView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.qr_alpha_out));
			}
		}
	}
	/**
	 * Takes a View visibility constant such as View.GONE and passes it on as is.
	 */
	public void setDownloadVisible(int isVisible) {
		downloadView.setVisibility(isVisible);
	}
	/**
	 * May be null; every click handler checks before calling it.
	 */
	public void setTopbarDialogListener(ReadPageTopActionBarListener listener) {
        mListener = listener;
    }
    
    public interface ReadPageTopActionBarListener{
    	public void onActionItemDone(int key,View view);
    }

}
