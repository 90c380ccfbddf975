/*
 * Shows a full-window overlay: a dark translucent layer with a clear circular hole at a given
 * point. The constructor inflates the layout through BaseDialog, hooks up the close view, matches
 * the window size to the host Activity's, and sets the mask from createMaskDrawable as the
 * background view's background.
 */
package com.veltadex.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;

import com.veltadex.ReaderPluginManager;

import unnamed.MaskCloseClickListener;

public class VipReaderHelpMaskDialog  extends BaseDialog{

	/**
	 * x and y are the hole's center in mask-bitmap pixels, while radius is in dp and is converted
	 * later.
	 */
	public VipReaderHelpMaskDialog(Activity act,int x,int y, int radius) {
		super(act, act, null, ReaderPluginManager.getInstance().getPluginContext());
		showWithLayout(FLAG_CANCEL_OUTSIDE,
				LayoutParams.MATCH_PARENT,2097348667);
		View bg = readerDialog.findViewById(2097610994);
		View close = readerDialog.findViewById(2097610996);
		close.setOnClickListener(new MaskCloseClickListener(this));
		
		// 与宿主Activity窗口大小一致
		WindowManager.LayoutParams params = readerDialog.getWindow().getAttributes(); 
        params.height = act.getWindow().getAttributes().height; 
        params.width = act.getWindow().getAttributes().width; 
        readerDialog.getWindow().setAttributes(params);
        int screenWidth = 0;
        if(Build.VERSION.SDK_INT < 13) {
        	screenWidth = act.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        } else {
        	Point size = new Point();
        	act.getWindow().getWindowManager().getDefaultDisplay().getSize(size);
        	screenWidth = size.x;
        }
        // The mask is screenWidth pixels wide but 50 dp tall, because only the height passes
        // through dpToPx.
        Drawable mask = createMaskDrawable(act, x, y, radius, screenWidth, 50, Color.argb(153, 0, 0, 0));
        if(Build.VERSION.SDK_INT >= 16) {
        	bg.setBackground(mask);
        } else {
        	bg.setBackgroundDrawable(mask);
        }
       
	}
	
	public BaseDialog.ReaderDialog getReaderDialog() {
		return readerDialog;
	}
	
	private Drawable createMaskDrawable(Context context, int mX, int mY, int radius,
										int maskTotalWidth, int maskTotalHeight, int maskColor) {
		BitmapDrawable maskDrawable = null;
		// Bad input returns null, and that null then clears bg's background instead of drawing a
		// mask.
		if(context == null || maskTotalWidth <= 0 || maskTotalHeight <= 0 || radius <= 0) {
			return maskDrawable;
		}

		// For example, radius 20 at density 2 gives dpToPx(40) = 80.5, which is cast to 80, so the
		// template is 80 by 80.
		int diameter = (int)dpToPx(context, radius * 2);
		int totalHeight = (int)dpToPx(context, maskTotalHeight);

		Paint paint = new Paint();
		paint.setColor(maskColor);
		Bitmap templateBitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_4444);
		Canvas templateCanvas = new Canvas(templateBitmap);
		templateCanvas.drawRect(0, 0, diameter, diameter, paint);

		paint.setAntiAlias(true);
		paint.setColor(Color.argb(0, 0, 0, 0));
		// SRC writes the zero-alpha color straight into the pixels, whereas the default SRC_OVER
		// would leave the square fully colored.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		templateCanvas.drawCircle(diameter/2, diameter/2, diameter/2, paint);

		Paint bitmapPaint = new Paint();
		bitmapPaint.setColor(maskColor);
		Bitmap temp = Bitmap.createBitmap(maskTotalWidth, totalHeight, Bitmap.Config.ARGB_4444);
		Canvas tempCanvas = new Canvas(temp);

		tempCanvas.drawRect(0, 0, maskTotalWidth, totalHeight, bitmapPaint);

		final Paint chkedPaint = new Paint();
		// SRC copies the template's transparent circle over the colored background instead of
		// blending it away, and the square's corners match the background color.
		chkedPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		// l+w/2 , r-w/2
		tempCanvas.drawBitmap(templateBitmap, mX - diameter/2,
				mY - diameter/2, chkedPaint);

		maskDrawable = new BitmapDrawable(context.getResources(), temp);
		return maskDrawable;
	}

	public static float dpToPx(Context context, float dp)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before callers cast to int rounds positive values to the nearest pixel.
		return (dp * scale + 0.5f);
	}
}
