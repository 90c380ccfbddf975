/*
 * Reads gift details from the page's launching intent, records them on the page, and then hands
 * the intent and the received flag to ReaderHostFactory's giftShowFromChat.
 */
package com.veltadex;

import android.content.Intent;
import android.os.Bundle;

import com.veltadex.pluginterface.ReaderHostFactory;
import com.veltadex.util.AccountUtils;

final class ReaderPageGiftTask implements Runnable {
    final IReaderPage page;

    ReaderPageGiftTask(IReaderPage page) {
        this.page = page;
    }

    public final void run() {
        Intent intent = this.page.getIntent();
        Bundle extras = intent.getExtras();
        boolean hasGift = extras.getBoolean("content_gift");
        page.hasGiftAvailable = hasGift;
        // hasReceivedGift is set only when content_gift is true, by comparing the snum extra
        // case-insensitively with the current user number; otherwise it keeps its previous value.
        if (this.page.hasGiftAvailable) {
            String snum = extras.getString("snum");
            if (snum.equalsIgnoreCase(AccountUtils.AccountUtil
                    .getUserNumber(this.page.getHostActivity()))) {
                this.page.hasReceivedGift = true;
            } else {
                this.page.hasReceivedGift = false;
            }
        }
        ReaderHostFactory.getInstance().giftShowFromChat(
                this.page, intent,
                this.page.hasReceivedGift, this.page);
    }
}
