/*
 * Wraps a resource in a reference-counted handle, where each CloseableReference is one count on a
 * SharedReference and closing it gives that count back. The of factories create the first handle
 * over a new SharedReference, and cloning adds further handles that share the same
 * SharedReference. When the last handle closes, the releaser frees the resource. Each handle
 * releases at most once, because a per-handle flag makes repeated close calls do nothing.
 * Finalization closes handles that were left open, and the static helpers accept null references
 * and null collections.
 */
package com.veltadex.reader.references;

import com.veltadex.config.Log;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.CloseableReleaser;

/**
 * @内容摘要: 关闭引用
 */
public final class CloseableReference implements Cloneable, Closeable {
    private static final String TAG = "CloseableReference";
    /**
     * Shared releaser instance used by of(Closeable) for every reference created that way.
     */
    private static final ResourceReleaser sDefaultReleaser = new CloseableReleaser();
    /**
     * Guarded by this handle's monitor; it only ever changes from false to true.
     */
    private boolean mIsClosed = false;
    private final SharedReference sharedReference;

    /**
     * Clone path: joins an existing SharedReference and adds one count, which throws
     * NullReferenceException if the count has already reached zero.
     */
    private CloseableReference(SharedReference sharedReference) {
        this.sharedReference = (SharedReference) Preconditions.checkNotNull(sharedReference);
        sharedReference.addReference();
    }

    /**
     * First-handle path: SharedReference starts its count at 1, so no addReference call is made
     * here.
     */
    private CloseableReference(Object resource, ResourceReleaser releaser) {
        this.sharedReference = new SharedReference(resource, releaser);
    }

    public static CloseableReference of(Closeable resource) {
        return resource == null ? null : new CloseableReference(resource, sDefaultReleaser);
    }

    public static CloseableReference of(Object resource, ResourceReleaser releaser) {
        return resource == null ? null : new CloseableReference(resource, releaser);
    }

    /**
     * Only the caller that flips mIsClosed reaches release, so a handle can never give back its
     * count twice; the releaser then runs without this handle's monitor held.
     */
    public void close() {
        synchronized (this) {
            if (this.mIsClosed) {
                return;
            }

            this.mIsClosed = true;
        }

        this.sharedReference.release();
    }

    public synchronized Object get() {
        Preconditions.checkState(!this.mIsClosed);
        return this.sharedReference.getValue();
    }

    /**
     * Differs from tryClone only on a closed handle: here the Preconditions check rejects it,
     * while tryClone returns null.
     */
    public synchronized CloseableReference cloneReference() {
        Preconditions.checkState(this.isValid());
        return new CloseableReference(this.sharedReference);
    }

    public synchronized CloseableReference tryClone() {
        return this.isValid() ? new CloseableReference(this.sharedReference) : null;
    }

    public synchronized boolean isValid() {
        return !this.mIsClosed;
    }

    protected void finalize() throws Throwable {
        try {
            synchronized (this) {
                if (this.mIsClosed) {
                    return;
                }
            }

            // Logs both identity hashes and the value's type before closing, to make a handle that
            // was never closed traceable.
            Log.warn(TAG, String.format("Finalized without closing: %x %x (type = %s)", System.identityHashCode(this), System.identityHashCode(this.sharedReference), this.sharedReference.getValue().getClass().getSimpleName()));
            this.close();
        } finally {
            super.finalize();
        }

    }

    /**
     * Returns 0 for a closed handle rather than touching the shared value.
     */
    public synchronized int getIdentityHashCode() {
        return this.isValid() ? System.identityHashCode(this.sharedReference.getValue()) : 0;
    }

    public static boolean isValidNonNull(CloseableReference closeableReference) {
        return closeableReference != null && closeableReference.isValid();
    }

    public static CloseableReference cloneIfValid(CloseableReference ref) {
        return ref != null ? ref.tryClone() : null;
    }

    /**
     * Result keeps input size and order, with null where an entry is null or closed; for example,
     * [open, closed] gives [new clone, null]. Every non-null entry must later be closed.
     */
    public static List cloneAll(Collection refs) {
        if (refs == null) {
            return null;
        } else {
            List<CloseableReference> cloned = new ArrayList<>(refs.size());

            for (CloseableReference closeableReference : (Collection<CloseableReference>) refs) {
                cloned.add(cloneIfValid(closeableReference));
            }

            return cloned;
        }
    }

    public static void closeSilently(CloseableReference closeableReference) {
        if (closeableReference != null) {
            closeableReference.close();
        }

    }

    /**
     * Null entries are skipped through closeSilently, so a list returned by cloneAll can be passed
     * straight in.
     */
    public static void closeAll(Iterable references) {
        if (references != null) {
            for (CloseableReference closeableReference : (Iterable<CloseableReference>) references) {
                closeSilently(closeableReference);
            }
        }

    }

    /**
     * Delegates to cloneReference, so the returned object counts as a new owner and must be
     * closed.
     */
    public Object clone() {
        return this.cloneReference();
    }
}
