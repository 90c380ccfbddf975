/*
 * Serializable holder for the server's reply to buying a whole book: a status code, a type, the
 * coins spent, the remaining paid and free balances, the remaining rental days, a download URL, an
 * error message and the book id. Only the book id is set by the constructor. Every other field
 * keeps its default (0 or null) until a setter fills it, so an unset count cannot be told apart
 * from a real zero.
 */
package com.veltadex.pay.book;

import java.io.Serializable;

/** 
* @ClassName: BookPayResult 
* @Description: 后台购买整本书的返回结果
*  
*/
public class BookPayResult implements Serializable {
	/**
	 * 租借状态：0:购买过但未租借 1:租借或者新购买 2:购买过返回
	 */
	private int code;
	/**
	 * Read and written through getType and setType, not through accessors named after the field.
	 */
	private int mType;
	/** realCost ：花费的虚拟币数，仅购买时有返回  */
	private int realCost;
	/** balance ：剩余虚拟币，仅购买时有返回 */
	private int balance;
	/**  balanceFree ：剩余赠送币，仅购买时有返回 */
	private int balanceFree;
	/** 剩余租借天数 */
	private int diffCount;
	private String downloadUrl;
	private String errorMsg;
	private String bookId;

	public BookPayResult(String bookId) {
		this.bookId = bookId;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getType() {
		return mType;
	}

	public void setType(int type) {
		mType = type;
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

}
