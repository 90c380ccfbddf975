/*
 * Holds one bottom-bar tab's red-dot state and applies it to a RedTouchUI. updateRedDot first
 * records visibility and, when hidden, drops the tab's badge entry. It then maps redType to a
 * red-dot type; type 3 also needs its content to parse to a positive number. Finally it either
 * calls b() on the RedTouchUI or builds the RedAppInfo, RedDisplayInfo and RedTypeInfo chain and
 * passes it to a().
 */
package unnamed;

import com.veltadex.config.Log;
import com.veltadex.webview.ui.WebViewBottomBar;
import com.tencent.mobileqq.redtouch.RedAppInfo;
import com.tencent.mobileqq.redtouch.RedDisplayInfo;
import com.tencent.mobileqq.redtouch.RedTouchUI;
import com.tencent.mobileqq.redtouch.RedTypeInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewBottomBarRedDot {
    public int badgeCount;
    public String redContent;

    /**
     * redType 1 maps to dot type 0, 2 and 3 map to type 4, and any other value maps to type 0.
     */
    public int redType;
    public boolean visible;

    final WebViewBottomBar bottomBar;

    /**
     * The view that receives every red-dot update; it is set once, by the constructor.
     */
    RedTouchUI redTouchUi;

    public WebViewBottomBarRedDot(WebViewBottomBar bottomBar, int redType, String redContent, boolean visible, int badgeCount, RedTouchUI redTouchUi) {
        this.bottomBar = bottomBar;
        // Overwritten below by the badgeCount argument.
        this.badgeCount = 0;
        this.redType = redType;
        this.redContent = redContent;
        this.visible = visible;
        this.badgeCount = badgeCount;
        this.redTouchUi = redTouchUi;
    }

    public void updateRedDot(int index, boolean visible) {
        // Returns early, with every field unchanged, when the bar has no item at this index.
        if ((WebViewBottomBar.accessItems(bottomBar).get(index) == null)) {
            return;
        }
        this.visible = visible;
        // Hiding also removes the tab's entry from the bar's badge map; containsKey guards the
        // remove.
        if (!this.visible && WebViewBottomBar.accessBadges(bottomBar).containsKey(index)) {
            WebViewBottomBar.accessBadges(bottomBar).remove(Integer.valueOf(index));
        }
        int redDotType;
        switch (this.redType) {
            case 1:
                redDotType = 0;
                break;
            case 3: {
                // Stays -1 when redContent does not parse. So "5" keeps the dot visible, while "0"
                // or "abc" hides it, since only counts above zero pass.
                int count = -1;
                try {
                    count = Integer.parseInt(this.redContent);
                } catch (NumberFormatException ex) {
                    Log.error("WebViewBottomBar", ex.getMessage());
                }
                if (this.visible) {
                    this.visible = (count > 0);
                }
            }
            // a number badge is shown as a content red dot as well
            case 2:
                redDotType = 4;
                break;
            default:
                redDotType = 0;
                break;
        }
        if (!this.visible) {
            this.redTouchUi.b();
        } else {
            RedAppInfo redAppInfo = new RedAppInfo();
            redAppInfo.b(1);
            redAppInfo.c(redDotType);
            RedDisplayInfo redDisplayInfo = new RedDisplayInfo();
            RedTypeInfo redTypeInfo = new RedTypeInfo();
            redTypeInfo.setRed_type(redDotType);
            // Only type 4 carries a description JSON with a cn entry and the raw redContent as its
            // content.
            if (redDotType == 4) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("cn", "#FF0000");
                } catch (JSONException ex) {
                    Log.error("WebViewBottomBar", ex.getMessage());
                }
                redTypeInfo.setRed_desc(jsonObject.toString());
                redTypeInfo.setRed_content(this.redContent);
            }
            ArrayList<RedTypeInfo> redTypeInfoList = new ArrayList<>();
            redTypeInfoList.add(redTypeInfo);
            redDisplayInfo.a(redTypeInfoList);
            redAppInfo.a(redDisplayInfo);
            this.redTouchUi.a(redAppInfo);
            // The two calls differ only in the second argument: 20 for type 0 and 10 for type 4.
            if (redTypeInfo.getRed_type() == 0) {
                this.redTouchUi.a(0, 20, 8, 0).a();
            } else {
                this.redTouchUi.a(0, 10, 8, 0).a();
            }
        }
    }
}
