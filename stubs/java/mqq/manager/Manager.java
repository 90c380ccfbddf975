package mqq.manager;

/**
 * Stands in for the host app's runtime manager, kept by id in the runtime.
 */
public interface Manager {

    void onDestroy();
}
