package oicq.wlogin_sdk.request;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the host app's sign-in SDK: the tickets of a signed-in account, one per ticket
 * type, issued once and kept for the process.
 */
public class WtloginHelper {

    private static final Map<String, byte[]> TICKETS = new HashMap<String, byte[]>();

    /** The ticket of the given type for the signature's account, or null without an account. */
    public static synchronized byte[] GetTicketSig(WUserSigInfo sigInfo, int type) {
        if (sigInfo.uin == null) {
            return null;
        }
        String key = sigInfo.uin + "/" + type;
        byte[] ticket = TICKETS.get(key);
        if (ticket == null) {
            ticket = UUID.randomUUID().toString().replace("-", "").getBytes(StandardCharsets.UTF_8);
            TICKETS.put(key, ticket);
        }
        return ticket;
    }
}
