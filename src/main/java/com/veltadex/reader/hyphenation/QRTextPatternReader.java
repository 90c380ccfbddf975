/*
 * Loads hyphenation patterns for a language from the app asset
 * hyphenationPatterns/<language>.pattern, turning each text line into one pattern added to the
 * given hyphenator. Open and read failures are printed and not rethrown, so a missing asset simply
 * adds nothing.
 */
package com.veltadex.reader.hyphenation;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class QRTextPatternReader {
    private static final String PATTERN_TYPE = "pattern";
    private char[] buffer = new char[10];
    private QRTextTeXHyphenator hyphenator;
    private Context context;
    private boolean reading;
    private int patternCount;

    public QRTextPatternReader(QRTextTeXHyphenator hyphenator, Context context) {
        this.hyphenator = hyphenator;
        this.context = context;
    }

    public void loadLanguage(String language) {
        try {
            InputStream patternStream = openPatternStream(language);
            readPatterns(patternStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public InputStream openPatternStream(String language) throws IOException {
        // The language goes into the path as given, so "en" opens hyphenationPatterns/en.pattern.
        String patternFileName = "hyphenationPatterns/" + language + ".pattern";
        return context.getAssets().open(patternFileName);
    }

    /**
     * Lines are decoded with the platform default charset; the stream is closed in finally even
     * when reading fails, and patterns read before a failure stay added.
     */
    public void readPatterns(InputStream inputStream) throws IOException {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = reader.readLine()) != null) {
                char[] patternChars = line.toCharArray();
                QRTextTeXHyphenationPattern pattern = new QRTextTeXHyphenationPattern(patternChars, 0, patternChars.length, true);
                hyphenator.addPattern(pattern);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            inputStream.close();
        }
    }
}
