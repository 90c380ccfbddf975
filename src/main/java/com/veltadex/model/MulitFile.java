package com.veltadex.model;

import com.veltadex.online.OnlineBookOperator;
import com.veltadex.online.OnlineChapter;
import com.veltadex.online.OnlineTag;
import com.veltadex.reader.file.QRDiskFile;
import com.veltadex.reader.file.QRFile;
import com.veltadex.utils.CSVReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 在线书的章节文件：第 i 章（从 1 开始）是书籍目录下的一个 .qrt 文件，下载完成后才存在。
 * mIndex 是当前章。
 */
public class MulitFile implements Serializable {

	private static final long serialVersionUID = -6210871406735180524L;

	private int mListCount;
	private int mIndex = 1;
	private OnlineTag mTag;
	private transient List<OnlineChapter> mChapters;

	public MulitFile(int chapterCount) {
		mListCount = chapterCount;
	}

	public void initFileList(OnlineTag tag) {
		mTag = tag;
		List<OnlineChapter> chapters = getOperator().getChapterList();
		if (chapters != null) {
			findNewFile(chapters.size());
		}
	}

	/**
	 * 总章数。
	 */
	public int getListCount() {
		return mListCount;
	}

	/**
	 * 新的章节文件到来：章号超过已知总章数时总章数随之增加。
	 */
	public void findNewFile(int chapterId) {
		if (chapterId > mListCount) {
			mListCount = chapterId;
		}
	}

	public int getIndex() {
		return mIndex;
	}

	public void setIndex(int index) {
		mIndex = index;
	}

	public boolean isFirstFile() {
		return mIndex <= 1;
	}

	public boolean isLastFile() {
		return mIndex >= mListCount;
	}

	/**
	 * 章节文件已下载到本地。
	 */
	public boolean checkExist(int chapterId) {
		if (mTag == null || chapterId <= 0) {
			return false;
		}
		File f = new File(mTag.getReadFileName(chapterId));
		return f.exists() && f.length() > 0;
	}

	/**
	 * 当前章的文件已下载到本地。
	 */
	public boolean currentFileExist() {
		return checkExist(mIndex);
	}

	/**
	 * 章号在 1 到总章数之间。
	 */
	public boolean validChapterId(int chapterId) {
		return chapterId > 0 && chapterId <= mListCount;
	}

	/**
	 * 第 index 个章节文件（从 0 开始，即第 index + 1 章）的字节数，未下载时为 0。
	 */
	public long getFileLength(int index) {
		if (mTag == null) {
			return 0;
		}
		File f = new File(mTag.getReadFileName(index + 1));
		return f.exists() ? f.length() : 0;
	}

	/**
	 * 全书长度：chapterLength 大于 0 时每章按它计，否则累加已下载章节文件的实际长度。
	 */
	public long getTotalLength(long chapterLength) {
		if (chapterLength > 0) {
			return chapterLength * mListCount;
		}
		long total = 0;
		for (int i = 0; i < mListCount; i++) {
			total += getFileLength(i);
		}
		return total;
	}

	public boolean nextFileExist() {
		return checkExist(mIndex + 1);
	}

	public boolean prevFileExist() {
		return checkExist(mIndex - 1);
	}

	/**
	 * 章节文件，不存在时为 null。
	 */
	public QRFile getFileByChapterId(int chapterId) {
		return checkExist(chapterId) ? new QRDiskFile(mTag.getReadFileName(chapterId)) : null;
	}

	/**
	 * 章节目录（书籍目录下的 chapter.q）中的一章，没有时为 null。读出的目录短于章号时重读（目录在打开书之后才保存）。
	 */
	public Object getChapterInfo(int chapterId) {
		if (mChapters == null || mChapters.size() < chapterId) {
			mChapters = readChapters();
		}
		for (OnlineChapter chapter : mChapters) {
			if (chapter.getChapterId() == chapterId) {
				return chapter;
			}
		}
		return null;
	}

	/**
	 * 书籍信息(目录、价格、折扣): 书目录下保存的上次的应答, 没有时为null
	 */
	public OnlineBookOperator getOperator() {
		if (mTag == null) {
			return null;
		}
		OnlineBookOperator operator = new OnlineBookOperator(mTag);
		operator.refresh();
		return operator;
	}

	/**
	 * chapter.q 每行一章：章号、章名、字数、价格。读到坏行时保留已读出的章节。
	 */
	private List<OnlineChapter> readChapters() {
		List<OnlineChapter> chapters = new ArrayList<OnlineChapter>();
		String path = mTag != null ? mTag.getChapterFilePath() : null;
		if (path == null || !new File(path).exists()) {
			return chapters;
		}
		CSVReader reader = null;
		try {
			reader = new CSVReader(new BufferedReader(new FileReader(path)));
			String[] row;
			while ((row = reader.readNext()) != null) {
				chapters.add(new OnlineChapter(Integer.parseInt(row[0]), row[1], Long.parseLong(row[2]),
						Integer.parseInt(row[3])));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (Exception e) {
			}
		}
		return chapters;
	}
}
