package unnamed;

import com.veltadex.common.readertask.core.assit.deque.LinkedBlockingDeque;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 迭代器，由子类指定是向前迭代还是向后迭代
 */
public abstract class DequeIterator implements Iterator {
    /**
     * Basic weakly-consistent iterator.  At all times hold the next
     * item to hand out so that if hasNext() reports true, we will
     * still have it to return even if lost race with a take etc.
     */
    final LinkedBlockingDeque deque;
    /**
     * Cleared by remove, so a second remove without a call to next throws.
     */
    private DequeNode lastReturned;
    DequeNode next;
    Object nextItem;

    abstract DequeNode startNode();

    abstract DequeNode successor(DequeNode n);

    /**
     * The first node and its item are read under the deque lock, so the item can still be returned
     * even if it is taken right after.
     */
    DequeIterator(LinkedBlockingDeque set){
        this.deque=set;
        final ReentrantLock lock = this.deque .lock;
        lock.lock();
        try {
            next = startNode();
            nextItem = (next == null) ? null : next.item;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns the next node after n that still holds an item.
     * If n links to itself (it has been unlinked), iteration
     * restarts from the start node.
     */
    private DequeNode nextValidNode(DequeNode n) {
        for (;;) {
            DequeNode s = successor(n);
            if (s == null)
                return null;
            else if (s.item != null)
                return s;
            else if (s == n)
                return startNode();
            else
                n = s;
        }
    }

    void advance() {
        final ReentrantLock lock = deque.lock;
        lock.lock();
        try {
            next = nextValidNode(next);
            nextItem = (next == null) ? null : next.item;
        } finally {
            lock.unlock();
        }
    }

    public boolean hasNext() {
        return next != null;
    }

    public Object next() {
        if (next == null)
            throw new NoSuchElementException();
        lastReturned = next;
        // Returns the item captured at advance time, even if its node has since been removed.
        Object x = nextItem;
        advance();
        return x;
    }

    public void remove() {
        DequeNode n = lastReturned;
        if (n == null)
            throw new IllegalStateException();
        lastReturned = null;
        final ReentrantLock lock =  deque.lock;
        lock.lock();
        try {
            // A null item means the node is already removed, so it is not unlinked again.
            if (n.item != null)
                deque.unlink(n);
        } finally {
            lock.unlock();
        }
    }
}
