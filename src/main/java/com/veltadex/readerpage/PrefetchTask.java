/*
 * Background job that, holding the controller's lock, advances the reader to its next buffer and
 * lays it out if one exists.
 */
package com.veltadex.readerpage;

final class PrefetchTask implements Runnable {
    final ReaderPageController owner;

    PrefetchTask(ReaderPageController oc) {
        owner = oc;
    }

    @Override
    public final void run() {
        synchronized (owner.lock) {
            owner.readerInput.prepareNext();
            if (owner.readerInput.getNextBuffer() != null) {
                owner.fillPage(owner.readerInput, 1, true);
            }
        }
    }
}
