package com.veltadex.reader.references;

/**
 * Thrown when a count is added or dropped after the shared value reached zero references.
 */
public class SharedReference$NullReferenceException extends RuntimeException {
    public SharedReference$NullReferenceException() {
        super("Null shared reference");
    }
}
