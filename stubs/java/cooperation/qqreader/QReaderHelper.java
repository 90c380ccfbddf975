package cooperation.qqreader;

/**
 * Stands in for the host app's reader plug-in launcher state: a is how the plug-in process was
 * started for the start-up report (the plug-in resets it to 1), sIsPreloadProcess whether it was
 * started ahead of use. The host here starts the plug-in on demand.
 */
public class QReaderHelper {

    public static int a = 1;
    public static boolean sIsPreloadProcess = false;
}
