package com.veltadex.utils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * 读CSV文件的类
 * 
 */
public class CSVReader implements Closeable {

	public static final int DEFAULT_SKIP_LINES = 0;

	private CSVParser parser;

	private int linesToSkip;

	private BufferedReader reader;

	/**
	 * Becomes false once the underlying reader returns null and never resets.
	 */
	private boolean hasMoreLines = true;

	private boolean skipped;

	/**
	 * 构造方法
	 * 
	 */
	public CSVReader(Reader reader) {
		this(reader, CSVParser.DEFAULT_SEPARATOR, CSVParser.DEFAULT_QUOTE_CHARACTER,
				CSVParser.DEFAULT_ESCAPE_CHARACTER);
	}

	/**
	 * 构造方法
	 * 
	 */
	public CSVReader(Reader reader, char separator) {
		this(reader, separator, CSVParser.DEFAULT_QUOTE_CHARACTER, CSVParser.DEFAULT_ESCAPE_CHARACTER);
	}

	/**
	 * 构造方法
	 * 
	 */
	public CSVReader(Reader reader, char separator, char quotechar) {
		this(reader, separator, quotechar, CSVParser.DEFAULT_ESCAPE_CHARACTER, DEFAULT_SKIP_LINES, false);
	}

	/**
	 * 构造方法
	 * 
	 */
	public CSVReader(Reader reader, char separator, char quotechar, boolean strictQuotes) {
		this(reader, separator, quotechar, CSVParser.DEFAULT_ESCAPE_CHARACTER, DEFAULT_SKIP_LINES,
				strictQuotes);
	}

	/**
	 * 构造方法
	 * 
	 */
	public CSVReader(Reader reader, char separator, char quotechar, char escape) {
		this(reader, separator, quotechar, escape, DEFAULT_SKIP_LINES, false);
	}

	/**
	 * 构造方法
	 * 
	 */
	public CSVReader(Reader reader, char separator, char quotechar, int line) {
		this(reader, separator, quotechar, CSVParser.DEFAULT_ESCAPE_CHARACTER, line, false);
	}

	/**
	 * 构造方法
	 * 
	 */
	public CSVReader(Reader reader, char separator, char quotechar, char escape, int line) {
		this(reader, separator, quotechar, escape, line, false);
	}

	/**
	 * 构造方法
	 * 
	 */
	public CSVReader(Reader reader, char separator, char quotechar, char escape, int line,
			boolean strictQuotes) {
		this(reader, separator, quotechar, escape, line, strictQuotes,
				CSVParser.DEFAULT_IGNORE_LEADING_WHITESPACE);
	}

	/**
	 * Constructs CSVReader.
	 * 
	 * @param reader
	 *            the reader to an underlying CSV source.
	 * @param line
	 *            the number of lines to skip at the start of the file
	 */
	public CSVReader(final Reader reader, final char separator, final char quotechar,
			final char escape, final int line, final boolean strictQuotes,
			final boolean ignoreLeadingWhiteSpace) {
		// Closing this reader also closes the wrapped Reader through the BufferedReader.
		this.reader = new BufferedReader(reader);
		parser = new CSVParser(separator, quotechar, escape, strictQuotes, ignoreLeadingWhiteSpace);
		linesToSkip = line;
	}

	/**
	 * Reads the entire file into a List with each element being a String[] of
	 * tokens.
	 * 
	 * @return a List of String[], with each String[] representing a line of the
	 *         file.
	 * @throws IOException
	 *             if bad things happen during the read
	 */
	public List readAll() throws IOException {

		// readNext returns null at end of input; that null is skipped and the loop ends because
		// hasMoreLines is then false.
		List allElements = new ArrayList();
		while (hasMoreLines) {
			String[] nextLineAsTokens = readNext();
			if (nextLineAsTokens != null) {
				allElements.add(nextLineAsTokens);
			}
		}
		return allElements;

	}

	/**
	 * Reads the next line from the buffer and converts to a string array.
	 * 
	 * @return a string array with each comma-separated element as a separate
	 *         entry.
	 * 
	 */
	public String[] readNext() throws IOException {

		String[] result = null;
		do {
			// At end of input the loop exits before parsing, so a field still open in the parser
			// is never returned. result stays null if no line was read.
			String nextLine = readRawLine();
			if (!hasMoreLines) {
				break; // should throw if still pending?
			}
			String[] r = parser.parseLine(nextLine);
			if (r.length > 0) {
				if (result == null) {
					result = r;
				} else {
					// Pieces of a record that spans lines are joined. E.g. a,"b then c",d gives
					// ["a"] first, then ["b\nc","d"], merged into ["a","b\nc","d"].
					String[] dt = new String[result.length + r.length];
					System.arraycopy(result, 0, dt, 0, result.length);
					System.arraycopy(r, 0, dt, result.length, r.length);
					result = dt;
				}
			}
		} while (parser.hasPendingLine());
		return result;
	}

	/**
	 * 读取一行原始文本，首次读取时先跳过开头的若干行
	 * 
	 * @return the raw line, or null if nothing more exists in the stream.
	 * @throws IOException
	 *             if bad things happen during read
	 */
	private String readRawLine() throws IOException {

		// The skip happens only on the first read and counts raw lines, not records. Skipping past
		// the end of input is harmless; the next readLine returns null.
		if (!skipped) {
			for (int i = 0; i < linesToSkip; i++) {
				reader.readLine();
			}
			skipped = true;
		}
		String line = reader.readLine();
		if (line == null) {
			hasMoreLines = false;
		}
		// null exactly when the reader is exhausted.
		return !hasMoreLines ? null : line;
	}

	@Override
	public void close() throws IOException {
		reader.close();
	}

}
