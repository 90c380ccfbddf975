/*
 * Abstract character position in a book, ordered by chapter, then paragraph, then element, then
 * character, so positions can be sorted and tested for equality.
 */
package com.veltadex.reader.model;

/**
 * 记录当前对单词的precise定位
 */
abstract public class QRTextPosition implements Comparable<QRTextPosition> {
	abstract public int getParagraphIndex();
    abstract public int getElementIndex();
    abstract public int getCharIndex();
    abstract public int getChapterId();
    //此重写方法要注意到底谁大谁小
    public int compareTo(QRTextPosition position) {
        if (position == this) {
            return 0;
        }
        // Each level decides the order only when it differs; e.g. chapter 2 paragraph 9 sorts
        // before chapter 3 paragraph 0, whatever the lower indexes.
        final int chapter1 = getChapterId();
        final int chapter2 = position.getChapterId();
        if (chapter1 != chapter2) {
            return chapter1 < chapter2 ? -1 : 1;
        }

        final int paragraph1 = getParagraphIndex();
        final int paragraph2 = position.getParagraphIndex();
        if (paragraph1 != paragraph2) {
            return paragraph1 < paragraph2 ? -1 : 1;
        }

        final int element1 = getElementIndex();
        final int element2 = position.getElementIndex();
        if (element1 != element2) {
            return element1 < element2 ? -1 : 1;
        }

        // The last level returns the raw difference rather than -1 or 1, so callers should use
        // only its sign.
        return getCharIndex() - position.getCharIndex();
    }

    @Override
    public boolean equals(Object other) {
        // Equality means compareTo returns 0, so positions with the same four indexes are equal
        // whatever their subclass.
        return
        	other == this ||
            (other instanceof QRTextPosition &&
            compareTo((QRTextPosition)other) == 0);
    }
}
