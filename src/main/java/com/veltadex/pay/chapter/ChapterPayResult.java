package com.veltadex.pay.chapter;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.ChapterPayResultCreator;

/**
 * 批量购买章节的结果。code：0成功，-5所选章节都不用再买，1需要确认（价格或待购章节有变），
 * -2登录失效，-6余额不足（diffCount为差额），其他为失败。
 */
public class ChapterPayResult implements Serializable, Parcelable {
	private static final long serialVersionUID = 1L;

	public static final Parcelable.Creator CREATOR = new ChapterPayResultCreator();

	private int code;
	private String resultStr = "";
	/** 实际花费的书币 */
	private int realCost;
	/** 剩余书币 */
	private int balance;
	/** 剩余赠送币 */
	private int balanceFree;
	/** 余额不足时还差的书币 */
	private int diffCount;
	/** 还需要购买的章节 */
	private ArrayList<Integer> needBuyChapters = new ArrayList<Integer>();
	/** 本次买到的章节 */
	private ArrayList<Integer> payedChapters = new ArrayList<Integer>();

	public ChapterPayResult() {
	}

	public ChapterPayResult(Parcel in) {
		code = in.readInt();
		resultStr = in.readString();
		realCost = in.readInt();
		balance = in.readInt();
		balanceFree = in.readInt();
		diffCount = in.readInt();
		in.readList(needBuyChapters, Integer.class.getClassLoader());
		in.readList(payedChapters, Integer.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(code);
		dest.writeString(resultStr);
		dest.writeInt(realCost);
		dest.writeInt(balance);
		dest.writeInt(balanceFree);
		dest.writeInt(diffCount);
		dest.writeList(needBuyChapters);
		dest.writeList(payedChapters);
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getResultStr() {
		return resultStr;
	}

	public void setResultStr(String resultStr) {
		this.resultStr = resultStr == null ? "" : resultStr;
	}

	public int getRealCost() {
		return realCost;
	}

	public void setRealCost(int realCost) {
		this.realCost = realCost;
	}

	public int getBalance() {
		return balance;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public int getBalanceFree() {
		return balanceFree;
	}

	public void setBalanceFree(int balanceFree) {
		this.balanceFree = balanceFree;
	}

	public int getDiffCount() {
		return diffCount;
	}

	public void setDiffCount(int diffCount) {
		this.diffCount = diffCount;
	}

	public List<Integer> getNeedBuyChapters() {
		return needBuyChapters;
	}

	public void setNeedBuyChapters(List<Integer> chapters) {
		needBuyChapters = new ArrayList<Integer>(chapters);
	}

	public List<Integer> getPayedChapters() {
		return payedChapters;
	}

	public void setPayedChapters(List<Integer> chapters) {
		payedChapters = new ArrayList<Integer>(chapters);
	}
}
