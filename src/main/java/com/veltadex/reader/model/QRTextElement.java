package com.veltadex.reader.model;

import unnamed.OtherTextElement;
import unnamed.PlainTextElement;
import unnamed.SpacerTextElement;

/**
 * Shared singleton elements, compared by identity rather than by content.
 */
public abstract class QRTextElement
{
	public static final QRTextElement PLAIN = new PlainTextElement();
	public static final QRTextElement SPACER = new SpacerTextElement();
	public static final QRTextElement OTHER = new OtherTextElement();
}
