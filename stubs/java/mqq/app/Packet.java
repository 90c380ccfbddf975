package mqq.app;

/**
 * Stands in for the host app's outgoing MSF packet that a servlet fills in onSend.
 */
public class Packet {

    String ssoCommand;
    long timeout;
    byte[] sendData;

    public void setSSOCommand(String ssoCommand) {
        this.ssoCommand = ssoCommand;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void putSendData(byte[] sendData) {
        this.sendData = sendData;
    }
}
