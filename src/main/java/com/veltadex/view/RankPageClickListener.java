/*
 * Opens the rank page in a web dialog on tap, preferring a local copy under the configured web
 * content directory over the remote page.
 */
package com.veltadex.view;

import android.app.Activity;
import android.view.View;

import com.veltadex.AppConfig;
import com.veltadex.session.UrlBuilder;

import java.io.File;

final class RankPageClickListener implements View.OnClickListener
{
	final BookmarkDialog owner;

  	RankPageClickListener(BookmarkDialog dialog)
  	{
  		owner = dialog;
  	}

  	@Override
  	public final void onClick(View view)
  	{
    	Activity activity = owner.activity;
    	
    	Activity activity1 = owner.activity;
    
    	String URL = 
    			(new StringBuilder((new StringBuilder(
    					String.valueOf(AppConfig.webContentDir))).
    					append("fyrank.html").toString())).toString();
    	
    	// The path is the directory string with fyrank.html appended directly, so the directory
    	// value needs a trailing separator to point inside it.
    	File file = new File(URL);

    	// 优先使用本地页面
    	if (file.exists())
    	{
      		// In both branches the common parameters built from the activity form the query
      		// string.
      		URL = (new StringBuilder("file:///")).append(file.getAbsolutePath()).append("?").
      				append(UrlBuilder.buildCommonParams(activity1)).toString();
      		
    	}else
    	{
      		URL = "http://books.example/mobile/1/fyrank.html?"
              + UrlBuilder.buildCommonParams(activity1);
    	}
    
    	new WebDialog(activity, URL).open();
  	}
}
