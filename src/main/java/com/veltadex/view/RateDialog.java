/*
 * Shows a dialog with five tappable labels for rating levels one to five. A tap reports its level
 * to the RateListener and then dismisses the dialog.
 */
package com.veltadex.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.veltadex.R;

public class RateDialog extends BaseDialog {
	RateListener mListener;
	private TextView mLevelOne;
	private TextView mLevelTwo;
	private TextView mLevelThree;
	private TextView mLevelFour;
	private TextView mLevelFive;
	
	public RateDialog(Activity activity) {
		// The views below are looked up in mDialog, so the dialog must exist by then; it is built
		// only if the base class has not created it.
		if(mDialog==null)
			initDialog(activity, null, R.layout.qr_ratedialog, 0, false);
		
		mLevelOne = (TextView) mDialog.findViewById(R.id.levelOne);
		mLevelTwo = (TextView) mDialog.findViewById(R.id.levelTwo);
		mLevelThree = (TextView) mDialog.findViewById(R.id.levelThree);
		mLevelFour = (TextView) mDialog.findViewById(R.id.levelFour);
		mLevelFive = (TextView) mDialog.findViewById(R.id.levelFive);
		
		mLevelOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// No null check, so setRateListener must be called before any level can be tapped.
				mListener.uploadRate(1);
				// Dismisses only after the level has been reported.
				mDialog.dismiss();
			}
		});
		
		mLevelTwo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mListener.uploadRate(2);
				mDialog.dismiss();
			}
		});
		
		mLevelThree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mListener.uploadRate(3);
				mDialog.dismiss();
			}
		});
		
		mLevelFour.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mListener.uploadRate(4);
				mDialog.dismiss();
			}
		});
		
		mLevelFive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mListener.uploadRate(5);
				mDialog.dismiss();
			}
		});
	}
	
	public void setRateListener(RateListener listener) {
        mListener = listener;
    }
	
	/**
	 * level is always 1 to 5, one value per label.
	 */
	public interface RateListener{
		public void uploadRate(int level);
	}
}
