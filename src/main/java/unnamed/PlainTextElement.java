/*
 * A QRTextElement subtype that declares no members and inherits everything.
 */
package unnamed;

import com.veltadex.reader.model.QRTextElement;

public final class PlainTextElement extends QRTextElement {
}
