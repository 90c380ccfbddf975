/*
 * Click handler that opens the book comment screen for the builder's current book, launched from
 * the builder's reader activity.
 */
package unnamed;

import android.view.View;

import com.veltadex.utils.JumpUtils;
import com.veltadex.webview.builder.WebBrowserCommentItemBuilder;

public class CommentChapterJumpClickListener implements View.OnClickListener {
	final WebBrowserCommentItemBuilder builder;

	public CommentChapterJumpClickListener(WebBrowserCommentItemBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		// The clicked view is ignored, so only the builder's reader activity and book id change
		// between clicks.
		JumpUtils.jumpToBookComment(this.builder.readerActivity, null, WebBrowserCommentItemBuilder.getBookId(this.builder), 0, true, true, 1, "chaptercomment");
	}
}
