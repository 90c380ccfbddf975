/*
 * Shows a bottom grid of share targets and sends the chosen share either to QQ's forward activity
 * or through the plugin interface. The public constructors set one of two modes: type 10 shares a
 * book by id and fetches its title and intro, and type 11 shares a link, title, description and
 * image given by the caller. The listener classes write shareType and cancelled. Direct taps, the
 * image download and the network response all end in share(). share() and the failure paths post
 * to MessageHandler, which closes the dialogs and shows a toast on failure.
 */
package com.veltadex.qq.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltadex.R;
import com.veltadex.BookUtils;
import com.veltadex.ReaderPluginManager;
import com.veltadex.Utility;
import com.veltadex.common.AccountUtils.AccountUtil;
import com.veltadex.net.NetCallback;
import com.veltadex.net.NetRequest;
import com.veltadex.net.http.HttpUtils;
import com.veltadex.qq.offline.OfflineBaseActivityForQQ;
import com.veltadex.view.BaseDialog;
import com.veltadex.view.ProgressDialogMe;
import com.veltadex.view.ReaderToast;
import com.tencent.mobileqq.pluginsdk.PluginInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class ShareDialog extends BaseDialog implements NetCallback {
	String bookId;
	String targetId;
	String imageUrl;
	String localImagePath;

	private GridView gridView;
	private ShareAdapter adapter;
	private TextView cancelView;
	Activity hostActivity;
	ProgressDialogMe progressDialog;

	/**
	 * The public constructors set this after the private one runs.
	 */
	int type;// type 10, 11
	/**
	 * Volatile so that a write from one thread is seen by the polling loop in onResponse;
	 * shareType holds the grid position, or -1 after DismissListener.
	 */
	volatile int shareType;
	volatile boolean cancelled;

	private String intro;
	private String bookTitle;
	private String shareTitle;
	private String shareDesc;
	private String forwardUrl;
	private boolean dismissable = true;
	/**
	 * Cover for the share: ImageLoadCallback sets it for type 11, and onResponse sets it for type
	 * 10 shares to positions 2 and 3.
	 */
	Bitmap cover;
	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * created the dialog, whichever thread posts to it.
	 */
	private final MessageHandler handler = new MessageHandler();

	/**
	 * May still be null after construction; onResponse polls for it, and share() skips plugin
	 * targets while it is null.
	 */
	private com.tencent.mobileqq.pluginsdk.PluginInterface plugin;

	/**
	 * Setup shared by both modes: a bottom dialog that takes the host window's width, with the
	 * grid and cancel view wired up. A null pi falls back to the static plugin interface.
	 */
	private ShareDialog(Activity activity, com.tencent.mobileqq.pluginsdk.PluginInterface pi) {
		super(activity, activity, null, ReaderPluginManager.getInstance().getRuntime());
		initDialog((byte) 0, TYPE_BOTTOM, R.layout.qr_sharedialog);
		WindowManager.LayoutParams wl = mDialog.getWindow().getAttributes();
		wl.width = activity.getWindow().getAttributes().width;
		mDialog.getWindow().setAttributes(wl);
		hostActivity = activity;

		if (pi == null) {
			plugin = OfflineBaseActivityForQQ.pluginInterface;
		} else {
			plugin = pi;
		}

		gridView = (GridView) mDialog.findViewById(R.id.grid);
		adapter = new ShareAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ItemClickListener(this));
		cancelView = (TextView) mDialog.findViewById(R.id.cancel);
		cancelView.setOnClickListener(new CancelClickListener(this));
	}

	public ShareDialog(Activity activity, String target, String bookid,
					   com.tencent.mobileqq.pluginsdk.PluginInterface pi) {
		this(activity, pi);
		// bookId must parse as a long, because share() and onResponse pass it to Long.valueOf.
		type = 10;
		bookId = bookid;
		targetId = target;
	}

	public ShareDialog(Activity activity, String forwardUrl,
					   String imageUrl, String shareTitle, String shareDesc,
					   com.tencent.mobileqq.pluginsdk.PluginInterface pi) {
		this(activity, pi);
		type = 11;
		this.forwardUrl = forwardUrl;
		this.shareTitle = shareTitle;
		this.shareDesc = shareDesc;
		this.imageUrl = imageUrl;
	}

	// Centers the bitmap on a white square canvas whose side is the larger dimension.
	public static Bitmap cropToSquare(Bitmap src) {
		int width = src.getWidth();
		int height = src.getHeight();
		int canvasWidth;
		int canvasHeight;
		float left, top;

		float right = 0, bottom = 0;
		// For a 100x150 image, left is (150-100)/2 = 25, the canvas is 150x150 and the image is
		// drawn at (25, 0). The division is integer, so 101x150 gives left 24.
		if (width <= height) {
			left = (height - width) / 2;
			top = 0;
			right = right + width;
			bottom = height;
			canvasWidth = height;
			canvasHeight = height;
		} else {
			left = 0;
			top = (width - height) / 2;
			right = width;
			bottom = bottom + height;
			canvasWidth = width;
			canvasHeight = width;
		}

		Bitmap square = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(square);
		Rect dst = new Rect(0, 0, (int) right, (int) bottom);
		Rect srcRect = new Rect((int) left, (int) top, (int) right,
				(int) bottom);

		// The white fill shows through the bands the image leaves uncovered.
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(src, left, top, null);
		// src is not recycled here; ImageLoadCallback recycles it after this call.
		return square;
	}

	/**
	 * Posting 100003 first closes the dialogs even when cancelled makes the method return. The
	 * bundle is used only for targets 1 to 3 through plugin.transfer.
	 */
	final void share() {
		handler.sendEmptyMessage(100003);
		if (cancelled) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putInt("CommondType", 3);
		switch (type) {
			case 10:
				bundle.putString("url", "http://books.example/intro.html?bid="
						+ bookId + "&g_f=10593");
				bundle.putParcelable("cover", cover);
				bundle.putInt("sharetype", shareType);
				// bookTitle and intro come from onResponse, so type 10 has to pass through the
				// book-info request first.
				bundle.putString("title", "《" + bookTitle + "》");
				bundle.putString("detail", intro);
				bundle.putString("imgUrl", BookUtils.getCoverUrl(Long.valueOf(bookId)));
				break;
			case 11:
				bundle.putString("url", forwardUrl);
				bundle.putParcelable("cover", cover);
				bundle.putInt("sharetype", shareType);
				bundle.putString("title", shareTitle);
				bundle.putString("detail", shareDesc);
				bundle.putString("imgUrl", imageUrl);
				break;
		}
		switch (shareType) {
			// This case is reached only in type 11, because ItemClickListener sends type 10's
			// position 0 to QqShare, and it reads the link-mode fields.
			case 0:
				String url = forwardUrl;
				String imgUrl = imageUrl;
				String title = shareTitle;
				String desc = shareDesc;

				Intent intent = new Intent("com.tencent.intent.QQ_FORWARD");
				intent.putExtra("forward_type", 1001);
				intent.putExtra("req_type", 1);
				intent.putExtra("isFromShare", true);
				intent.putExtra("image_url_remote", imgUrl);
				intent.putExtra("title", title);
				intent.putExtra("desc", desc);
				intent.putExtra("struct_share_key_content_action", "plugin");
				intent.putExtra("req_share_id", 100492717L);
				intent.putExtra("struct_share_key_source_action_data", "mqqapi://readingcenter/open?src_type=internal&version=1&destinationPage=bookshelf");
				intent.putExtra("struct_share_key_source_icon", "http://icon.example/share-source");
				intent.putExtra("app_name", "阅读中心");
				intent.putExtra("brief_key", title);

				hostActivity.startActivityForResult(intent, 1000);
				break;
			case 1:
			case 2:
			case 3:
				if (this.plugin != null)
					plugin.transfer("veltadex_plugin_cmd", bundle);
				break;
		}
	}

	/**
	 * Only error code 91 is handled. The method stores intro and title, builds a cover for the
	 * WeChat targets, waits for a plugin, then calls share().
	 */
	@Override
	public final void onResponse(NetRequest request, InputStream is, int errorCode) {
		switch (errorCode) {
			case 91: {
				// A read or parse failure posts 100004 and stops.
				try {
					String body = HttpUtils.readString(is);
					JSONObject json = new JSONObject(body);
					intro = json.optString("intro");
					bookTitle = json.optString("title");
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(100004);
					return;
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(100004);
					return;
				}

				imageUrl = BookUtils.getCoverUrl(Long.valueOf(bookId));
				ByteArrayOutputStream baos = null;
				FileOutputStream fos = null;
				FileInputStream fis = null;
				try {
					// For QQ and Qzone, cover is left as it was.
					if (shareType == 2 || shareType == 3) {
						byte[] coverBytes = null;
						// The cache file is keyed by title. An existing file is read in 16 KB
						// chunks; otherwise the cover is downloaded and written to that file.
						File imageFile = Utility.getCoverPathFile(
								Utility.getBookShortName(bookTitle), bookTitle);
						if (imageFile != null && imageFile.exists()) {
							fis = new FileInputStream(imageFile);
							baos = new ByteArrayOutputStream();
							byte[] buffer = new byte[16 * 1024];
							while (true) {
								int count = fis.read(buffer, 0, buffer.length);
								if (count == -1)
									break;
								baos.write(buffer, 0, count);
							}

							baos.flush();
							coverBytes = baos.toByteArray();
						} else {
							coverBytes = HttpUtils.downloadBytes(imageUrl, hostActivity);
							if (coverBytes != null && imageFile != null
									&& !imageFile.exists()) {
								imageFile.createNewFile();
								fos = new FileOutputStream(imageFile);
								fos.write(coverBytes);
								fos.flush();
							}
						}

						// If the download returned null, coverBytes.length throws here. The generic
						// catch below turns that into a 100004 toast.
						cover = BitmapFactory.decodeByteArray(
								coverBytes, 0, coverBytes.length);

						int width = cover.getWidth();
						int height = cover.getHeight();
						int totalPixel = width * height;

						// Shrink the cover to at most 8000 pixels
						if (totalPixel > 80 * 100) {
							// Scaling both sides by sqrt(8000 / pixels) keeps the aspect ratio.
							// For 200x300 (60000 pixels) the scale is 0.365, giving 73x109, which
							// is 7957 pixels.
							double scale = Math
									.sqrt(80.0 * 100.0 / (double) totalPixel);
							Bitmap scaled = Bitmap.createScaledBitmap(
									cover, (int) ((double) width * scale),
									(int) ((double) height * scale), true);
							cover.recycle();
							cover = scaled;
						}
					}
				} catch (IOException e) {
					// Neither catch returns, so after the toast the method still waits for a
					// plugin and calls share().
					e.printStackTrace();
					handler.sendEmptyMessage(100004);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(100004);
				} finally {
					if (fis != null)
						try {
							fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					if (fos != null)
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					if (baos != null)
						try {
							baos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
				}
				// Blocks this thread in 100 ms steps until a plugin is set or the loading dialog is
				// cancelled.
				while (plugin == null && !cancelled) {
					plugin = OfflineBaseActivityForQQ.pluginInterface;
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Checked again because the loop also ends when the share is cancelled.
				if (cancelled) {
					return;
				}
				final int type0 = shareType;
				share();
				break;
			}
		}
	}

	@Override
	public final void onError(NetRequest request, Exception e) {
		// A failed book-info request closes the dialogs and shows the network error toast.
		handler.sendEmptyMessage(100004);
	}

	/**
	 * Supplies four cells when AccountUtil reports WeChat sharing enabled and two otherwise;
	 * ItemClickListener uses only the position.
	 */
	final class ShareAdapter extends BaseAdapter {
		@Override
		public final int getCount() {
			return AccountUtil.isWeChatShareEnabled(hostActivity) ? 4 : 2;
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final Object getItem(int position) {
			return null;
		}

		@Override
		public final View getView(int position, View convertView,
								  ViewGroup parent) {
			ItemHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(hostActivity)
						.inflate(R.layout.qr_sharedialog_item, null);
				holder = new ItemHolder(convertView);
				convertView.setTag(holder);
			} else {
				// A recycled cell keeps its ItemHolder in the view tag, so the view lookups run
				// once for each inflated cell.
				holder = (ItemHolder) convertView.getTag();
			}
			if (getCount() == 4) {
				switch (position) {
					case 0:
						holder.setText(hostActivity.getString(R.string.qq));
						holder.setIconRes(R.drawable.qr_qq);
						break;
					case 1:
						holder.setText(hostActivity
								.getString(R.string.qzone));
						holder.setIconRes(R.drawable.qr_qzone);
						break;
					case 2:
						holder.setText(hostActivity
								.getString(R.string.wxfriend));
						holder.setIconRes(R.drawable.qr_wxfriend);
						break;
					case 3:
						holder.setText(hostActivity
								.getString(R.string.wxcircle));
						holder.setIconRes(R.drawable.qr_wxcircle);
						break;
				}
			} else {
				switch (position) {
					case 0:
						holder.setText(hostActivity.getString(R.string.qq));
						holder.setIconRes(R.drawable.qr_qq);
						break;
					case 1:
						holder.setText(hostActivity
								.getString(R.string.qzone));
						holder.setIconRes(R.drawable.qr_qzone);
						break;
				}
			}
			return convertView;
		}
	}

	final class ItemHolder {
		public TextView textView;
		public ImageView imageView;
		public View iconView;

		public ItemHolder(View itemView) {
			iconView = itemView.findViewById(R.id.icon);
			imageView = (ImageView) itemView.findViewById(R.id.image);
			textView = (TextView) itemView.findViewById(R.id.txt);
		}

		public final void setIconRes(int resId) {
			// The icon is set as the view's background, not its image source.
			imageView.setBackgroundResource(resId);
		}

		public final void setText(String text) {
			textView.setText(text);
		}
	}

	private final class MessageHandler extends Handler {
		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			switch (msg.what) {
				case 100004:
					ReaderToast.makeText(hostActivity, "网络异常，请稍后重试", 0).show();
					break;
			}
		}
	}
}
