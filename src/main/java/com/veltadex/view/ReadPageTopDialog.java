package com.veltadex.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.veltadex.R;
import com.veltadex.AppConfig;

/**
 * The top action bar of the reading page. Its buttons report ACTION_* codes to the listener.
 */
public class ReadPageTopDialog extends BaseDialog {
	public static final int ACTION_BACK = 1000;
	public static final int ACTION_SEARCH = 1002;
	public static final int ACTION_MORE = 1003;
	public static final int ACTION_DOWNLOAD = 1004;
	public static final int ACTION_SHARE = 1005;
	public static final int ACTION_GIFT = 1006;
	public static final int ACTION_COMMENET = 1007;


	
	public static final int TYPE_CHM = 10000;
	public static final int TYPE_PDF = 10001;
	ReadPageTopActionBarListener mListener;
	private TextView backView;
	private ImageButton downloadView;
	Toast mToast;
	public ReadPageTopDialog(Activity activity) {
		// An appType of 1000 selects the default top bar layout, and any other value uses the
		// appbox layout. Both layouts must contain all four button ids looked up below.
		if (AppConfig.appType == 1000) {
			initDialog(activity, null, R.layout.qr_readpage_topbar, 6, true);
		} else {
			initDialog(activity, null, R.layout.qr_readpage_topbar_appbox, 6, true);
		}
		
		backView = (TextView) mDialog.findViewById(R.id.readpage_back);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Back dismisses the bar before notifying the listener. The other buttons leave
				// the bar open.
				dismiss();
				if (null != mListener) {
					mListener.onActionItemDone(ACTION_BACK, view);
				}

			}
		});

		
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
	}
	/**
	 * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE) and passes it through
	 * unchanged.
	 */
	public void setDownloadVisible(int isVisible) {
		downloadView.setVisibility(isVisible);
	}
	public void setTopbarDialogListener(ReadPageTopActionBarListener listener) {
        mListener = listener;
    }
    
    public interface ReadPageTopActionBarListener{
    	public void onActionItemDone(int key,View view);
    }

}
