/*
 * Holds one resource together with an owner count that starts at 1 for its creator. addReference
 * and release adjust the count under this object's lock. When the count drops to zero, the
 * releaser runs and the value is cleared.
 */
package com.veltadex.reader.references;

/**
 * @基础名称: 共享的
 */
public class SharedReference {
    private static final String LOG_TAG = "SharedReference";
    private Object value;
    private final ResourceReleaser releaser;
    private int refCount;

    public SharedReference(Object value, ResourceReleaser releaser) {
        this.value = Preconditions.checkNotNull(value);
        this.releaser = (ResourceReleaser) Preconditions.checkNotNull(releaser);
        this.refCount = 1;
    }

    public synchronized Object getValue() {
        return this.value;
    }

    public synchronized boolean hasReferences() {
        return this.refCount > 0;
    }

    public static boolean isValid(SharedReference ref) {
        return ref != null && ref.hasReferences();
    }

    /**
     * Throws NullReferenceException once the count is zero, so a released resource cannot gain new
     * owners.
     */
    public synchronized void addReference() {
        this.ensureValid();
        ++this.refCount;
    }

    /**
     * Only the caller that sees the count reach 0 runs the releaser. With two owners, the first
     * call leaves 1 and the second gets 0 and releases.
     */
    public void release() {
        if (this.decrementRefCount() == 0) {
            this.releaser.release(this.value);
            synchronized (this) {
                this.value = null;
            }
        }

    }

    private synchronized int decrementRefCount() {
        this.ensureValid();
        Preconditions.checkArgument(this.refCount > 0);
        --this.refCount;
        return this.refCount;
    }

    private void ensureValid() {
        if (!isValid(this)) {
            throw new SharedReference.NullReferenceException();
        }
    }

    public static class NullReferenceException extends RuntimeException {
        public NullReferenceException() {
            super("Null shared reference");
        }
    }
}
