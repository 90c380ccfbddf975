/*
 * Refreshes the pay panel in one pass: view style, cover, panel state, status change, price,
 * discount and balance, and finally the price texts from the panel's total price.
 */
package unnamed;

import com.veltadex.reader.controller.PayPageCtrlPanel;

public class PayPanelRefreshTask implements Runnable {

    final PayPageCtrlPanel panel;

    public PayPanelRefreshTask(PayPageCtrlPanel paypagectrlpanel) {
        super();
        panel = paypagectrlpanel;
    }

    public void run() {
        panel.applyViewStyle();
        PayPageCtrlPanel.resetCoverOf(panel);
        PayPageCtrlPanel.refreshPanelStateOf(panel);
        panel.onPayPageStatusChanged();
        PayPageCtrlPanel.refreshPriceOf(panel);
        PayPageCtrlPanel.refreshDiscountOf(panel);
        PayPageCtrlPanel.refreshBalanceOf(panel);
        panel.refreshPriceTexts(PayPageCtrlPanel.totalPriceOf(panel));
    }
}
