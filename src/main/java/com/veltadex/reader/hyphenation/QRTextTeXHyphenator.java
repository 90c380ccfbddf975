/*
 * Stores TeX hyphenation patterns in a map keyed by the pattern itself and marks breaks by looking
 * up every substring of the padded word. Matching patterns add their weights at the substring's
 * start, and an odd final weight allows a break. Only "en" loads patterns; any other language
 * leaves the map empty and no breaks are marked.
 */
package com.veltadex.reader.hyphenation;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

public class QRTextTeXHyphenator extends QRTextHyphenator {
    private final HashMap patternMap = new HashMap();
    private int maxPatternLength;
    private List patterns;
    private String language;

    /**
     * Key and value are the same object, so a lookup with an equal probe returns the stored
     * pattern and its weights; the longest length bounds later lookups.
     */
    void addPattern(QRTextTeXHyphenationPattern pattern) {
        this.patternMap.put(pattern, pattern);
        if (this.maxPatternLength < pattern.length()) {
            this.maxPatternLength = pattern.length();
        }
    }

    public List getPatterns() {
        return null;
    }

    public void loadPatterns(String language, Context context) {
        clear();
        if ("en".equals(language)) {
            new QRTextPatternReader(this, context).loadLanguage(language);
        }
    }

    public void markHyphens(char[] buffer, boolean[] isHyphen, int length) {
        if (this.patternMap.isEmpty()) {
            for (int i = 0; i < length - 1; i++)
                isHyphen[i] = false;
        } else {
            byte[] weights = new byte[length + 1];
            HashMap map = this.patternMap;
            // One probe is re-pointed with update and setLength for every lookup.
            QRTextTeXHyphenationPattern pattern = new QRTextTeXHyphenationPattern(buffer, 0, length, false);
            for (int i = 0; i < length - 1; i++) {
                int j = Math.min(length - i, this.maxPatternLength) + 1;
                pattern.update(buffer, i, j - 1);
                // try every substring starting at i, longest first
                while (--j > 0) {
                    pattern.setLength(j);
                    QRTextTeXHyphenationPattern match = (QRTextTeXHyphenationPattern) map.get(pattern);
                    if (match != null) {
                        match.apply(weights, i);
                    }
                }
            }
            // odd weights mark allowed hyphenation points
            for (int i = 0; i < length - 1; i++)
                isHyphen[i] = ((weights[(i + 1)] % 2 == 1));
        }
    }

    public void clear() {
        this.patternMap.clear();
        this.maxPatternLength = 0;
    }
}
