/*
 * An empty class implementing ReaderMarker that adds no members and is the base of this hierarchy.
 */
package unnamed;

public class ReaderMarkerImpl implements ReaderMarker {

}
