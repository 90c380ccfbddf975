/*
 * Adds an online book to the local shelf. It first looks up a stored tag by the book's id; if none
 * exists, it saves the passed tag as a new entry. From that tag it builds a shelf mark, registers
 * the book's channel and stores the mark. Then it sends a cloud add-book action and starts a cover
 * download, all on the thread that runs it.
 */
package unnamed;

import com.veltadex.ReaderApplication;
import com.veltadex.cloud.CloudActionManager;
import com.veltadex.cloud.action.CloudAddBookAction;
import com.veltadex.database.channel.Channel;
import com.veltadex.database.channel.ChannelHandler;
import com.veltadex.mark.BookmarkHandle;
import com.veltadex.mark.LocalMark;
import com.veltadex.online.OnlineTag;
import com.veltadex.online.OnlineTagHandle;
import com.veltadex.pay.chapter.ChapterPayPresenter;
import com.veltadex.utils.Utility;

public class AddBookToShelfTask implements Runnable {
    final ChapterPayPresenter presenter;
    final OnlineTag tag;

    public AddBookToShelfTask(ChapterPayPresenter presenter, OnlineTag tag) {
        this.presenter = presenter;
        this.tag = tag;
    }

    @Override // java.lang.Runnable
    public void run() {
        // A tag already stored under this id is used instead of the passed one, so an existing
        // entry keeps its own read and add times.
        OnlineTag onlineTag = OnlineTagHandle.getInstance().getTagById(this.tag.getId());
        // When nothing is stored, the passed tag itself is changed in place before saving: read
        // time 0, add time set to now, status 1.
        if (onlineTag == null) {
            onlineTag = this.tag;
            onlineTag.setLastReadTime(0L);
            onlineTag.setAddTime(System.currentTimeMillis());
            onlineTag.setStatus(1);
            OnlineTagHandle.getInstance().saveTag(onlineTag);
        }
        LocalMark localMark = new LocalMark(onlineTag.getName(), onlineTag.getCover(), 0L, 4, false);
        localMark.setPercentStr("0.0%").setAuthor(onlineTag.getAuthor()).setDescriptionStr("");
        localMark.setStarPointStr("headpage");
        localMark.setHasNewContent(false);
        localMark.setIconPrepared(false);
        localMark.setId(onlineTag.getId());
        localMark.setBookId(Long.valueOf(onlineTag.getId()));
        localMark.setIsFollow(1);
        // Gift state is set only when the stored gift version for this book id is 0; any other
        // version leaves the mark's default.
        if (BookmarkHandle.getInstance().getGiftBookVersion(localMark.getBookId()) == 0L) {
            localMark.setBookGiftState(true);
        }
        // The channel entry and the mark are stored locally before the cloud action and cover
        // download are started.
        ChannelHandler.getInstance().addChannel(new Channel(this.tag.getId(), this.tag.getChannelName()));
        BookmarkHandle.getInstance().addMark(localMark, true);
        CloudAddBookAction action = new CloudAddBookAction(Long.valueOf(this.tag.getId()), 1, 0, 0L, 0);
        CloudActionManager.getInstance(ReaderApplication.getInstance()).execute(action, false, null);
        Utility.downloadCover(onlineTag.getCoverUrl(), onlineTag.getName(), onlineTag.getLocalPath(), ReaderApplication.getInstance());
    }
}
