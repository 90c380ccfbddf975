/*
 * Receives the broadcast reply that carries head image paths for a list of ids, and hands each
 * path to the avatar loader that asked for it. For every id still in the loader's pending set, the
 * path is cached and the id leaves the pending set. The listener reference stored for the id is
 * then resolved, given the path if it is still present, and removed from the map.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltadex.config.Log;
import com.veltadex.utils.ReaderUserAvatarLoader;

import java.util.ArrayList;

public class AvatarHeadReceiver extends BroadcastReceiver {
    final ReaderUserAvatarLoader avatarLoader;

    public AvatarHeadReceiver(ReaderUserAvatarLoader loader) {
        avatarLoader = loader;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !"com.tencent.qqhead.getheadresp".equals(intent.getAction())) {
            return;
        }
        ArrayList<String> uinList = intent.getStringArrayListExtra("uinList");
        ArrayList<String> headPathList = intent.getStringArrayListExtra("headPathList");
        // If either list is null or empty, the whole reply is dropped with a logged error.
        if (uinList == null || uinList.size() <= 0 || headPathList == null || headPathList.size() <= 0) {
            {
                Log.error("ReaderUserAvatarLoader", ("mQQHeadBroadcastReceiver uinList.size()=0 | headPathList.size()=0."));
                return;
            }
        } else {
            // Ids and paths are paired by index. With 3 ids and 2 paths, only the first 2 pairs
            // are used.
            int count = Math.min(uinList.size(), headPathList.size());
            for (int i = 0; i < count; i++) {
                String uin = uinList.get(i);
                // Ids that were never requested or were already answered are skipped, so a
                // duplicate id in one reply is handled only once.
                if (ReaderUserAvatarLoader.getPendingUins(avatarLoader).contains(uin)) {
                    ReaderUserAvatarLoader.getPendingUins(avatarLoader).remove(uin);
                    ReaderUserAvatarLoader.getAvatarPathCache().put(uin, headPathList.get(i));
                    ReaderUserAvatarLoader.GetUserAvatarListener listener = ReaderUserAvatarLoader.getListenerMap(avatarLoader)
                            .get(uin).get();
                    if (listener != null) {
                        listener.onAvatarPathReady(headPathList.get(i));
                    }
                    ReaderUserAvatarLoader.getListenerMap(avatarLoader).remove(uin);
                }
            }
        }
    }
}
