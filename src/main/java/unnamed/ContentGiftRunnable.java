/*
 * Reads the content-gift flag from the page's intent extras. For a gift, it sets
 * mIsNeedFuckProductManager by comparing the extra snum with the user's stored snum, ignoring
 * case. It then always passes the intent and that field to giftShowFromChat.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.veltadex.IReaderPage;
import com.veltadex.config.Config;
import com.veltadex.pluginterface.ReaderHostFactory;

/**
 * 读取内容赠送标记后启动阅读器
 */
public class ContentGiftRunnable implements Runnable {
    final IReaderPage page;

    public ContentGiftRunnable(IReaderPage page){
        this.page=page;
    }

    @Override
    public void run() {
        Intent intent = page.getIntent();
        Bundle bundle = intent.getExtras();
        page.mIsContentGift = bundle.getBoolean("content_gift");
        // When the flag is false, mIsNeedFuckProductManager keeps its previous value.
        if (page.mIsContentGift) {
            String snum = bundle.getString("snum");
            if (snum.equalsIgnoreCase(Config.UserConfig.getSnum(page.getInActivity()))) {
                page.mIsNeedFuckProductManager = true;
            } else {
                page.mIsNeedFuckProductManager = false;
            }
        }

        ReaderHostFactory.getInstance().giftShowFromChat(page, intent, page.mIsNeedFuckProductManager, page);
    }
}
