/*
 * Splits a book's chapters, from the current chapter to the last, into purchase packages of
 * cumulative sizes. Known chapters are padded to the total count with average-priced placeholders,
 * then walked in order, closing a package at each step size. Each new package starts by merging
 * the one just closed. The final package takes all remaining chapters.
 */
package com.veltadex.pay.chapter;

import com.veltadex.model.IBook;
import com.veltadex.model.MulitFile;
import com.veltadex.online.OnlineBookOperator;
import com.veltadex.online.OnlineChapter;
import com.veltadex.online.OnlineTag;

import java.util.ArrayList;
import java.util.List;

public class OnlineChapterPackgeBuilder {
	/**
	 * Shared static list: every call clears it and returns this same instance, so a list returned
	 * earlier changes on the next call.
	 */
	private static List<OnlineChapterPackage> mPackageList = new ArrayList<OnlineChapterPackage>();

	public static final int[] PACKAGE_STEP_ARRAY = new int[] { 20, 50, 100 };

	public static List<OnlineChapterPackage> buildPackageList(
			IBook book, OnlineTag tag) {
		mPackageList.clear();
		int curChapterId = tag.getChapterId();
		int max_chapter = tag.getTotalChapterCount();

		List<OnlineChapter> onlineChapterList = null;
		int discount = 100;
		MulitFile onlineFile = book.getMulitFile();
		OnlineBookOperator operator = onlineFile.getOperator();
		if (operator != null) {
			onlineChapterList = operator.getArrayList();
			if (onlineChapterList != null) {
				int size = onlineChapterList.size();
				// pad the known chapters up to the total count with average-priced placeholders
				if (size < max_chapter) {
					// Padding adds to the operator's own list, keeping chapter i at index i-1 for
					// the lookup below.
					for (int i = size + 1; i <= max_chapter; i++) {
						OnlineChapter chapter = new OnlineChapter();
						chapter.setChapterId(i);
						chapter.setPrice(operator.getAveragePrice());
						onlineChapterList.add(chapter);
					}
				}
			}
			discount = operator.getDiscount();
		}
		int stepIndex = 0;
		int count = 0;
		// Example: current chapter 1 of 60 gives 60 left, and packages of 20, 50 and 60 chapters.
		// If the current chapter is past the total, the loop never runs and the list comes back
		// empty.
		int leftChapterCount = max_chapter - curChapterId + 1;
		int packagesize = Math.min(leftChapterCount,
				PACKAGE_STEP_ARRAY[stepIndex]);
		OnlineChapterPackage curPackage = new OnlineChapterPackage(packagesize,
				discount);
		OnlineChapterPackage prePackage = null;
		OnlineChapter chapter = null;
		for (int i = curChapterId; i <= max_chapter; i++) {
			chapter = null;
			if (onlineChapterList != null) {
				chapter = onlineChapterList.get(i - 1);
			}
			if (chapter == null) {
				chapter = new OnlineChapter();
				chapter.setChapterId(i);
			}
			curPackage.addChapter(chapter);
			count++;
			if (count < leftChapterCount) {
				// each package includes all chapters of the previous, smaller one
				if (stepIndex < PACKAGE_STEP_ARRAY.length
						&& count == PACKAGE_STEP_ARRAY[stepIndex]) {
					if (prePackage != null) {
						prePackage.setRemark("后"
								+ PACKAGE_STEP_ARRAY[stepIndex - 1] + "章");
					}
					stepIndex++;
					// A package is kept only once its step size is reached before the last
					// chapter.
					mPackageList.add(curPackage);
					prePackage = curPackage;
					if (stepIndex < PACKAGE_STEP_ARRAY.length) {
						packagesize = PACKAGE_STEP_ARRAY[stepIndex];
					} else {
						// Past the largest step, the package grows to cover all remaining
						// chapters.
						packagesize = leftChapterCount;
					}
					packagesize = Math.min(packagesize, leftChapterCount);
					curPackage = new OnlineChapterPackage(packagesize, discount);
					curPackage.merge(prePackage);
				}
			} else if (count == leftChapterCount) {
				// On the last chapter, with no step reached, a single package holds everything.
				// Otherwise the previous package gets its step-size remark here, since the step
				// branch above is skipped.
				int size = mPackageList.size();
				if (size == 0) {
					curPackage.setRemark("剩下全部" + leftChapterCount + "章");
					mPackageList.add(curPackage);
					break;
				} else {
					prePackage.setRemark("后"
							+ PACKAGE_STEP_ARRAY[stepIndex - 1] + "章");
					curPackage.setRemark("剩下全部" + leftChapterCount + "章");
					mPackageList.add(curPackage);
					break;
				}
			}
		}
		return mPackageList;
	}
}
