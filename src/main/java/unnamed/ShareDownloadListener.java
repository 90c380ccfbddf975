/*
 * Finishes a cover download for a share and then always dispatches it.
 */
package unnamed;

import android.graphics.Bitmap;

import com.veltadex.common.readertask.ordinal.ReaderDownloadTaskListener;
import com.veltadex.config.Constant;
import com.veltadex.qq.booksns.ReaderShare;
import com.veltadex.utils.Utility;

import java.io.File;

public class ShareDownloadListener implements ReaderDownloadTaskListener {
   final ReaderShare share;

   public ShareDownloadListener(ReaderShare share) {
      this.share = share;
   }

   @Override
   public void onFinished(boolean success) {
      // On success, the cache path is built from the image URL's cache file name, stored as extra
      // info, decoded with 300 by 300 as size arguments, and cropped square to become the cover.
      // The decoded bitmap is recycled after the crop.
      if(success) {
         String fileName = Utility.getCacheFileName(ReaderShare.getImageUrl(this.share));
         File file = new File(Constant.imageCachePath + fileName);
         // The extra info becomes the local cache path that the bitmap is decoded from.
         ReaderShare.setExtraInfo(this.share, file.getPath());
         Bitmap bitmap = Utility.decodeBitmap(ReaderShare.getExtraInfo(this.share), 300, 300, false);
         if(bitmap != null) {
            ReaderShare.setCoverBitmap(this.share, ReaderShare.cropToSquare(bitmap));
            bitmap.recycle();
         }
      }

      // Dispatch happens even when the download failed or decoding returned null; in those cases
      // the cover bitmap is not set here.
      ReaderShare.invokeDispatchShare(this.share);
   }
}
