/*
 * Plain data record for one top-up tier: coins, price, bonus and corner icon type, read by the
 * adapters when drawing a row.
 */
package com.veltadex.qq.charge;

import java.util.ArrayList;
import java.util.List;

/**
 * 每一档具体项目
 */

public class PayItem
{

    private int bonus;//赠送的书券
    /**
     * In hundredths; formatPrice divides by 100 for display.
     */
    private int price;//价格
    /**
     * 0 hides the icon, 2 and 3 pick specific drawables, and any other value shows the save
     * drawable.
     */
    private int iconType;//角标类型
    private List<PayGiftPack> giftPacks = new ArrayList<>();
    private int coins;//书币
	
	/**
	 * Every int field starts at 0, so a default item shows no icon and no bonus.
	 */
	public PayItem(){
		
	}

    public PayItem(int coins, int price) {
        this.coins = coins;
        this.price = price;
    }

    public int getPrice() {
        return this.price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getBonus() {
        return this.bonus;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public int getIconType() {
        return this.iconType;
    }

    public void setIconType(int type) {
        this.iconType = type;
    }

    public int getCoins() {
        return this.coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }
}
