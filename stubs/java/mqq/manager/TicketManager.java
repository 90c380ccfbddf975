package mqq.manager;

/**
 * Stands in for the host app's ticket manager (runtime manager 2).
 */
public interface TicketManager extends Manager {

    void unregistTicketManagerListener(Object listener);
}
