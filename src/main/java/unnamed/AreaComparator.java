/*
 * Orders QRTextElementArea objects by their own compareTo. As a raw Comparator it casts both
 * arguments, so passing any other type throws ClassCastException.
 */
package unnamed;

import com.veltadex.reader.controller.SelectionOperator;
import com.veltadex.reader.model.QRTextElementArea;

import java.util.Comparator;

public class AreaComparator implements Comparator {

    final SelectionOperator.QRTextTraverser traverser;

    public AreaComparator(SelectionOperator.QRTextTraverser qrTextTraverser) {
        traverser = qrTextTraverser;
    }

    public int compare(Object object1, Object object2) {
        return compareAreas((QRTextElementArea) object1, (QRTextElementArea) object2);
    }

    public int compareAreas(QRTextElementArea area1, QRTextElementArea area2) {
        return area1.compareTo(area2);
    }
}
