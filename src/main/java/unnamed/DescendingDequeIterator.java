/*
 * Iterates the deque from last to first by following prev links, while the base iterator handles
 * locking, skipping removed nodes and removal.
 */
package unnamed;

import com.veltadex.common.readertask.core.assit.deque.LinkedBlockingDeque;

/**
 * 向后迭代
 */
public class DescendingDequeIterator extends DequeIterator {
    final LinkedBlockingDeque deque2;
    public DescendingDequeIterator(LinkedBlockingDeque set) {
        super(set);
        deque2=set;
    }

    /**
     * The base constructor calls this before deque2 is assigned, so it must read only the base
     * field deque.
     */
    DequeNode startNode() {
        return deque.last;
    }

    DequeNode successor(DequeNode n) {
        return n.prev;
    }

}
