/*
 * Two callbacks: reload the current page, and store a destination URL.
 */
package com.veltadex.web;

public interface ILoginListener {

	public void reload();
	
	public void setDestUrl(String url);
}
