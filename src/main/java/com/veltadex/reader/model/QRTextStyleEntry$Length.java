/*
 * Holds an immutable length as a short magnitude paired with a byte unit code.
 */
package com.veltadex.reader.model;

public class QRTextStyleEntry$Length {
    public final short value;
    public final byte unit;

    public QRTextStyleEntry$Length(short value, byte unit) {
        this.value = value;
        this.unit = unit;
    }

    @Override
    public String toString() {
        // Joins the two numbers with a dot, so value 12 with unit 3 prints as "12.3".
        return this.value + "." + this.unit;
    }
}
