/*
 * Stand-in for the instrument communications library (com.fendador.xdsiii), which is not in the
 * repository and is served by no package registry. Written from its callers in driver and
 * icplate; its far end is a simulated instrument in this process (see SimulatedInstrument).
 */
package com.fendador.xdsiii;

/**
 * A connection to one instrument over USB, Ethernet or a serial port. Calls from several threads
 * are served one at a time; events are delivered from one reader thread per connection.
 */
public interface IInstrumentConnection {

    /** Creates (does not open) a USB connection; serial "0" means the first instrument found. */
    boolean createUSBConnection(int productId, String serialNumber, Protocol protocol);

    /** Creates (does not open) a TCP connection; errorCode[0] receives an error code. */
    boolean createEthernetConnectionEx(String host, int port, Protocol protocol, String options, int[] errorCode);

    /** Creates (does not open) a serial connection. */
    boolean createSerialConnection(String port, int baudRate, Parity parity, int dataBits, StopBits stopBits,
            boolean useCTS, Protocol protocol);

    /** Opens the created connection. */
    boolean connect();

    /** Closes the connection; true also when it was already closed. */
    boolean disconnect();

    /** Forgets the created connection; afterwards getConnectionHandle() is 0 and a new one may be created. */
    boolean destroyConnection();

    /** @return a number above 0 while a connection is created and not destroyed. */
    int getConnectionHandle();

    void setMsgTerminator(MessageTerminator terminator);

    void setMsgTimeout(int milliseconds);

    /**
     * Sends a command and waits for its reply: the payload goes to received[0..numBytesReceived[0]),
     * the instrument's status code to statusCode[0].
     *
     * @return false when no reply came (not connected, send failure or time-out).
     */
    boolean sendAndReceive(String command, byte deviceId, IcpMessageType type, byte[] received, int timeoutMs,
            int[] numBytesReceived, int[] statusCode);

    boolean sendAndReceive(byte[] command, byte deviceId, IcpMessageType type, byte[] received, int timeoutMs,
            int[] numBytesReceived, int[] statusCode);

    /** Sends a command without waiting; what comes back is delivered as events. */
    boolean sendAsync(String command, byte deviceId, IcpMessageType type);

    boolean sendAsync(byte[] command, byte deviceId, IcpMessageType type);

    /** @return true when an error is recorded; its id and sub-class go to [0] of the arrays. */
    boolean getLastError(int[] errorIds, int[] errorSubclassIds);

    /** @param registerLast true to be called after the listeners already added, false before them. */
    boolean addErrorListener(IErrorListener listener, boolean registerLast);

    boolean removeErrorListener(IErrorListener listener);

    boolean addFrameworkListener(IFrameworkListener listener, boolean registerLast);

    boolean removeFrameworkListener(IFrameworkListener listener);

    boolean addMessageReceivedListener(IMessageReceivedListener listener, boolean registerLast);

    /** Removing null or a listener never added does nothing. */
    boolean removeMessageReceivedListener(IMessageReceivedListener listener);
}
