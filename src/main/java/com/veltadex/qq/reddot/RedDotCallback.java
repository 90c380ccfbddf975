package com.veltadex.qq.reddot;

import android.content.Context;

import com.veltadex.AppConfig;
import com.veltadex.common.DebugLog;
import com.veltadex.common.PreferenceHelper;
import com.veltadex.net.NetCallback;
import com.veltadex.net.NetRequest;
import com.veltadex.net.http.HttpUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Handles the red-dot report reply. Only the fact that a response arrived matters, not its body or
 * status code.
 */
final class RedDotCallback implements NetCallback {
   private final int objId;
   private final Context context;

   RedDotCallback(int objId, Context context) {
      this.objId = objId;
      this.context = context;
   }

   @Override
   public final void onResponse(NetRequest request, InputStream stream, int code) {
      try {
         // The body is drained and ignored. A read error still falls through to the state update
         // below.
         HttpUtils.readStream(stream);
         DebugLog.print();
      } catch (IOException e) {
         e.printStackTrace();
      }

      if(this.objId == 3) {
         // Stops further obj 3 reports until a failure clears the flag again.
         AppConfig.initialized = true;
      } else {
         // Resetting the type to -1 blocks further reports until a new type is stored.
         PreferenceHelper.setRedTouchType(this.context, -1);
      }

   }

   @Override
   public final void onError(NetRequest request, Exception error) {
      // Clearing the flag lets a later obj 3 report be sent again.
      AppConfig.initialized = false;
   }

   @Override
   public final Context getContext() {
      return this.context;
   }
}
