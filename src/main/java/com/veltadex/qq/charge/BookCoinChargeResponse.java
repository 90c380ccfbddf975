/*
 * Result container for a coin top-up query: a list of PayItem tiers built up with addItem, plus a
 * result code, an amount and two messages. The result code starts at -1 and both messages start
 * empty rather than null. getItems returns the live list, not a copy.
 */
package com.veltadex.qq.charge;

import java.util.ArrayList;
import java.util.List;

/**
 * 书币充值的回调信息
 */
public class BookCoinChargeResponse
{

    private List<PayItem> items = new ArrayList<>();

    private int resultCode = -1;
    private int amount;
    private String message = "";
    private String fallbackMessage = "";

    public void addItem(PayItem item) {
        this.items.add(item);
    }

    public List<PayItem> getItems() {
        return this.items;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public void setResultCode(int code) {
        this.resultCode = code;
    }

    public int getAmount() {
        return this.amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setFallbackMessage(String message) {
        this.fallbackMessage = message;
    }

    public String getFallbackMessage() {
        return this.fallbackMessage;
    }
}
