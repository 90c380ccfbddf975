package com.veltadex.reader.model;

import java.util.ArrayList;
import java.util.List;

public class QRTextParagraphImpl implements QRTextParagraph {
	private int paragraphIndex;
	private List<QRTextParagraphEntry> entries = new ArrayList();

	private QRTextModelImpl model;
	private int chapterIndex;
	private long textOffset;

	public QRTextParagraphImpl(QRTextModelImpl model, int paragraphIndex) {
		this.model = model;
		this.paragraphIndex = paragraphIndex;
	}

	@Override
	public List<QRTextParagraphEntry> getEntries() {
		// Returns the live list rather than a copy, so callers that add to it change this
		// paragraph.
		return this.entries;
	}

	@Override
	public void addEntry(QRTextParagraphEntry entry) {
		// No null or duplicate check; entries keep the order they were added in.
		this.entries.add(entry);
	}

	@Override
	public int getChapterIndex() {
		return this.chapterIndex;
	}

	@Override
	public void setChapterIndex(int chapterIndex) {
		this.chapterIndex = chapterIndex;
	}

	@Override
	public long getTextOffset() {
		return this.textOffset;
	}

	@Override
	public void setTextOffset(long textOffset) {
		this.textOffset = textOffset;
	}
}
