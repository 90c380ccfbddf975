package com.veltadex.utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CSVParser {
    public static final char DEFAULT_ESCAPE_CHARACTER = '\\';
    public static final boolean DEFAULT_IGNORE_LEADING_WHITESPACE = true;
    public static final char DEFAULT_QUOTE_CHARACTER = '\"';
    public static final char DEFAULT_SEPARATOR = ',';
    public static final boolean DEFAULT_STRICT_QUOTES = false;
    public static final int INITIAL_READ_SIZE = 128;
    public static final char NULL_CHARACTER = '\u0000';
    private final char escapeChar;
    private boolean inField;
    private final boolean ignoreLeadingWhitespace;
    private String pendingLine;
    private final char quoteChar;
    private final char separator;
    private final boolean strictQuotes;

    public CSVParser() {
        this(',', DEFAULT_QUOTE_CHARACTER, DEFAULT_ESCAPE_CHARACTER);
    }

    public CSVParser(char separator) {
        this(separator, DEFAULT_QUOTE_CHARACTER, DEFAULT_ESCAPE_CHARACTER);
    }

    public CSVParser(char separator, char quoteChar) {
        this(separator, quoteChar, DEFAULT_ESCAPE_CHARACTER);
    }

    public CSVParser(char separator, char quoteChar, char escapeChar) {
        this(separator, quoteChar, escapeChar, DEFAULT_STRICT_QUOTES);
    }

    public CSVParser(char separator, char quoteChar, char escapeChar, boolean strictQuotes) {
        this(separator, quoteChar, escapeChar, strictQuotes, DEFAULT_IGNORE_LEADING_WHITESPACE);
    }

    public CSVParser(char separator, char quoteChar, char escapeChar, boolean strictQuotes, boolean ignoreLeadingWhitespace) {
        if (anyCharactersAreTheSame(separator, quoteChar, escapeChar)) {
            throw new UnsupportedOperationException("The separator, quote, and escape characters must be different!");
        } else if (separator == 0) {
            throw new UnsupportedOperationException("The separator character must be defined!");
        } else {
            this.separator = separator;
            this.quoteChar = quoteChar;
            this.escapeChar = escapeChar;
            this.strictQuotes = strictQuotes;
            this.ignoreLeadingWhitespace = ignoreLeadingWhitespace;
        }
    }

    private boolean anyCharactersAreTheSame(char separator, char quoteChar, char escapeChar) {
        return isSameCharacter(separator, quoteChar) || isSameCharacter(separator, escapeChar) || isSameCharacter(quoteChar, escapeChar);
    }

    private boolean isSameCharacter(char c1, char c2) {
        return c1 != 0 && c1 == c2;
    }

    public boolean hasPendingLine() {
        return this.pendingLine != null;
    }

    public String[] parseLine(String nextLine) throws IOException {
        return parse(nextLine, true);
    }

    public String[] parseLineMultiline(String nextLine) throws IOException {
        return parse(nextLine, true);
    }

    private String[] parse(String nextLine, boolean multi) throws IOException {
        if (!multi && this.pendingLine != null) {
            this.pendingLine = null;
        }
        if (nextLine == null) {
            if (this.pendingLine == null) {
                return null;
            }
            String s = this.pendingLine;
            this.pendingLine = null;
            return new String[]{s};
        }
        List<String> tokensOnThisLine = new ArrayList<>();
        StringBuilder sb = new StringBuilder(INITIAL_READ_SIZE);
        boolean inQuotes = false;
        if (this.pendingLine != null) {
            // continue the quoted field left open by the previous line
            sb.append(this.pendingLine);
            this.pendingLine = null;
            inQuotes = true;
        }
        for (int i = 0; i < nextLine.length(); i++) {
            char c = nextLine.charAt(i);
            if (c == this.escapeChar) {
                if (isNextCharacterEscapable(nextLine, inQuotes || this.inField, i)) {
                    sb.append(nextLine.charAt(i + 1));
                    i++;
                }
            } else if (c == this.quoteChar) {
                if (isNextCharacterEscapedQuote(nextLine, inQuotes || this.inField, i)) {
                    sb.append(nextLine.charAt(i + 1));
                    i++;
                } else {
                    if (!this.strictQuotes && i > 2 && nextLine.charAt(i - 1) != this.separator && nextLine.length() > i + 1 && nextLine.charAt(i + 1) != this.separator) {
                        if (this.ignoreLeadingWhitespace && sb.length() > 0 && isAllWhitespace(sb)) {
                            sb.setLength(0);
                        } else {
                            sb.append(c);
                        }
                    }
                    inQuotes = !inQuotes;
                }
                this.inField = !this.inField;
            } else if (c == this.separator && !inQuotes) {
                tokensOnThisLine.add(sb.toString());
                sb.setLength(0);
                this.inField = false;
            } else if (!this.strictQuotes || inQuotes) {
                sb.append(c);
                this.inField = true;
            }
        }
        if (inQuotes) {
            if (!multi) {
                throw new IOException("Un-terminated quoted field at end of CSV line");
            }
            this.pendingLine = sb.append("\n").toString();
            sb = null;
        }
        if (sb != null) {
            tokensOnThisLine.add(sb.toString());
        }
        return tokensOnThisLine.toArray(new String[tokensOnThisLine.size()]);
    }

    private boolean isNextCharacterEscapedQuote(String nextLine, boolean inQuotes, int i) {
        return inQuotes && nextLine.length() > i + 1 && nextLine.charAt(i + 1) == this.quoteChar;
    }

    protected boolean isNextCharacterEscapable(String nextLine, boolean inQuotes, int i) {
        return inQuotes && nextLine.length() > i + 1 && (nextLine.charAt(i + 1) == this.quoteChar || nextLine.charAt(i + 1) == this.escapeChar);
    }

    protected boolean isAllWhitespace(CharSequence sb) {
        for (int i = 0; i < sb.length(); i++) {
            if (!Character.isWhitespace(sb.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
