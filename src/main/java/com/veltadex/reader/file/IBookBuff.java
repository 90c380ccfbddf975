/*
 * Base for reading buffers holding a window of raw bytes, its decoded text, and per-line layout
 * lists; clone goes through the subclass's duplicate.
 */
package com.veltadex.reader.file;

import com.veltadex.reader.model.QTextLine;

import java.util.ArrayList;
import java.util.List;

public abstract class IBookBuff {
	public byte[] buffer;
	public String text = "";
	public long offset;
	public boolean flag;
	public int startIndex;
	public int endIndex;
	public int count;
	public IReaderInput reader;
	private ArrayList<QTextLine> lines = new ArrayList<QTextLine>();
	public ArrayList<float[]> floatRows = new ArrayList<float[]>();
	public ArrayList<float[]> lineOffsets = new ArrayList<float[]>();
	public ArrayList<long[]> longRows = new ArrayList<long[]>();
	
	public int getLineCount(){
		return lines.size();
	}
	
	/**
	 * Shared by every buffer; the BookTxtBuff constructor sizes new arrays from its current value,
	 * 8192 unless changed.
	 */
	public static int bufferSize = 8192;

	public abstract IBookBuff duplicate();

	@Override
	public Object clone() {
		return duplicate();
	}

	public String getText(int index) {
		return lines.get(index).getText();
	}

	public List<QTextLine> getLines() {
		return lines;
	}

	public float[] getFloats(int index) {
		return lineOffsets.get(index);
	}
}
