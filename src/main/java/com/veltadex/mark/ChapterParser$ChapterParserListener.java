package com.veltadex.mark;

public interface ChapterParser$ChapterParserListener{

	public static final int EVENT_START = 0;
	
	public static final int EVENT_PROGRESS = 1;
	
	public static final int EVENT_FINISH = 2;
	
	public static final int EVENT_ERROR = 3;

    /**
     * param1 is one of the EVENT_ constants; obj may be null, as with EVENT_ERROR.
     */
    void onEvent(int param1, Mark obj);
}
