/*
 * Declares page-turn callbacks: nextPage and lastPage take a current position and return an int,
 * and showEndToast takes nothing.
 */
package com.veltadex.reader.controller;

public interface TurnPageListener {
    int nextPage(int currentPos, boolean isAllPageReadyInOnlineModel);
    int lastPage(int currentPos);
    void showEndToast();
}
