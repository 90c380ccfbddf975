package com.veltadex.dialog;

/**
 * BaseDialog subclass that passes null for all four constructor arguments.
 */
public class VipReaderMoreOptDialog extends BaseDialog {
	protected VipReaderMoreOptDialog() {
		super(null, null, null, null);
	}
}
