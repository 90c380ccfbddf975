/*
 * Callbacks for page turning: whether turning is enabled, which int turn type applies for a
 * direction, and performing the turn.
 */
package com.veltadex.readerpage;

public interface ReaderPageSwither$TurnPageListener {
    public static final int TURN_DIRECT = 0;
    public static final int TURN_ANIMATED = 1;
    public static final int TURN_BLOCKED = 2;
    public boolean isTurnEnabled();
    public int getTurnType(int baseType, boolean next);
    public int getPreviousTurnType( int baseType);
    public void turnPage( boolean next);
}
