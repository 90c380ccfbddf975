/*
 * An activity that only passes onCreate on to ReaderBaseActivity, with no setup of its own.
 */
package com.veltadex.reader.activity;

import android.os.Bundle;

import com.veltadex.ReaderBaseActivity;

public class ReaderMainActivity extends ReaderBaseActivity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
