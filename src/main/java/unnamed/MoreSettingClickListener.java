/*
 * Opens MoreSettingActivity for a result, passing the current book's ID as an extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.veltadex.MoreSettingActivity;
import com.veltadex.reader.controller.ReaderPageSettingHandle;

public class MoreSettingClickListener implements View.OnClickListener {
    final ReaderPageSettingHandle handle;
    public MoreSettingClickListener(ReaderPageSettingHandle readerPageSettingHandle) {
        handle = readerPageSettingHandle;
    }
    public void onClick(View view) {
        Intent intent = new Intent();
        // Concatenation with "" sends the ID as a String, not a number.
        intent.putExtra("BOOK_ID", "" + ReaderPageSettingHandle.getBookInfo(handle).getId());
        intent.setClass(ReaderPageSettingHandle.getActivity(handle), MoreSettingActivity.class);
        // Request code 12 is what the activity's onActivityResult receives for this launch.
        ReaderPageSettingHandle.getActivity(handle).startActivityForResult(intent, 12);
    }
}
