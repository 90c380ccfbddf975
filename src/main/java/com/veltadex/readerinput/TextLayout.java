package com.veltadex.readerinput;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;

/**
 * 此类作为页面基类，具体页面的实现放在相应的子类
 * 
 * 
 */
public abstract class TextLayout {
	public String text = "";
	public boolean dirty = false;
	public BookReader reader;
	/**
	 * 当前长度，等于打开时根据编码转换后的长度，转换时不切割字数 每一次补页或者去页的时候修改它
	 */
	public int byteCount;
	public long offset;
	public ArrayList pages;
	public ArrayList pageRanges;
	public ArrayList lineStarts;
	public ArrayList pageOffsets;

	public byte[] buffer;
	public int pageLimit;
	public int pageIndex;
	public boolean loaded;
	public static int defaultBufferSize = 1024 * 8;

	public final int computeByteLength(String encode) {
		int removeCount = removeLastPage();
		if (removeCount == 0) {
			return byteCount;
		}
		// 去页后需要调整要获取的页面大小
		int adjustNeed = 0;
		if (pageLimit < this.pages.size()) {
			adjustNeed = pages.size() % pageLimit;
			int need = adjustNeed;
			while (need > 0) {
				if (removeLastPage() > 0) {
					need--;
				} else {
					break;
				}
			}
		}

		removeCount += adjustNeed;
		// 如文件末有空字符,去了某页后长度要重新计算
		int withoutTailOffset = (int) ((float[]) pageRanges
				.get(pageRanges.size() - removeCount - 1))[1];
		String withoutTailText = text.substring(0, withoutTailOffset);
		int tmpByteLength = 0;
		try {
			tmpByteLength = withoutTailText.getBytes(encode).length;
			byteCount = tmpByteLength;
		} catch (UnsupportedEncodingException e) {
			Log.e("removeFootRest:", e.toString());
		} catch (Exception e) {
			Log.e("removeFootRest:", e.toString());
		}

		return tmpByteLength;
	}

	public final void setBufferSize(int size) {
		buffer = new byte[size];
	}

	public TextLayout() {
		buffer = new byte[defaultBufferSize];
		pages = new ArrayList();
		pageRanges = new ArrayList();
		lineStarts = new ArrayList();
		pageOffsets = new ArrayList();
	}

	public final String getPage(int pos) {
		return (String) pages.get(pos);
	}

	public abstract void reset();

	public final int getPageCount() {
		return pages.size();
	}

	public abstract int removeLastPage();

	public final boolean isAtStart() {
		return this.offset == 0;
	}

	public final void computeCharOffsets(String encode) {
		long charOffset = offset;
		pageOffsets.clear();
		int count = pages.size();
		for (int i = 0; i < count; i++) {
			// 映射char offset
			String tmp = (String) pages.get(i);
			int off = (int) ((float[]) pageRanges.get(i))[0];
			long[] tmpOffset = new long[tmp.length()];
			tmpOffset[0] = charOffset;
			int byteLen = 3;
			if (i < count - 1) {
				int subOff = (int) ((float[]) pageRanges.get(i + 1))[0];
				byteLen = EncodingUtils.getBytes(text.substring(off, subOff),
						encode).length;
			}
			charOffset += byteLen;
			pageOffsets.add(tmpOffset);
		}
	}

	public abstract TextLayout copy();

	@Override
	public Object clone() {
		return copy();
	}
}
