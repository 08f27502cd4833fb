/*
 * Stand-in for the instrument communications library (com.fendador.xdsiii), which is not in the
 * repository and is served by no package registry. Written from its callers in 006_driver and
 * 007_icplate; its far end is a simulated instrument in this process (see SimulatedInstrument).
 */
package com.fendador.xdsiii;

/** @see IInstrumentConnection */
public class InstrumentConnection implements IInstrumentConnection {
    // BODIES TO BE WRITTEN (helper): transitional placeholders so the reactor compiles.
    public boolean createUSBConnection(int productId, String serialNumber, Protocol protocol) { throw new UnsupportedOperationException(); }
    public boolean createEthernetConnectionEx(String host, int port, Protocol protocol, String options, int[] errorCode) { throw new UnsupportedOperationException(); }
    public boolean createSerialConnection(String port, int baudRate, Parity parity, int dataBits, StopBits stopBits, boolean useCTS, Protocol protocol) { throw new UnsupportedOperationException(); }
    public boolean connect() { throw new UnsupportedOperationException(); }
    public boolean disconnect() { throw new UnsupportedOperationException(); }
    public boolean destroyConnection() { throw new UnsupportedOperationException(); }
    public int getConnectionHandle() { throw new UnsupportedOperationException(); }
    public void setMsgTerminator(MessageTerminator terminator) { throw new UnsupportedOperationException(); }
    public void setMsgTimeout(int milliseconds) { throw new UnsupportedOperationException(); }
    public boolean sendAndReceive(String command, byte deviceId, IcpMessageType type, byte[] received, int timeoutMs, int[] numBytesReceived, int[] statusCode) { throw new UnsupportedOperationException(); }
    public boolean sendAndReceive(byte[] command, byte deviceId, IcpMessageType type, byte[] received, int timeoutMs, int[] numBytesReceived, int[] statusCode) { throw new UnsupportedOperationException(); }
    public boolean sendAsync(String command, byte deviceId, IcpMessageType type) { throw new UnsupportedOperationException(); }
    public boolean sendAsync(byte[] command, byte deviceId, IcpMessageType type) { throw new UnsupportedOperationException(); }
    public boolean getLastError(int[] errorIds, int[] errorSubclassIds) { throw new UnsupportedOperationException(); }
    public boolean addErrorListener(IErrorListener listener, boolean registerLast) { throw new UnsupportedOperationException(); }
    public boolean removeErrorListener(IErrorListener listener) { throw new UnsupportedOperationException(); }
    public boolean addFrameworkListener(IFrameworkListener listener, boolean registerLast) { throw new UnsupportedOperationException(); }
    public boolean removeFrameworkListener(IFrameworkListener listener) { throw new UnsupportedOperationException(); }
    public boolean addMessageReceivedListener(IMessageReceivedListener listener, boolean registerLast) { throw new UnsupportedOperationException(); }
    public boolean removeMessageReceivedListener(IMessageReceivedListener listener) { throw new UnsupportedOperationException(); }
}
