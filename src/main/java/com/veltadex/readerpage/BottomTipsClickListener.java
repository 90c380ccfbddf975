/*
 * Handles taps on the reader's bottom tips text and image. For a book whose current page status
 * carries VIP info, a tap jumps to the next chapter and stops there. Otherwise it logs one of two
 * stat events, chosen by whether the tapped text contains the owner's vipText, and then forwards
 * the tap to the current page's options.
 */
package com.veltadex.readerpage;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltadex.IReaderPage;
import com.veltadex.stat.StatLogger;

/**
 * 阅读器底部tips点击
 */
final class BottomTipsClickListener implements View.OnClickListener {
    final ReaderPageView owner;

    BottomTipsClickListener(ReaderPageView readerPageView) {
        this.owner = readerPageView;
    }

    public final void onClick(View v) {
        IReaderPage readerPlugin = (IReaderPage) this.owner.plugin;
        PageOptions options = readerPlugin.pageSwitcher.getCurrentPage().getPageOptions();
        if (this.owner.isVipBook()) {
            if (options != null) {
                readerPlugin.gotoNextChapter(options.getPageStatus().getChapterInfo().getNextChapter());
            }
            return;
        }
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            if (text != null) {
                String chargeText = text.toString();
                if (!TextUtils.isEmpty(chargeText)) {
                    // For VIP users below level 3, updateBottomTips starts the tips text with
                    // vipText, so that layout selects the first stat event.
                    if (chargeText.contains(this.owner.vipText)) {
                        StatLogger.report(125, 1);
                    } else {
                        StatLogger.report(123, 1);
                    }
                }
            }
        }
        if (options != null) {
            options.onBottomTipsClick();
        }
    }
}
