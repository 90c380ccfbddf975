package unnamed;

import android.os.Message;

import com.veltadex.IReaderPage;
import com.veltadex.mark.ChapterParser;
import com.veltadex.mark.ChapterParser.ChapterParserListener;
import com.veltadex.mark.Mark;
import com.veltadex.reader.controller.BookReader;
import com.veltadex.reader.controller.ReaderDataProvider;

/**
 * Does its setup only on parse event 0 (parsing finished) while no marks are set. It stores the
 * chapter array, writes the cut file and opens the book.
 */
public final class ChapterParseListener implements ChapterParser.ChapterParserListener {
    private final Object tagObject;
    private final IReaderPage page;
    private final ReaderDataProvider provider;

    public ChapterParseListener(ReaderDataProvider provider, Object tagObject, IReaderPage page) {
        this.provider = provider;
        this.tagObject = tagObject;
        this.page = page;
    }

    @Override
    public void onParseEvent(int event, Mark mark) {
        // Event 0 means parsing finished. The null check on getMarks keeps later event-0
        // callbacks from repeating the setup once marks exist.
        if(event == 0 && provider.getMarks() == null) {
            Mark[] marks = ChapterParser.getInstance().toChapterArray();
            provider.setMarks(marks);
            provider.getBook().createCutFile(marks);

            // Message 2001 is sent before openBook is called.
            Message message = Message.obtain();
            message.what = 2001;
            message.obj = tagObject;
            provider.getHandler().sendMessage(message);
            BookReader.openBook(page, provider);
        }
    }
}
