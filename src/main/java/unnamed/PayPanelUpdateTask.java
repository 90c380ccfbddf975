/*
 * Rebuilds the pay panel's batch-buy items from a JSON array. It clears the panel's chapter
 * indexes, selected presents and selected chapter ids, then refills them from the entries. Next it
 * looks up online chapter packages for the indexes, and finally refreshes the price texts and item
 * alpha.
 */
package unnamed;

import com.veltadex.config.Log;
import com.veltadex.pay.chapter.OnlineChapterPackage;
import com.veltadex.reader.controller.PayPageCtrlPanel;
import com.veltadex.utils.Utility;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayPanelUpdateTask implements Runnable {
    final PayPageCtrlPanel panel;
    final JSONArray array;

    public PayPanelUpdateTask(PayPageCtrlPanel paypagectrlpanel, JSONArray jsonarray) {
        super();
        panel = paypagectrlpanel;
        array = jsonarray;
    }

    @Override
    public void run() {
        try {
            PayPageCtrlPanel.chapterIndexesOf(panel).clear();
            PayPageCtrlPanel.getSelectedPresentsOf(panel).clear();
            PayPageCtrlPanel.getSelectedChapterIdsOf(panel).clear();

            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonobject = array.getJSONObject(i);
                String s1 = jsonobject.optString("chapters", "");
                String s2 = (new StringBuilder()).append("\u9001").append(jsonobject.optInt("present", 0)).append("\u4E66\u5238").toString();
                // A chapters value that parses to -1 is left out of the chapter indexes, but it is
                // still added to the selected chapter ids below.
                int j = Utility.parseInt(s1);
                if (j != -1)
                    PayPageCtrlPanel.chapterIndexesOf(panel).add(Integer.valueOf(j));
                // Each entry writes the price text view at its own index, so there must be at
                // least as many views as entries. A missing view is caught by the generic handler
                // and logged.
                PayPageCtrlPanel.getItemPriceTextsOf(panel)[i].setText(s1);

                // Entry 0 adds only its index and price text. Label texts are set for entries 1
                // and 2 only, and every later entry adds its chapter count and present amount to
                // the selected lists.
                if (i > 0) {
                    if (i < 3) {
                        PayPageCtrlPanel.getItemLabelTextsOf(panel)[i].setText(s2);
                    }
                    PayPageCtrlPanel.getSelectedChapterIdsOf(panel).add(Integer.valueOf(j));
                    PayPageCtrlPanel.getSelectedPresentsOf(panel).add(Integer.valueOf(jsonobject.optInt("present", 0)));
                }
            }

            PayPageCtrlPanel.refreshPresentTextOf(panel);
            PayPageCtrlPanel.setChapterPackagesOf(panel, PayPageCtrlPanel.readerPageOf(panel).getOnlineChapterPkgList(PayPageCtrlPanel.chapterIndexesOf(panel)));

            if (PayPageCtrlPanel.getChapterPackagesOf(panel) != null && PayPageCtrlPanel.getChapterPackagesOf(panel).size() > 0) {
                // The last selected chapter count is replaced by the number of chapter ids in the
                // last package. Example: counts 10, 50 and 100 with 80 ids in the last package
                // give 10, 50 and 80.
                List<Integer> list = ((OnlineChapterPackage) PayPageCtrlPanel.getChapterPackagesOf(panel).get(PayPageCtrlPanel.getChapterPackagesOf(panel).size() - 1)).getChapterIds();
                if (list != null && list.size() > 0) {
                    PayPageCtrlPanel.getSelectedChapterIdsOf(panel).set(PayPageCtrlPanel.getSelectedChapterIdsOf(panel).size() - 1, Integer.valueOf(list.size()));
                }
            }

            panel.refreshPriceTexts(PayPageCtrlPanel.totalPriceOf(panel));
            PayPageCtrlPanel.refreshItemAlphaOf(panel);
        } catch (JSONException e) {
            Log.error("PayPageCtrlPanel", (new StringBuilder()).append("json err:").append(e.toString()).toString());
        } catch (Exception e) {
            Log.error("PayPageCtrlPanel", (new StringBuilder()).append("update panel error:").append(e.toString()).toString());
        }
    }
}
