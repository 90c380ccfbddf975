package com.veltadex.reader.model;

public abstract class QRTextStyleEntry extends QRTextParagraphEntry {

    /**
     * This nested class represents a composite CSS length including size and unit.
     * Possible length units are Pixel or Em.
     */
    public static class Length {
        public final short size;
        public final byte unit;

        public Length(short size, byte unit) {
            this.size = size;
            this.unit = unit;
        }

        @Override
        public String toString() {
            // Prints the size, a dot, then the unit code, e.g. 12 px gives "12.0".
            return "" + size + "." + unit;
        }
    }

    /**
     * This interface enumerates possible length units of type Byte.
     */
    public interface SizeUnit {
        byte PIXEL = 0;
        byte EM_100 = 1;
    }

    /**
     * This interface enumerates possible length units of type String.
     */
    public interface SizeUnitString {
        String PIXEL = "px";
        String EM = "em";
    }

    /**
     * This method converts a composite {@link Length} value to an int depending on this value
     * and the specified parent size.
     *
     * @param length a composite {@link Length} value.
     * @param parentSize the size that em units are relative to.
     * @return converted int value.
     */
    public static int compute(Length length, int parentSize) {
        // EM_100 sizes are hundredths of parentSize, rounded half up: parent 16 and size 150 give
        // (2400 + 50) / 100 = 24, and size 33 gives 578 / 100 = 5. Any other unit returns the size
        // unchanged.
        final int size =
            length.unit == SizeUnit.EM_100
                ? (parentSize * length.size + 50) / 100 : length.size;
        return size;
    }
}
