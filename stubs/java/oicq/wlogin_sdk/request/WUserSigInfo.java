package oicq.wlogin_sdk.request;

/**
 * Stands in for the host app's sign-in signature of an account.
 */
public class WUserSigInfo {

    /** The account the signature is for; null until the host fills it in. */
    public String uin;

    public WUserSigInfo() {
    }
}
