package com.veltadex.reader.model.highlight;

import com.veltadex.reader.model.QRTextElementArea;
import com.veltadex.reader.model.QRTextWord;

/**
 * Position of a region made of a word's areas: one element, at the char the area starts with.
 * Selection starts only on regions with this kind of position.
 */
public class QRTextWordRegionPosition extends QRTextRegion.Position {
    public final QRTextWord word;

    public QRTextWordRegionPosition(QRTextElementArea area, QRTextWord word) {
        super(area.getChapterId(), area.getParagraphIndex(), area.getElementIndex(), area.getElementIndex(), area.getCharIndex());
        this.word = word;
    }
}
