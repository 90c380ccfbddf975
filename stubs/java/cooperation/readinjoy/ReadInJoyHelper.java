package cooperation.readinjoy;

/**
 * Stands in for the host app's news feed feature, which this host does not have.
 */
public class ReadInJoyHelper {

    public static boolean isReadInJoyEnabled() {
        return false;
    }
}
