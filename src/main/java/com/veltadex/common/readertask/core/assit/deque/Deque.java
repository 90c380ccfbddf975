/*
 * Declares a double-ended queue of untyped Object elements on top of java.util.Queue, so one type
 * offers FIFO access through add, offer, poll and peek, access at either end, and LIFO access
 * through push and pop.
 */
package com.veltadex.common.readertask.core.assit.deque;

import java.util.Iterator;
import java.util.Queue;

public interface Deque extends Queue {
  void addFirst(Object e);

  void addLast(Object e);

  boolean offerFirst(Object e);

  boolean offerLast(Object e);

  Object removeFirst();

  Object removeLast();

  Object pollFirst();

  Object pollLast();

  Object getFirst();

  Object getLast();

  Object peekFirst();

  Object peekLast();

  boolean removeFirstOccurrence(Object e);

  boolean removeLastOccurrence(Object e);

  boolean add(Object e);

  boolean offer(Object e);

  Object remove();

  Object poll();

  Object element();

  Object peek();

  void push(Object e);

  Object pop();

  Iterator iterator();

  Iterator descendingIterator();

  boolean contains(Object e);

  int size();
}
