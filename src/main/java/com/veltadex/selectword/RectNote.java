/*
 * Pairs a Note with a MarkView; both are set by the constructor, with getters and no setters.
 */
package com.veltadex.selectword;

import com.veltadex.model.Note;
import com.veltadex.view.MarkView;

public class RectNote {

	Note note;
	MarkView markView;
	
	public RectNote(Note note, MarkView markView){
		this.note = note;
		this.markView = markView;
	}
	
	public Note getNote(){
		return note;
	}
	
	public MarkView getMarkView(){
		return markView;
	}
	
}
