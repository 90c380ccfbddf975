package com.veltadex.reader.model;

import unnamed.PlainTextElement;
import unnamed.SpacerTextElement;

/**
 * Shared singleton elements, compared by identity rather than by content.
 */
public abstract class QRTextElement
{
	/** breakable space between words */
	public static final QRTextElement HSPACE = new PlainTextElement();
	/** non-breaking space (a space char that is not whitespace, such as U+00A0) */
	public static final QRTextElement NBSPACE = new SpacerTextElement();
}
