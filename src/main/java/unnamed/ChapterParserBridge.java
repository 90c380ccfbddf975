/*
 * Parser listener that forwards each event code and its mark, which may be null, to the activity's
 * handler as a message, so the event is handled on that handler's thread.
 */
package unnamed;

import com.veltadex.mark.ChapterParser;
import com.veltadex.mark.Mark;
import com.veltadex.mark.TabViewActivity;

public class ChapterParserBridge implements ChapterParser.ChapterParserListener {
  final TabViewActivity activity;
  
  public ChapterParserBridge(TabViewActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onParseEvent(int i, Mark mark) {
    activity.getHandler().obtainMessage(i, mark).sendToTarget();
  }
}
