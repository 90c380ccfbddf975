package com.veltadex.reader.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class QRTextModelImpl implements QRTextModel
{
	private int mode;

	private int chapterId;

	/**
	 * txt books carry no language tag, so line breaking follows the reader's Chinese default.
	 */
	private String language = Locale.CHINESE.getLanguage();

	/**
	 * Charset of the chapter's bytes; byte offsets count bytes in it.
	 */
	private String encoding = "UTF-8";

	private List<QRTextParagraph> paragraphs = new ArrayList<QRTextParagraph>();
	int charOffset = 0;
	long byteOffset = 0;

	@Override
	public String getText()
	{
		return null;
	}

	@Override
	public int getParagraphsNumber()
	{
		return paragraphs.size();
	}

	@Override
	public QRTextParagraph getParagraph(int index)
	{
		return paragraphs.get(index);
	}

	@Override
	public QRTextParagraph createParagraph()
	{
		// The new index is the count before adding, so it matches the list position.
		QRTextParagraph para = new QRTextParagraphImpl(this, paragraphs.size());
		addParagraph(para);
		return para;
	}

	@Override
	public void removeParagraph(int index)
	{
		paragraphs.remove(index);
	}

	public void addParagraph(QRTextParagraph para)
	{
		paragraphs.add(para);
	}

	/**
	 * With no paragraphs, the entry is dropped. A text entry advances the running byte offset by its
	 * byte length plus 2 (a "\r\n" line end, which the reader drops), and the running char offset by its
	 * char length. For example, offset 0 and length 10 make the next offset 12. The paragraph's
	 * byte offset points past the entry's leading whitespace.
	 */
	public void addEntry(QRTextParagraphEntry textEntry)
	{
		int last = paragraphs.size();
		if (last != 0)
		{
			QRTextParagraph para = paragraphs.get(last - 1);
			para.addEntry(textEntry);
			if (textEntry instanceof QRTextEntry)
			{
				QRTextEntry entry = (QRTextEntry) textEntry;
				para.setByteOffset(this.byteOffset + entry.getWhiteByteLength());
				para.setCharOffset(this.charOffset);
				this.charOffset += entry.getCharLength();
				this.byteOffset += entry.getByteLength();
				this.byteOffset += 2;
			}
			else
			{
				para.setByteOffset(this.byteOffset);
				para.setCharOffset(this.charOffset);
			}

		}
	}

	@Override
	public void addControl(int control_type)
	{
		// Control type 0 adds nothing.
		if (control_type != 0)
		{
			QRTextControlEntry textEntry = new QRTextControlEntry(control_type);
			addEntry(textEntry);
		}
	}

	@Override
	public void addText(List<String> words)
	{
		// Words are joined with no separator into one entry. Null adds nothing, and an empty list
		// adds an empty entry.
		if (words != null)
		{
			StringBuilder sb = new StringBuilder();
			for (String word : words)
			{
				sb.append(word);
			}
			String text = sb.toString();
			QRTextEntry textEntry = new QRTextEntry(text, encoding);
			addEntry(textEntry);
		}
	}

	@Override
	public void setMode(int mode)
	{
		this.mode = mode;
	}

	@Override
	public int getMode()
	{
		return this.mode;
	}

	@Override
	public int getChapterId()
	{
		return chapterId;
	}

	@Override
	public void setChapterId(int chapterId)
	{
		this.chapterId = chapterId;
	}

	@Override
	public String getLanguage()
	{
		return language;
	}

	@Override
	public String getEncoding()
	{
		return encoding;
	}

	@Override
	public void setEncoding(String encoding)
	{
		this.encoding = encoding;
	}

}
