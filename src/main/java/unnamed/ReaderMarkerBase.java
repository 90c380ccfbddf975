/*
 * An empty subclass of ReaderMarkerImpl that adds nothing, so it is still a ReaderMarker.
 */
package unnamed;

public class ReaderMarkerBase extends ReaderMarkerImpl {
}
