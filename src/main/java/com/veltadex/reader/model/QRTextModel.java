/*
 * Contract for a chapter's text model, which covers indexed paragraphs that can be created and
 * removed, appended text and control entries, plus chapter id, mode, encoding and language.
 */
package com.veltadex.reader.model;

import java.util.List;

public interface QRTextModel
{
	public String getText();

	public int getParagraphsNumber();

	public QRTextParagraph getParagraph(int index);

	public QRTextParagraph createParagraph();

	public void removeParagraph(int index);

	void setMode(int mode);

	public int getChapterId();

	public void setChapterId(int chapterId);

	public String getLanguage();

	public String getEncoding();

	public void setEncoding(String encoding);

	public int getMode();

	public void addControl(int control_type);

	public void addText(List<String> words);

}
