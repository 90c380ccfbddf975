/*
 * A QRTextElement subtype with no members of its own; all behavior is inherited.
 */
package unnamed;

import com.veltadex.reader.model.QRTextElement;

public final class SpacerTextElement extends QRTextElement {
}
