/*
 * On click, passes the title bar's actionUrl and an empty string to callJs on the bar's web view,
 * doing nothing when getWebView returns null.
 */
package unnamed;

import android.view.View;

import com.veltadex.view.QQTitlerBar;

public class TitleBarJsClickListener implements View.OnClickListener {
    final QQTitlerBar titlerBar;

    public TitleBarJsClickListener(QQTitlerBar titlerBar) {
        this.titlerBar = titlerBar;
    }

    @Override
    public void onClick(View view) {
        if (QQTitlerBar.getWebView(titlerBar) != null) {
            QQTitlerBar.getWebView(titlerBar).callJs(titlerBar.actionUrl, "");
        }
    }
}
