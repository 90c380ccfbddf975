/*
 * Downloads a book's gift list page by page and hands the gifts to BookmarkManager. addRequest
 * starts a GiftRequestKey at once if none is active; otherwise it parks the key as the single
 * pending request. Each response is gunzipped and parsed, and then either asks for the next page
 * or finishes the book. Gifts gather in giftsByBook, keyed by book id, until the last page
 * arrives. On completion, failure or a mismatched reply, the pending request becomes current and
 * starts at page 1.
 */
package com.veltadex.gift;

import android.content.Context;

import com.veltadex.common.AccountUtils.AccountUtil;
import com.veltadex.mark.BookmarkManager;
import com.veltadex.model.BookGift;
import com.veltadex.net.NetCallback;
import com.veltadex.net.NetRequest;
import com.veltadex.net.http.HttpUtils;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftManager implements NetCallback {

	/**
	 * It is volatile so the double-checked locking in getInstance publishes a fully built
	 * instance.
	 */
	private static volatile GiftManager instance;
	private static Object lock;
	private String className;
	private Context context;
	private GiftRequestKey currentRequest;
	private GiftRequestKey nextRequest;
	/**
	 * Maps a Long book id to a LinkedList of BookGift that grows across pages.
	 */
	private Map giftsByBook;

	static {
		GiftManager.lock = new Object();
	}

	private GiftManager(Context context) {
		this.className = GiftManager.class.getName();
		this.nextRequest = null;
		this.currentRequest = null;
		this.giftsByBook = Collections.synchronizedMap(new HashMap());
		this.context = context;
	}

	public static GiftManager getInstance(Context context) {
		if (GiftManager.instance == null) {
			synchronized (GiftManager.lock) {
				if (GiftManager.instance == null) {
					GiftManager.instance = new GiftManager(context);
				}
			}
		}
		return GiftManager.instance;
	}

	/**
	 * Called only from synchronized methods, so it runs under this object's lock; it leaves
	 * currentRequest null when nothing is pending.
	 */
	private void startNextRequest() {
		this.currentRequest = this.nextRequest;
		this.nextRequest = null;
		if (this.currentRequest != null) {
			this.requestPage(1);
		}
	}

	private synchronized void requestPage(final int pageI) {
		if (this.currentRequest != null) {
			GiftListRequest request = new GiftListRequest(
					this.currentRequest.getBookId(),
					this.currentRequest.getLastTime(), pageI);
			request.setCallback(this);
			request.start();
		}
	}

	/**
	 * The listener is read before startNextRequest because that call replaces currentRequest.
	 */
	private synchronized void finishBook(final long bookId, final long version) {
		if (this.currentRequest != null) {
			GiftListener listener = this.currentRequest.getListener();
			startNextRequest();
			List gifts = (List) this.giftsByBook.remove(Long.valueOf(bookId));
			// The gifts and the version reach BookmarkManager only if at least one gift was
			// collected.
			if (gifts != null && gifts.size() > 0) {
				BookmarkManager.getInstance().addGifts(gifts);
				BookmarkManager.getInstance().updateGiftVersion(bookId, version);
			}
			if (listener != null) {
				listener.getDone();
			}
		}
	}

	private synchronized void parseResponse(final String response) throws JSONException {
		List gifts = null;
		JSONObject obj = new JSONObject(response);

		int code = obj.getInt("code");
		long bookId = obj.getLong("bookid");
		long version = obj.getLong("version");
		final int more = obj.getInt("more");
		int retCount = obj.getInt("retCount");
		// A negative code, no active request, or a reply for another book abandons the current
		// request: its listener gets error and its partial gifts are dropped.
		if (code < 0 || this.currentRequest == null || bookId != this.currentRequest.getBookId()) {
			if (this.currentRequest != null) {
				GiftListener listener = this.currentRequest.getListener();
				if (listener != null) {
					listener.error();
				}

				this.giftsByBook.remove(Long.valueOf(this.currentRequest.getBookId()));
			}

			this.startNextRequest();
		} else {
			JSONArray giftsArray = obj.getJSONArray("gifts");
			if (giftsArray != null && giftsArray.length() > 0) {
				for (int i = 0; i < giftsArray.length(); i++) {
					JSONObject gift = (JSONObject) giftsArray.get(i);
					String senderName = gift.getString("senderName");
					String msg = gift.getString("msg");
					long time = gift.getLong("time");
					long sender = gift.getLong("sender");
					BookGift bookGift = new BookGift(bookId, senderName,
							AccountUtil.getUin(this.context.getApplicationContext()),
							msg, time, sender);
					
					// bookId is boxed to Long here, which matches the Long keys used by remove.
					if (this.giftsByBook.containsKey(bookId)) {
						gifts = (List) this.giftsByBook.get(bookId);
						gifts.add(bookGift);
					} else {
						gifts = new LinkedList();
						gifts.add(bookGift);
						this.giftsByBook.put(bookId, gifts);
					}
				}
			}

			// Example: more 1 with retCount 2 asks for page 3, while more 0 stores version as the
			// request's lastTime and completes the book.
			if (more > 0) {
				requestPage(retCount + 1);
			} else {
				currentRequest.setLastTime(version);
				finishBook(bookId, version);
			}
		}
	}

	/**
	 * A request equal to the active one (same book, tag and lastTime, with the listener ignored)
	 * only swaps in its listener. Any other request overwrites the one already pending.
	 */
	public final synchronized void addRequest(GiftRequestKey request) {
		if (request != null) {
			if (this.currentRequest == null) {
				this.currentRequest = request;
				this.requestPage(1);
			} else if (this.currentRequest.equals(request)) {
				this.currentRequest.setListener(request.getListener());
			} else {
				this.nextRequest = request;
			}
		}
	}

	@Override
	public final synchronized void onResponse(NetRequest request, InputStream stream, int code) {
		try {
			// The body is read as gzip data, and any read or parse failure lands in the catch
			// below.
			String response = HttpUtils.readString(new GZIPInputStream(stream));
			// Without a listener the response is discarded and the queue simply advances.
			if (this.currentRequest != null
					&& this.currentRequest.getListener() != null) {
				parseResponse(response);
			} else {
				this.startNextRequest();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (this.currentRequest != null
					&& this.currentRequest.getListener() != null) {
				this.currentRequest.getListener().error();
			}
			this.startNextRequest();
		}
	}

	@Override
	public final synchronized void onError(NetRequest request, Exception e) {
		// When nothing is active, an error is ignored and the queue does not advance.
		if (this.currentRequest != null) {
			GiftListener listener = this.currentRequest.getListener();
			if (listener != null) {
				if (listener != null) {
					listener.error();
				}
			}
			this.startNextRequest();
		}
	}

	@Override
	public Context getContext() {
		return this.context;
	}
}
