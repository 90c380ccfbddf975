package com.veltadex.readerinput;

public final class SimpleTextLayout extends TextLayout {

	public final boolean isOffsetReached(long offset) {
		long nextBegin = this.offset + this.byteCount;
		if (nextBegin >= offset - 1) {
			return true;
		}
		return false;
	}

	@Override
	public final TextLayout copy() {
		TextLayout layout = new SimpleTextLayout();
		layout.buffer = this.buffer;
		layout.byteCount = this.byteCount;
		layout.offset = this.offset;
		layout.text = this.text;
		layout.loaded = this.loaded;
		layout.pageIndex = this.pageIndex;
		layout.reader = this.reader;
		return layout;
	}

	@Override
	public final void reset() {

	}

	@Override
	public final int removeLastPage() {
		if (pages.size() > 1) {
			pages.remove(pages.size() - 1);
			return 1;
		} else {
			return 0;
		}
	}


}
