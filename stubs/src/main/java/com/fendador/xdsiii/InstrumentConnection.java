/*
 * Stand-in for the instrument communications library (com.fendador.xdsiii), which is not in the
 * repository and is served by no package registry. Written from its callers in driver and
 * icplate; its far end is a simulated instrument in this process (see SimulatedInstrument).
 */
package com.fendador.xdsiii;

import com.fendador.xdsiii.sim.SimulatedPlateScope;
import com.fendador.xdsiii.sim.SimulatedSerialPorts;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A connection to one instrument. USB (product id SimulatedPlateScope.PRODUCT_ID) and Ethernet
 * (loopback, port SimulatedPlateScope.ETHERNET_PORT) reach the simulated PlateScope of this process;
 * a serial port listed by SimulatedSerialPorts reaches the simulated device on that port.
 * <p>
 * Wire framing: a String command goes out as its ASCII bytes followed by CR; a byte[] command goes
 * out as given. What comes back is split by the message terminator: STATUS_CODE_WITH_TWO_WHITESPACES
 * ends a reply at the first status block {@code <NN>\r\n} (the payload is what precedes it, NN the
 * status code); NONE takes whatever arrives before the time-out (at least MIN_NONE_TIMEOUT_MS),
 * ending early once bytes came and then NONE_QUIET_MS passed without more.
 * <p>
 * One reader thread per open connection delivers, in arrival order: a FrameworkEvent id 13 for every
 * inbound chunk; a MessageReceivedEvent for the bytes not taken as a sendAndReceive reply (bytes
 * that arrived before the command was sent are never taken); an ErrorEvent(7, 43) when the link
 * breaks (the instrument went away or could not be written to). Listener exceptions are caught.
 * Calls are served one at a time; nothing throws on a connection never created or destroyed.
 */
public class InstrumentConnection implements IInstrumentConnection {

    /** The id of framework events carrying inbound raw bytes. */
    private static final int RAW_DATA_EVENT = FrameworkEvent.RAW_DATA;
    private static final byte CR = 0x0D;
    private static final Pattern STATUS_BLOCK = Pattern.compile("<(\\d\\d)>\r\n");
    private static final int MIN_NONE_TIMEOUT_MS = 50;
    private static final int NONE_QUIET_MS = 20;
    private static final int PRESENCE_CHECK_MS = 100;
    private static final Object STOP = new Object();

    private static final AtomicInteger NEXT_HANDLE = new AtomicInteger(1);
    /** The link each simulated instrument currently talks to: one host at a time, the last opened. */
    private static final Map<SimulatedInstrument, Link> OWNERS = new IdentityHashMap<SimulatedInstrument, Link>();

    private final Object callLock = new Object();
    private final List<IErrorListener> errorListeners = new CopyOnWriteArrayList<IErrorListener>();
    private final List<IFrameworkListener> frameworkListeners = new CopyOnWriteArrayList<IFrameworkListener>();
    private final List<IMessageReceivedListener> messageListeners = new CopyOnWriteArrayList<IMessageReceivedListener>();

    private volatile int handle;
    private SimulatedInstrument device;
    private BooleanSupplier devicePresent;
    private volatile Link link;
    private volatile MessageTerminator terminator = MessageTerminator.STATUS_CODE_WITH_TWO_WHITESPACES;
    private volatile int msgTimeout = 10000;
    private volatile ErrorEvent lastError;

    public boolean createUSBConnection(int productId, String serialNumber, Protocol protocol) {
        synchronized (callLock) {
            releaseConnection();
            final SimulatedPlateScope plateScope = SimulatedPlateScope.getInstance();
            if (productId != SimulatedPlateScope.PRODUCT_ID || !plateScope.isPluggedIn()
                    || !("0".equals(serialNumber) || plateScope.getSerialNumber().equals(serialNumber))) {
                return false;
            }
            create(plateScope, plateScope::isPluggedIn);
            return true;
        }
    }

    public boolean createEthernetConnectionEx(String host, int port, Protocol protocol, String options, int[] errorCode) {
        synchronized (callLock) {
            releaseConnection();
            final SimulatedPlateScope plateScope = SimulatedPlateScope.getInstance();
            boolean loopback = host != null
                    && ("localhost".equalsIgnoreCase(host) || host.startsWith("127.") || "::1".equals(host));
            if (!loopback || port != SimulatedPlateScope.ETHERNET_PORT || !plateScope.isPluggedIn()) {
                if (errorCode != null && errorCode.length > 0) {
                    errorCode[0] = ErrorEvent.COMMUNICATION_FAILURE;
                }
                return false;
            }
            if (errorCode != null && errorCode.length > 0) {
                errorCode[0] = 0;
            }
            create(plateScope, plateScope::isPluggedIn);
            return true;
        }
    }

    public boolean createSerialConnection(String port, int baudRate, Parity parity, int dataBits, StopBits stopBits,
            boolean useCTS, Protocol protocol) {
        synchronized (callLock) {
            releaseConnection();
            SimulatedInstrument instrument = SimulatedSerialPorts.getInstrument(port);
            if (instrument == null) {
                return false;
            }
            create(instrument, () -> true);
            return true;
        }
    }

    private void create(SimulatedInstrument instrument, BooleanSupplier present) {
        device = instrument;
        devicePresent = present;
        lastError = null;
        handle = NEXT_HANDLE.getAndIncrement();
    }

    public boolean connect() {
        synchronized (callLock) {
            if (handle <= 0 || device == null) {
                return false;
            }
            if (link != null) {
                return !link.broken;
            }
            if (!devicePresent.getAsBoolean()) {
                return false;
            }
            Link newLink = new Link(device, devicePresent);
            try {
                newLink.open();
            } catch (RuntimeException ex) {
                newLink.close();
                return false;
            }
            link = newLink;
            return true;
        }
    }

    public boolean disconnect() {
        synchronized (callLock) {
            if (link != null) {
                link.close();
                link = null;
            }
            return true;
        }
    }

    public boolean destroyConnection() {
        synchronized (callLock) {
            releaseConnection();
            return true;
        }
    }

    private void releaseConnection() {
        disconnect();
        handle = 0;
        device = null;
        devicePresent = null;
    }

    public int getConnectionHandle() {
        return handle;
    }

    public void setMsgTerminator(MessageTerminator terminator) {
        this.terminator = terminator;
    }

    public void setMsgTimeout(int milliseconds) {
        msgTimeout = milliseconds;
    }

    public boolean sendAndReceive(String command, byte deviceId, IcpMessageType type, byte[] received, int timeoutMs,
            int[] numBytesReceived, int[] statusCode) {
        return sendAndReceive(frame(command), deviceId, type, received, timeoutMs, numBytesReceived, statusCode);
    }

    public boolean sendAndReceive(byte[] command, byte deviceId, IcpMessageType type, byte[] received, int timeoutMs,
            int[] numBytesReceived, int[] statusCode) {
        synchronized (callLock) {
            Link current = link;
            if (current == null || current.broken || command == null) {
                return false;
            }
            MessageTerminator mode = terminator;
            int timeout = timeoutMs > 0 ? timeoutMs : msgTimeout;
            if (mode == MessageTerminator.NONE) {
                timeout = Math.max(timeout, MIN_NONE_TIMEOUT_MS);
            }
            Reply reply = current.expectReply(mode);
            if (!current.send(command)) {
                current.endReply();
                return false;
            }
            reply = current.awaitReply(reply, System.currentTimeMillis() + timeout);
            if (reply == null) {
                return false;
            }
            int count = received == null ? 0 : Math.min(reply.payloadLength, received.length);
            if (count > 0) {
                System.arraycopy(reply.bytes.toByteArray(), 0, received, 0, count);
            }
            if (numBytesReceived != null && numBytesReceived.length > 0) {
                numBytesReceived[0] = count;
            }
            if (statusCode != null && statusCode.length > 0) {
                statusCode[0] = reply.status;
            }
            return true;
        }
    }

    public boolean sendAsync(String command, byte deviceId, IcpMessageType type) {
        return sendAsync(frame(command), deviceId, type);
    }

    public boolean sendAsync(byte[] command, byte deviceId, IcpMessageType type) {
        synchronized (callLock) {
            Link current = link;
            if (current == null || current.broken || command == null) {
                return false;
            }
            return current.send(command);
        }
    }

    private static byte[] frame(String command) {
        if (command == null) {
            return null;
        }
        byte[] ascii = command.getBytes(StandardCharsets.US_ASCII);
        byte[] framed = new byte[ascii.length + 1];
        System.arraycopy(ascii, 0, framed, 0, ascii.length);
        framed[ascii.length] = CR;
        return framed;
    }

    public boolean getLastError(int[] errorIds, int[] errorSubclassIds) {
        ErrorEvent error = lastError;
        if (error == null) {
            return false;
        }
        if (errorIds != null && errorIds.length > 0) {
            errorIds[0] = error.getId();
        }
        if (errorSubclassIds != null && errorSubclassIds.length > 0) {
            errorSubclassIds[0] = error.getSubClass();
        }
        return true;
    }

    public boolean addErrorListener(IErrorListener listener, boolean registerLast) {
        return add(errorListeners, listener, registerLast);
    }

    public boolean removeErrorListener(IErrorListener listener) {
        return listener != null && errorListeners.remove(listener);
    }

    public boolean addFrameworkListener(IFrameworkListener listener, boolean registerLast) {
        return add(frameworkListeners, listener, registerLast);
    }

    public boolean removeFrameworkListener(IFrameworkListener listener) {
        return listener != null && frameworkListeners.remove(listener);
    }

    public boolean addMessageReceivedListener(IMessageReceivedListener listener, boolean registerLast) {
        return add(messageListeners, listener, registerLast);
    }

    public boolean removeMessageReceivedListener(IMessageReceivedListener listener) {
        return listener != null && messageListeners.remove(listener);
    }

    private static <T> boolean add(List<T> listeners, T listener, boolean registerLast) {
        if (listener == null) {
            return false;
        }
        if (registerLast) {
            listeners.add(listener);
        } else {
            listeners.add(0, listener);
        }
        return true;
    }

    /** A reply being collected for one sendAndReceive. Guarded by its link. */
    private static final class Reply {
        final long firstChunk;
        final MessageTerminator terminator;
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        boolean complete;
        int payloadLength;
        int status;
        long lastArrival;

        Reply(long firstChunk, MessageTerminator terminator) {
            this.firstChunk = firstChunk;
            this.terminator = terminator;
        }

        /** @return the bytes of the chunk that are not part of this reply, or null. */
        byte[] take(byte[] chunk) {
            int before = bytes.size();
            bytes.write(chunk, 0, chunk.length);
            lastArrival = System.currentTimeMillis();
            if (terminator == MessageTerminator.NONE) {
                payloadLength = bytes.size();
                return null;
            }
            Matcher matcher = STATUS_BLOCK.matcher(new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1));
            if (!matcher.find()) {
                return null;
            }
            complete = true;
            payloadLength = matcher.start();
            status = Integer.parseInt(matcher.group(1));
            int consumedOfChunk = matcher.end() - before;
            if (consumedOfChunk >= chunk.length) {
                return null;
            }
            byte[] rest = new byte[chunk.length - consumedOfChunk];
            System.arraycopy(chunk, consumedOfChunk, rest, 0, rest.length);
            return rest;
        }
    }

    private static final class Chunk {
        final long number;
        final byte[] bytes;

        Chunk(long number, byte[] bytes) {
            this.number = number;
            this.bytes = bytes;
        }
    }

    /** An open link to the far end, with its reader thread. */
    private final class Link implements Runnable {
        final SimulatedInstrument instrument;
        final BooleanSupplier present;
        final LinkedBlockingQueue<Object> inbound = new LinkedBlockingQueue<Object>();
        final Thread reader;
        volatile boolean open = true;
        volatile boolean broken;
        private long chunksArrived;
        private Reply pending;

        Link(SimulatedInstrument instrument, BooleanSupplier present) {
            this.instrument = instrument;
            this.present = present;
            reader = new Thread(this, "InstrumentConnection-" + handle);
            reader.setDaemon(true);
        }

        void open() {
            synchronized (OWNERS) {
                OWNERS.put(instrument, this);
            }
            reader.start();
            instrument.open(this::fromInstrument);
        }

        void close() {
            open = false;
            boolean owner;
            synchronized (OWNERS) {
                owner = OWNERS.get(instrument) == this;
                if (owner) {
                    OWNERS.remove(instrument);
                }
            }
            if (owner) {
                try {
                    instrument.close();
                } catch (RuntimeException ex) {
                    // the far end is gone either way
                }
            }
            inbound.add(STOP);
            synchronized (this) {
                notifyAll();
            }
        }

        /** Bytes from the instrument; any thread. */
        void fromInstrument(byte[] bytes) {
            if (!open || bytes == null || bytes.length == 0) {
                return;
            }
            synchronized (this) {
                inbound.add(new Chunk(chunksArrived++, bytes.clone()));
            }
        }

        boolean send(byte[] bytes) {
            try {
                instrument.receive(bytes.clone());
                return true;
            } catch (RuntimeException ex) {
                breakLink();
                return false;
            }
        }

        void breakLink() {
            if (broken) {
                return;
            }
            broken = true;
            ErrorEvent error = new ErrorEvent(ErrorEvent.PROCESS_DATA_FAILED, ErrorEvent.COMMUNICATION_FAILURE);
            lastError = error;
            inbound.add(error);
            synchronized (this) {
                notifyAll();
            }
        }

        synchronized Reply expectReply(MessageTerminator mode) {
            pending = new Reply(chunksArrived, mode);
            return pending;
        }

        synchronized void endReply() {
            pending = null;
        }

        /** @return the reply, or null when none came before the deadline. */
        synchronized Reply awaitReply(Reply reply, long deadline) {
            try {
                while (true) {
                    long now = System.currentTimeMillis();
                    if (reply.complete) {
                        return reply;
                    }
                    boolean some = reply.bytes.size() > 0;
                    if (reply.terminator == MessageTerminator.NONE && some && now - reply.lastArrival >= NONE_QUIET_MS) {
                        return reply;
                    }
                    if (now >= deadline || !open || broken) {
                        return reply.terminator == MessageTerminator.NONE && some ? reply : null;
                    }
                    long wait = deadline - now;
                    if (reply.terminator == MessageTerminator.NONE && some) {
                        wait = Math.min(wait, NONE_QUIET_MS - (now - reply.lastArrival));
                    }
                    wait(Math.max(1, wait));
                }
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
                return null;
            } finally {
                pending = null;
            }
        }

        /** @return the bytes not taken as a reply. */
        private synchronized byte[] route(Chunk chunk) {
            Reply reply = pending;
            if (reply == null || reply.complete || chunk.number < reply.firstChunk) {
                return chunk.bytes;
            }
            byte[] rest = reply.take(chunk.bytes);
            notifyAll();
            return rest;
        }

        public void run() {
            try {
                while (true) {
                    Object item = inbound.poll(PRESENCE_CHECK_MS, TimeUnit.MILLISECONDS);
                    if (item == STOP) {
                        return;
                    }
                    if (item == null) {
                        if (open && !present.getAsBoolean()) {
                            breakLink();
                        }
                    } else if (item instanceof ErrorEvent) {
                        for (IErrorListener listener : errorListeners) {
                            try {
                                if (!listener.onError((ErrorEvent) item)) {
                                    break;
                                }
                            } catch (RuntimeException ex) {
                                ex.printStackTrace();
                            }
                        }
                        // nothing more comes over a broken link
                        return;
                    } else {
                        Chunk chunk = (Chunk) item;
                        FrameworkEvent event = new FrameworkEvent(RAW_DATA_EVENT, chunk.bytes.clone());
                        for (IFrameworkListener listener : frameworkListeners) {
                            try {
                                if (!listener.onFramework(event)) {
                                    break;
                                }
                            } catch (RuntimeException ex) {
                                ex.printStackTrace();
                            }
                        }
                        byte[] rest = route(chunk);
                        if (rest != null && rest.length > 0) {
                            MessageReceivedEvent message = new MessageReceivedEvent(rest);
                            for (IMessageReceivedListener listener : messageListeners) {
                                try {
                                    if (!listener.onMessageReceived(message)) {
                                        break;
                                    }
                                } catch (RuntimeException ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                }
            } catch (InterruptedException ex) {
                // the link is closed
            }
        }
    }
}
