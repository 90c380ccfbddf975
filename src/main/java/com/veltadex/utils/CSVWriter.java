package com.veltadex.utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;

/**
 * 写CSV文件的类
 */
public class CSVWriter implements Closeable {

	/** 默认的换行符. */
	public static final String DEFAULT_LINE_END = "\n";
	/** 默认每一列的分隔符 */
	public static final char DEFAULT_SEPARATOR = ',';
	/** 默认每一个字符串的引号 ,处理一个字符串里面有特殊字符引号. */
	public static final char DEFAULT_QUOTE_CHARACTER = '"';
	/** 默认转义符 */
	public static final char DEFAULT_ESCAPE_CHARACTER = '"';
	/** 默认的缓冲区大小. */
	public static final int INITIAL_BUFFER_SIZE = 128;
	/** 空引用的字符. */
	public static final char NO_QUOTE_CHARACTER = '\0';

	/**
	 * Both NUL constants mean none. A NUL quote writes fields unquoted, and a NUL escape writes
	 * values unchanged.
	 */
	public static final char NO_CHARACTER = '\0';
	// 输出

	private PrintWriter printWriter;

	private Writer rawWriter;

	private char separator;

	private char quoteChar;

	private char escapeChar;

	private String lineEnd;

	/**
	 * 默认 CSVWriter (commas, quotes, and newline characters)
	 * 
	 */
	public CSVWriter(Writer writer) {
		this(writer, DEFAULT_SEPARATOR, DEFAULT_QUOTE_CHARACTER);
	}

	/**
	 * 使用指定的分隔符构造，其余使用默认值.
	 * 
	 */
	public CSVWriter(Writer writer, char separator) {
		this(writer, separator, DEFAULT_QUOTE_CHARACTER);
	}

	/**
	 * 使用自定义的分隔符和引号字符构造，转义字符使用默认值.
	 * 
	 * @param writer
	 *            writer
	 * @param separator
	 *            分隔符
	 * @param quotecharacter
	 *            引号
	 */
	public CSVWriter(Writer writer, char separator, char quotecharacter) {
		this(writer, separator, quotecharacter, DEFAULT_ESCAPE_CHARACTER);
	}

	/**
	 * 
	 * @param writer
	 *            writer
	 * @param separator
	 *            分隔符
	 * @param quotecharacter
	 *            the character to use for quoted elements
	 * @param escapechar
	 *            the character to use for escaping quotechars or escapechars
	 */
	public CSVWriter(Writer writer, char separator, char quotecharacter, char escapechar) {
		this(writer, separator, quotecharacter, escapechar, DEFAULT_LINE_END);
	}

	/**
	 * 
	 * @param writer
	 *            writer
	 * @param separator
	 *            分隔符
	 * @param quotecharacter
	 * @param lineEnd
	 * 
	 */
	public CSVWriter(Writer writer, char separator, char quotecharacter, String lineEnd) {
		this(writer, separator, quotecharacter, DEFAULT_ESCAPE_CHARACTER, lineEnd);
	}

	/**
	 * 
	 * @param writer
	 *            writer
	 * @param separator
	 *            分隔符
	 * @param quotechar
	 *            the character to use for quoted elements
	 * @param escapechar
	 *            the character to use for escaping quotechars or escapechars
	 * @param lineEnd
	 *            the line feed terminator to use
	 */
	public CSVWriter(Writer writer, char separator, char quotechar, char escapechar, String lineEnd) {
		this.rawWriter = writer;
		this.printWriter = new PrintWriter(writer);
		this.separator = separator;
		this.quoteChar = quotechar;
		this.escapeChar = escapechar;
		this.lineEnd = lineEnd;
	}

	/**
	 * 写入所有行到字符串数组的列表,每个数组一行.
	 * 
	 */
	public void writeAll(List allLines) {

		for (Iterator iter = allLines.iterator(); iter.hasNext();) {
			String[] nextLine = (String[]) iter.next();
			writeNext(nextLine);
		}
	}

	/**
	 * 写入下一行,转变为 String[] 格式化并写入它
	 * 
	 */
	public void writeNext(String[] nextLine) {

		// A null row writes nothing, not even a line end.
		if (nextLine == null)
			return;

		StringBuilder sb = new StringBuilder(INITIAL_BUFFER_SIZE);
		for (int i = 0; i < nextLine.length; i++) {

			// A separator comes before every element after the first, including null ones. So
			// ["a",null,"b"] is written as "a",,"b", with the null left empty and unquoted.
			if (i != 0) {
				sb.append(separator);
			}

			String nextElement = nextLine[i];
			if (nextElement == null)
				continue;
			// Every non-null element is quoted when a quote character is set, whether or not it
			// needs it.
			if (quoteChar != NO_QUOTE_CHARACTER)
				sb.append(quoteChar);
			// Only quote and escape characters are escaped; separators and line breaks inside a
			// value are kept intact only by the surrounding quotes.
			if (needsQuoting(nextElement)) {
				nextElement = escapeValue(nextElement).toString();
			}
			sb.append(nextElement);
			if (quoteChar != NO_QUOTE_CHARACTER)
				sb.append(quoteChar);
		}

		sb.append(lineEnd);
		// PrintWriter does not throw IOException and this write is not flushed; use checkError and
		// flush.
		printWriter.write(sb.toString());

	}

	/**
	 * Checks to see if the value contains quote character of escape character.
	 * 
	 * @return If contains quote character of escape character - true,
	 * @param value
	 */
	private boolean needsQuoting(String value) {
		return value.indexOf(quoteChar) != -1 || value.indexOf(escapeChar) != -1;
	}

	/**
	 * 对字符串中的引号和转义符进行转义.
	 * 
	 * @param s
	 *            String to be returned converted
	 * @return s converted String
	 */
	protected StringBuilder escapeValue(String s) {
		StringBuilder sb = new StringBuilder(INITIAL_BUFFER_SIZE);
		for (int j = 0; j < s.length(); j++) {
			char c = s.charAt(j);
			if (escapeChar != NO_CHARACTER && c == quoteChar) {
				sb.append(escapeChar).append(c);
			} else if (escapeChar != NO_CHARACTER && c == escapeChar) {
				sb.append(escapeChar).append(c);
			} else {
				sb.append(c);
			}
		}

		return sb;
	}

	public void flush() {
		printWriter.flush();
	}

	@Override
	public void close() throws IOException {
		// Flushes first, then closes the PrintWriter, which also closes the wrapped writer, and
		// then closes the wrapped writer directly.
		flush();
		printWriter.close();
		rawWriter.close();
	}

	public boolean checkError() {
		// The only way to learn that an earlier write failed, since PrintWriter swallows
		// IOExceptions.
		return printWriter.checkError();
	}
}
