/*
 * Handler whose every message advances the owning RotatedImage by one rotation step, keeping its
 * animation loop going.
 */
package com.veltadex.qq.view;

import android.os.Handler;
import android.os.Message;

final class RotateHandler extends Handler
{
	final RotatedImage image;

	RotateHandler(RotatedImage _image)
	{
		super();
		image = _image;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		image.rotateStep();
	}
}
