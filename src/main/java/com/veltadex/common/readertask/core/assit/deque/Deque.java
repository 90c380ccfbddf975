package com.veltadex.common.readertask.core.assit.deque;

import java.util.Iterator;
import java.util.Queue;

/**
 * Double-ended queue of raw Objects. Each insert, remove and inspect call has First and Last forms
 * so either end can be consumed. The LIFO executor option relies on this.
 */
public interface Deque extends Queue {
  void addFirst(Object paramObject);

  void addLast(Object paramObject);

  boolean offerFirst(Object paramObject);

  boolean offerLast(Object paramObject);

  Object removeFirst();

  Object removeLast();

  Object pollFirst();

  Object pollLast();

  Object getFirst();

  Object getLast();

  Object peekFirst();

  Object peekLast();

  boolean removeFirstOccurrence(Object paramObject);

  boolean removeLastOccurrence(Object paramObject);

  boolean add(Object paramObject);

  boolean offer(Object paramObject);

  Object remove();

  Object poll();

  Object element();

  Object peek();

  void push(Object paramObject);

  Object pop();

  Iterator iterator();

  Iterator descendingIterator();

  boolean contains(Object paramObject);

  int size();
}
