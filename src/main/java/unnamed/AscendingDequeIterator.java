/*
 * Iterates the deque from first to last by following next links, while the base iterator handles
 * locking, skipping removed nodes and removal.
 */
package unnamed;

import com.veltadex.common.readertask.core.assit.deque.LinkedBlockingDeque;

/**
 * 向前迭代
 */
public class AscendingDequeIterator extends DequeIterator {

    final LinkedBlockingDeque deque3;
    public AscendingDequeIterator(LinkedBlockingDeque set) {
        super(set);
        deque3=set;
    }

    /**
     * The base constructor calls this before deque3 is assigned, so it must read only the base
     * field deque.
     */
    DequeNode startNode() {
        return deque.first;
    }

    DequeNode successor(DequeNode n) {
        return n.next;
    }

}
