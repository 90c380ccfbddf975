/*
 * Callback interface that receives a color when the reader background style changes.
 */
package com.veltadex.view;

public interface ReaderSettingDialog$OnReaderBgStyleChangedListener{
		public void onBgStyleChanged(int color);
}
