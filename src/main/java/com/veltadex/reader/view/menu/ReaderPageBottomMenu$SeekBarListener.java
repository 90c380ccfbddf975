package com.veltadex.reader.view.menu;

/**
 * SeekBar监听器
 */
public interface ReaderPageBottomMenu$SeekBarListener {
    public void onTrackingStart();

    /**
     * d is a 0..1 fraction, or a page number for the page format.
     */
    public String formatValue(double d);

    public void onValueCommitted(double value);

    public void onDismiss();

    public void onTrackingStop();

    public Double getCurrentValue();

    public String getDefaultText();
}
