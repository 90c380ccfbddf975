package com.veltadex.qq.charge;

/**
 * What a top-up amount gives on top, as a value and its unit.
 */
public final class ChargeGift {

    private final int value;
    private final String unit;

    public ChargeGift(int value, String unit) {
        this.value = value;
        this.unit = unit;
    }

    public final int getValue() {
        return value;
    }

    public final String getUnit() {
        return unit;
    }
}
