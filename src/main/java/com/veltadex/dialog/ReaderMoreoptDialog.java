/*
 * BaseDialog subclass that passes null for all four constructor arguments.
 */
package com.veltadex.dialog;

public class ReaderMoreoptDialog extends BaseDialog {
	protected ReaderMoreoptDialog() {
		super(null, null, null, null);
	}
}
