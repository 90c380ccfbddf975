/*
 * An empty subclass of ReaderMarkerBase that inherits the ReaderMarker type and adds nothing.
 */
package unnamed;

public class ReaderMarkerLeaf extends  ReaderMarkerBase{
}
