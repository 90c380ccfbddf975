/*
 * Node of the deque's doubly linked list; iterators skip any node whose item is null.
 */
package unnamed;

/**
 * 双向链表的节点
 * 包含着指向前、后节点的指针
 */
public final class DequeNode<E> {
    public DequeNode<E> prev;
    public DequeNode<E> next;
    public E item;

    public DequeNode(E value) {
        item = value;
    }
}
