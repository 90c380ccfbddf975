/*
 * Holds the metadata of one online book (its identity, chapter list, chapter groups, pricing and
 * download settings), filled through setters and turned into a JSON string by toJson. setDiscount
 * parses a '#'-separated list of "index-length" pairs into ChapterRange objects sorted by index
 * with ChapterRangeComparator. addChapters appends to the list given earlier to setChapters, so
 * setChapters must first receive a mutable list.
 */
package com.veltadex.online;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BookInfo {
	private String bookId, title, updateDate, downloadUrl, discount;
	private int totalChapters, downloadType, packageSize, vdserviceOpen,
			maxFreeChapter;
	/**
	 * Raw lists; chapters is read as OnlineChapter elements by addChapters and toJson, and
	 * discountRanges holds ChapterRange objects.
	 */
	private List chapters, chapterGroups, discountRanges;
	private long version;

	public final List getChapterGroups() {
		return this.chapterGroups;
	}

	public final void setPackageSize(int packageSize) {
		this.packageSize = packageSize;
	}

	public final void setVersion(long version) {
		this.version = version;
	}

	public final void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public final void setChapterGroups(List chapterGroups) {
		this.chapterGroups = chapterGroups;
	}

	public final List getChapters() {
		return this.chapters;
	}

	public final void setDownloadType(int downloadType) {
		this.downloadType = downloadType;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setChapters(List chapters) {
		this.chapters = chapters;
	}

	public final int getPackageSize() {
		return this.packageSize;
	}

	public final void setTotalChapters(int totalChapters) {
		this.totalChapters = totalChapters;
	}

	public final void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	/**
	 * Throws NullPointerException if setChapters was never called, and appends duplicates as
	 * given.
	 */
	public final void addChapters(List chapters) {
		for (OnlineChapter chapter : (List<OnlineChapter>) chapters) {
			this.chapters.add(chapter);
		}
	}

	public final long getVersion() {
		return this.version;
	}

	public final void setMaxFreeChapter(int maxFreeChapter) {
		this.maxFreeChapter = maxFreeChapter;
	}

	public final void setDiscount(String discount) {
		this.discount = discount;
		// Each call replaces the previous ranges with a fresh list rather than merging.
		this.discountRanges = new ArrayList();
		String[] splits = null;
		// Any parse error is swallowed: ranges parsed before it stay, later ones are dropped, so
		// "5-3#oops" keeps only (5,3) and a null discount leaves an empty list.
		try {
			splits = discount.split("#");
			for (String split : splits) {
				ChapterRange range = new ChapterRange();
				String[] chapterSplit = split.split("-");
				range.index = Integer.parseInt(chapterSplit[0]);
				range.length = Integer.parseInt(chapterSplit[1]);
				this.discountRanges.add(range);
			}
		} catch (Exception e) {
		}
		// Sorting runs even after a parse failure, so "50-10#1-20" ends up as (1,20) then (50,10).
		Comparator comparator = new ChapterRangeComparator();
		Collections.sort(discountRanges, comparator);
	}

	public final List getDiscountRanges() {
		return this.discountRanges;
	}

	/**
	 * Returns "" on JSONException; a null chapters list throws NullPointerException, which is not
	 * caught here.
	 */
	public final String toJson() {
		String result = null;
		try {
			JSONObject jsonObj = new JSONObject();
			JSONArray chaptersJson = new JSONArray();
			JSONObject binfoObject = new JSONObject();
			for (OnlineChapter chapter : (List<OnlineChapter>) this.chapters) {
				JSONObject chapterObj = new JSONObject();
				// Each chapter becomes one object keyed seq, title, words, feewords, isfree and
				// price, in list order.
				chapterObj.put("seq", chapter.getChapterId());
				chapterObj.put("title", chapter.getChapterName());
				chapterObj.put("words", chapter.getWords());
				chapterObj.put("feewords", chapter.getFeeWords());
				chapterObj.put("isfree", chapter.getIntIsFree());
				chapterObj.put("price", chapter.getPrice());
				chaptersJson.put(chapterObj);
			}
			binfoObject.put("id", this.bookId);
			binfoObject.put("title", this.title);
			binfoObject.put("updateDate", this.updateDate);
			binfoObject.put("totalChapters", this.totalChapters);
			binfoObject.put("downloadType", this.downloadType);
			binfoObject.put("downloadUrl", this.downloadUrl);
			binfoObject.put("maxfreechapter", this.maxFreeChapter);
			binfoObject.put("chapters", chaptersJson);
			binfoObject.put("version", this.version);

			// retCode is always 0; packageSize, vdserviceOpen and the raw discount string sit at
			// top level, the rest under "binfo", and chapterGroups and discountRanges are not
			// written.
			jsonObj.put("retCode", 0);
			jsonObj.put("packageSize", this.packageSize);
			jsonObj.put("vdserviceOpen", this.vdserviceOpen);
			jsonObj.put("discount", this.discount);
			jsonObj.put("binfo", binfoObject);
			result = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			result = "";
		}
		return result;
	}

	public final int getVdserviceOpen() {
		return this.vdserviceOpen;
	}

	public final void setDownloadUrl(String url) {
		this.downloadUrl = url;
	}

	public final int getDownloadType() {
		return this.downloadType;
	}

	public final void setVdserviceOpen(int vdserviceOpen) {
		this.vdserviceOpen = vdserviceOpen;
	}
}
