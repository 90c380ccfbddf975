/*
 * Holds one paragraph's entries in the order they were added, plus its char and byte offsets,
 * which stay 0 until the setters assign them. The entry list is handed out directly, so changes a
 * caller makes to it change this paragraph.
 */
package com.veltadex.reader.model;

import java.util.ArrayList;
import java.util.List;

public class QRTextParagraphImpl implements QRTextParagraph {
	private int paragraphIndex;
	private List<QRTextParagraphEntry> entries = new ArrayList();

	private QRTextModelImpl model;
	private int charOffset;
	private long byteOffset;

	public QRTextParagraphImpl(QRTextModelImpl model, int paragraphIndex) {
		this.model = model;
		this.paragraphIndex = paragraphIndex;
	}

	@Override
	public List<QRTextParagraphEntry> getParagraphEntryList() {
		return this.entries;
	}

	@Override
	public void addEntry(QRTextParagraphEntry entry) {
		this.entries.add(entry);
	}

	@Override
	public int getCharOffset() {
		return this.charOffset;
	}

	@Override
	public void setCharOffset(int charOffset) {
		this.charOffset = charOffset;
	}

	@Override
	public long getByteOffset() {
		return this.byteOffset;
	}

	@Override
	public void setByteOffset(long byteOffset) {
		this.byteOffset = byteOffset;
	}
}
