/*
 * Singleton that finds chapter headings in a book file on a background ChapterParseThread and
 * collects them as Mark objects in a static list. startParse records the file, mode and heading
 * regex, then starts the thread. The thread works on this object's fields and reports through the
 * completion and progress listeners. Only one parse runs at a time: a call made while one is
 * running only sends event 3 to the listener, and only once per setListener call. The chapter list
 * is shared until clear.
 */
package com.veltadex.mark;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ChapterParseThread;

public class ChapterParser {

	/**
	 * event: 0 解析完成，1 找到一章（mark 为该章），2 解析被停止，3 解析已在进行中。
	 */
	public interface ChapterParserListener {

		public static final int EVENT_START = 0;

		public static final int EVENT_PROGRESS = 1;

		public static final int EVENT_FINISH = 2;

		public static final int EVENT_ERROR = 3;

		void onParseEvent(int event, Mark mark);
	}
	/**
	 * Static and created together with the instance in getInstance, so it outlives any single
	 * parse. loadChapters only fills it while it is empty.
	 */
	private static ArrayList<Mark> chapters;
	private ChapterParser.ChapterParserListener listener;
	private ChapterParser.ChapterParserListener progressListener;
	/**
	 * These three flags are volatile because the parse thread and the calling threads both read
	 * and write them.
	 */
	private volatile boolean running;
	private volatile boolean notifyPending;
	private volatile boolean stopped;
	private String filePath;
	private String bookName;
	private long totalLength;
	private long processedLength = 0;

	private static ChapterParser instance;

	private final int bufferSize = 200;
	private int mode;

	private String chapterRegex;
	private Pattern chapterPattern;

	/**
	 * Rows of bytes that advanceMatch compares against. matchIndex counts how many bytes of the
	 * chosen row have matched so far.
	 */
	private int[][] matchTable;
	private int matchIndex;

	/**
	 * The simple pattern matches 第, one to nine ASCII digits, 章 and one space. The full pattern
	 * also allows up to six whitespace characters around the number, Chinese and fullwidth
	 * numerals, and more heading characters.
	 */
	private final String simpleChapterRegex = "第([0-9]{1,9})[章][ ]";
	private final String fullChapterRegex = "第\\s{0,6}([一二三四五六七八九十零百千万壹贰叁肆伍陆柒捌拾0-9１２３４５６７８９０]{1,9})\\s{0,6}[章节回卷篇]";

	// Accessors used by the parse thread.
	public static int getMode(ChapterParser parser) {
		return parser.mode;
	}

	public static int setMatchIndex(ChapterParser parser, int matchIndex) {
		parser.matchIndex = matchIndex;
		return matchIndex;
	}

	public static long getTotalLength(ChapterParser parser) {
		return parser.totalLength;
	}

	public static long setTotalLength(ChapterParser parser, long totalLength) {
		parser.totalLength = totalLength;
		return totalLength;
	}

	public static ChapterParser.ChapterParserListener getListener(ChapterParser parser) {
		return parser.listener;
	}

	public static String getFilePath(ChapterParser parser) {
		return parser.filePath;
	}

	public static ArrayList getChapters() {
		return chapters;
	}

	public static void parserAdvanceMatch(ChapterParser parser, byte data, int matchTableIndex) {
		parser.advanceMatch(data, matchTableIndex);
	}

	public static boolean isStopped(ChapterParser parser) {
		return parser.stopped;
	}

	public static boolean parserMatches(ChapterParser parser, String content) {
		return parser.matchesPattern(content);
	}

	public static boolean setNotifyPending(ChapterParser parser, boolean notifyPending) {
		parser.notifyPending = notifyPending;
		return notifyPending;
	}

	public static int[][] getMatchTable(ChapterParser parser) {
		return parser.matchTable;
	}

	public static int getMatchIndex(ChapterParser parser) {
		return parser.matchIndex;
	}

	public static long incrementProcessedLength(ChapterParser parser) {
		// Post-increment: returns the value before one is added.
		return parser.processedLength++;
	}

	public static ChapterParser.ChapterParserListener getProgressListener(ChapterParser parser) {
		return parser.progressListener;
	}

	public static String getBookName(ChapterParser parser) {
		return parser.bookName;
	}

	public static boolean isNotifyPending(ChapterParser parser) {
		return parser.notifyPending;
	}

	public static boolean setRunning(ChapterParser parser, boolean running) {
		parser.running = running;
		return running;
	}

	public static long getProcessedLength(ChapterParser parser) {
		return parser.processedLength;
	}

	/**
	 * Drops the singleton and empties the shared chapter list, so the next getInstance builds a
	 * new parser and a new list.
	 */
	public static void clear() {
		instance = null;
		chapters.clear();
	}

	public boolean isRunning() {
		return running;
	}

	private ChapterParser() {

		chapterRegex = simpleChapterRegex;

		matchTable = (new int[][] { { -25, -84, -84 }, { 44, 123 }, { 123, 44 }, { -75, -38 } });
	}

	/**
	 * Synchronized so that concurrent first calls create exactly one instance and one list.
	 */
	public static synchronized ChapterParser getInstance() {
		if (instance == null) {
			instance = new ChapterParser();
			chapters = new ArrayList<Mark>();
		}
		return instance;
	}

	/*
	 * 开始解析章节
	 */
	public synchronized void startParse(int mode, String filePath, String bookName, boolean enablePrecisely) {
		// A second start while a parse is running does not restart it. It only notifies the
		// listener once; notifyPending then stays false until setListener sets it again. Any
		// exception thrown by the listener is swallowed.
		if (running) {
			try {
				if (listener != null && notifyPending) {
					notifyPending = false;
					listener.onParseEvent(3, null);
				}
			} catch (Exception exception) {
			}
		} else {
			// Counters and flags are reset before the thread starts, so the thread never sees the
			// previous run's values. The pattern is compiled here, so matchesPattern depends on
			// startParse having run first.
			running = true;
			processedLength = 0;
			totalLength = 0;
			this.mode = mode;
			this.filePath = filePath;
			this.bookName = bookName;
			stopped = false;
			chapterRegex = enablePrecisely ? fullChapterRegex : simpleChapterRegex;
			chapterPattern = Pattern.compile(chapterRegex);
			(new ChapterParseThread(this, null)).start();
		}
	}

	/**
	 * Only sets the flag that isStopped reports to the parse thread; it does not change running.
	 */
	public void setCancel(boolean stopped) {
		this.stopped = stopped;
	}

	public List<Mark> getChapterList() {
		return chapters;
	}

	/**
	 * Returns null, not an empty array, when there are no chapters. Otherwise it returns a new
	 * array, so later changes to the list do not affect it.
	 */
	public Mark[] toChapterArray() {
		Mark[] chapterArray = null;
		if (chapters.size() > 0) {
			chapterArray = new Mark[chapters.size()];
			chapters.toArray(chapterArray);
		}
		return chapterArray;
	}

	/**
	 * Copies chapters in only when the list is empty, so a list that was already parsed or loaded
	 * is never overwritten or duplicated.
	 */
	public void loadChapters(Mark[] chapterArray) {
		if (chapterArray != null && chapterArray.length > 0) {
			if (chapters.size() == 0) {
				for (Mark mark : chapterArray) {
					chapters.add(mark);
				}
			}
		}
	}

	private boolean matchesPattern(final String content) {
		Matcher m = chapterPattern.matcher(content);
		return m.find();
	}

	/**
	 * Moves matchIndex forward when the byte equals the next expected byte of the chosen row, and
	 * back by one on a mismatch. Example with a row of length 3: matches at indexes 0 and 1 take
	 * it to 2, and a mismatch then takes it back to 1. Once it reaches 3 it stays there, because
	 * both branches require matchIndex to be below the row length.
	 */
	private void advanceMatch(final byte data, final int matchTableIndex) {
		if (matchIndex < matchTable[matchTableIndex].length && matchTable[matchTableIndex][matchIndex] == data) {
			matchIndex++;
		} else if (matchIndex < matchTable[matchTableIndex].length && matchIndex > 0) {
			matchIndex--;
		}
	}

	/**
	 * Ratio of processedLength to totalLength, both of which are advanced by the parse thread.
	 */
	public double getProgress() {
		return (double) processedLength / (double) totalLength;
	}

	/**
	 * Sets notifyPending again, so a later startParse during a running parse can send event 3 to
	 * this listener once.
	 */
	public synchronized void setListener(ChapterParser.ChapterParserListener listener) {
		this.notifyPending = true;
		this.listener = listener;
	}

	public synchronized void unregisterChapterCompleteListener() {
		this.listener = null;
	}

	public synchronized void setProgressListener(ChapterParser.ChapterParserListener progressListener) {
		this.progressListener = progressListener;
	}

	public synchronized void clearProgressListener() {
		this.progressListener = null;

	}
}
