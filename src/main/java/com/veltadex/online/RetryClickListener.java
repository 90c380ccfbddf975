/*
 * Retry handler: hides the activity's error view (GONE), shows its loading view (VISIBLE), then
 * asks the activity to reload.
 */
package com.veltadex.online;

import android.view.View;

final class RetryClickListener implements View.OnClickListener
{
	RetryClickListener(OnlineChapterActivity onlineChapterActivity)
	{
		activity = onlineChapterActivity;
	}

	public final void onClick(View view)
	{
		activity.errorView.setVisibility(8);
		activity.loadingView.setVisibility(0);
		activity.reload();
	}

	final OnlineChapterActivity activity;
}
