package mqq.app;

import android.content.Context;
import android.content.Intent;

/**
 * Stands in for the host app's request to an MSF servlet: an Intent that names the servlet class.
 */
public class NewIntent extends Intent {

    private final Class<? extends MSFServlet> servlet;

    public NewIntent(Context context, Class<? extends MSFServlet> servlet) {
        super(context, servlet);
        this.servlet = servlet;
    }

    public Class<? extends MSFServlet> getServlet() {
        return servlet;
    }
}
