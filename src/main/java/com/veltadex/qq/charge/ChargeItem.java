/*
 * One charge option: an integer amount, a display name, a list of ChargeGift entries and a
 * recommended flag stored as an int, where only the value 1 counts as recommended. The gift list
 * starts empty and grows only through addGift.
 */
package com.veltadex.qq.charge;

import java.util.ArrayList;
import java.util.List;

public final class ChargeItem {

    public ChargeItem() {
        gifts = new ArrayList();
    }
    public final int getAmount() {
        return amount;
    }

    public final void setAmount(int i) {
        amount = i;
    }

    public final void addGift(ChargeGift gift) {
        gifts.add(gift);
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    public final void setRecommended(int i) {
        recommended = i;
    }

    public final List getGifts() {
        return gifts;
    }

    public final boolean isRecommended() {
        return recommended == 1;
    }

    private int amount;
    private List gifts;
    private String name;
    private int recommended;
}
