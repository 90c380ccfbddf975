/*
 * Handles a server reply about a book's change state and stores it in the local database.
 * onResponse walks data, then "0", then retBody, then data. It copies changeType, lastChapterId
 * and rebuildTime onto the BookChanged record given to the constructor, or onto a new record keyed
 * by bookId when none was given. The record is saved for change type 0, and for type 1 when a
 * lowest chapter ID is found. A JSON error, including a missing key on the required path, is
 * logged and nothing is saved.
 */
package unnamed;

import com.veltadex.config.Log;
import com.veltadex.database.BookChanged;
import com.veltadex.net.ReaderCgiNetThreadCallback;
import com.veltadex.net.ReaderCgiResponse;
import com.veltadex.reader.controller.ReaderDbHandle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookChangedCallback extends ReaderCgiNetThreadCallback {
    final ReaderDbHandle handle;
    /**
     * May be null; when set, this record is changed in place, even for change types that end up
     * not being saved.
     */
    final BookChanged changed;
    final long bookId;

    public BookChangedCallback(ReaderDbHandle dbHandle, BookChanged bookChanged, long changedBookId) {
        handle = dbHandle;
        changed = bookChanged;
        bookId = changedBookId;
    }

    @Override
    public void onResponse(ReaderCgiResponse response) {
        try {
            JSONObject json = response.getJsonResult();
            if (json != null) {
                json = json.getJSONObject("data").getJSONObject("0");
                if (json.getInt("retCode") == 0) {
                    JSONObject data = json.getJSONObject("retBody").getJSONObject("data");
                    // A missing changeType yields -1, so the reply is ignored without touching any
                    // record.
                    int changeType = data.optInt("changeType", -1);
                    if (changeType >= 0) {
                        BookChanged entry = changed;
                        if (entry == null) {
                            entry = new BookChanged();
                            entry.bookId = bookId;
                        }
                        entry.changeType = changeType;
                        entry.lastChapterId = data.optInt("lastChapterId");
                        entry.updateTime = data.optLong("rebuildTime");
                        boolean save = false;
                        if (changeType == 0) {
                            save = true;
                        } else if (changeType == 1) {
                            // A stored minChapter of 0 counts as unset and becomes
                            // Integer.MAX_VALUE so any real ID beats it; for example a stored 0
                            // with IDs [0, 42, 17] ends at 17.
                            int minChapter = entry.minChapter != 0 ? entry.minChapter : Integer.MAX_VALUE;
                            JSONArray chapters = data.optJSONArray("vecChapterIDs");
                            if (chapters != null) {
                                for (int i = 0; i < chapters.length(); i++) {
                                    int id = chapters.optInt(i);
                                    // Zero entries are skipped; optInt also returns 0 for
                                    // non-numeric values.
                                    if (id != 0 && id < minChapter) {
                                        minChapter = id;
                                    }
                                }
                            }
                            if (minChapter != Integer.MAX_VALUE) {
                                entry.minChapter = minChapter;
                                save = true;
                            }
                        }
                        if (save) {
                            entry.setStatus(1000);
                            ReaderDbHandle.getDbAccess(handle).save(entry);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Log.errorWithThrowable("ReaderDbHandle", "json error", e);
        }
    }
}
