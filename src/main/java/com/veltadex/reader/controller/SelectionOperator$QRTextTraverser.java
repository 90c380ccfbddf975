package com.veltadex.reader.controller;

import com.veltadex.reader.model.QRTextElementArea;
import com.veltadex.reader.model.QRTextWord;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AreaComparator;

/**
 * Builds plain text from selected areas, with newlines between paragraphs and optional spaces
 * after words.
 */
public class SelectionOperator$QRTextTraverser {
    private final StringBuilder builder = new StringBuilder();
    private Map<String, Boolean> spaceFlags = new HashMap<>();

    public void appendAreas(List<QRTextElementArea> areas) {
        if(areas != null && areas.size() > 0) {
            // Sorts the caller's list in place.
            Collections.sort(areas, new AreaComparator(this));
            // Starting from the first area's paragraph means no leading newline is added.
            int lastY = areas.get(0).getParagraphIndex();

            for(QRTextElementArea area : areas) {
                if(area.element instanceof QRTextWord) {
                    QRTextWord word = (QRTextWord)area.element;
                    int endY = area.getElementIndex();
                    if(lastY != area.getParagraphIndex()) {
                        this.builder.append('\n');
                        lastY = area.getParagraphIndex();
                    }

                    this.appendWord(word, area.getCharIndex(), area.length);
                    if(word.length == area.getCharIndex() + 1) {
                        this.appendSpace(area.getParagraphIndex(), endY);
                    }
                }
            }
        }

    }

    public void setSpaceFlags(Map<String, Boolean> flags) {
        this.spaceFlags = flags;
    }

    public void appendWord(QRTextWord word, int start, int length) {
        this.builder.append(word.chars, word.offset + start, length);
    }

    /**
     * The key is "paragraph,element+1", so paragraph 3, element 7 looks up "3,8". The return value
     * is always false.
     */
    public boolean appendSpace(int x, int y) {
        Boolean value = this.spaceFlags.get(x + "," + (y + 1));
        if(value != null && value) {
            this.builder.append(" ");
        }

        return false;
    }

    public String getText() {
        // trim also drops a trailing space added after the last word.
        return this.builder.toString().trim();
    }
}
