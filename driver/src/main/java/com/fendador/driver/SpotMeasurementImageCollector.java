/*
 * Sends an image command over an instrument connection and gathers the reply, which arrives
 * asynchronously, into a byte array of the requested size. getImageBytes registers this object as
 * a framework listener, sends the command, then polls isTransferComplete every 100 ms. Meanwhile
 * onFramework, called by the connection, feeds copies of incoming data to the byte reader and
 * stamps the receive time, both under lockObject. Once more than 500 ms pass with no data, the
 * completed payloads are drained into the buffer and the leftover bytes are checked as a status
 * code. Each call resets the per-transfer fields, so one instance serves one transfer at a time.
 */
package com.fendador.driver;

import com.fendador.xdsiii.FrameworkEvent;
import com.fendador.xdsiii.IFrameworkListener;
import com.fendador.xdsiii.IInstrumentConnection;
import com.fendador.xdsiii.IcpMessageType;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.apache.log4j.Logger;

public class SpotMeasurementImageCollector implements ISpotMeasurementImageCollector, IFrameworkListener {
    private static final Logger logger = Logger.getRootLogger();
    /**
     * verifyStatusCode rejects leftover bytes of any other length.
     */
    private static final int EXPECTED_STATUS_CODE_SIZE = 6;
    /**
     * Milliseconds without new data after which the transfer is judged finished.
     */
    private static final int SILENCE_TIME = 500;
    private static final int SLEEP_TIME = 100;

    private IBcpByteReader bcpByteReader;
    /**
     * Guards the byte reader and lastRec, which onFramework writes on the connection's thread
     * while isTransferComplete reads them on the caller's thread.
     */
    private final Object lockObject;
    /**
     * Sized to exactly the expected image size and returned as is.
     */
    private ByteBuffer byteBuffer;
    private int expectedSize;
    /**
     * Time of the last accepted data event, or of the call start before any data arrives.
     */
    private long lastRec;
    /**
     * Reader bytes left over after the image payloads; set only when the full image was received.
     */
    private byte[] statusCode;

    public SpotMeasurementImageCollector(IBcpByteReader bcpByteReader) {
        this.bcpByteReader = bcpByteReader;
        lockObject = new Object();
    }

    public byte[] getImageBytes(IInstrumentConnection instrumentConnection, String imageCommand, int totalImageSizeInBytes, boolean swapBytes) throws InstrumentException {
        expectedSize = totalImageSizeInBytes;
        byteBuffer = ByteBuffer.allocate(expectedSize);
        // Resetting the timestamp starts the silence window now, so a stale time from an earlier
        // transfer cannot end this one at once.
        lastRec = System.currentTimeMillis();
        // configure the bcpReader
        bcpByteReader.configure(expectedSize * 2, swapBytes);
        try {
            // The listener is added before sending, so reply data that arrives right after the
            // send is not missed.
            instrumentConnection.addFrameworkListener(this, false);
            logger.debug("Entering GetImage with command: " + imageCommand);
            instrumentConnection.sendAsync(imageCommand, (byte) 0, IcpMessageType.COMMAND);
            // The loop ends only when at least 500 ms pass without data: isTransferComplete then
            // either returns true or throws.
            while (!isTransferComplete(SILENCE_TIME)) {
                try {
                    Thread.sleep(SLEEP_TIME);
                } catch (InterruptedException e) {
                    // Because of the finally block, the listener is still removed when the sleep
                    // is interrupted.
                    throw new InstrumentException("Error sleeping.");
                }
            }

        } catch (IOException e) {
            throw new InstrumentException(e.getMessage());
        } finally {
            instrumentConnection.removeFrameworkListener(this);
        }
        // The status is checked only after a complete image, so a nonzero code throws even though
        // all image bytes arrived.
        verifyStatusCode();
        return byteBuffer.array();
    }

    /**
     * Takes the characters at indexes 1 and 2 of the six leftover bytes as a decimal number; for
     * example, '0' and '5' give 5, which throws "Invalid status code [5]", and only 0 passes.
     */
    private void verifyStatusCode() throws InstrumentException {
        if (statusCode.length != EXPECTED_STATUS_CODE_SIZE) {
            throw new InstrumentException("Invalid status code length.");
        }

        // process status code
        String strStatusCode = new String(new byte[] {statusCode[1], statusCode[2]});
        int iStatusCode;
        try {
            iStatusCode = Integer.parseInt(strStatusCode);
        } catch (NumberFormatException ex) {
            throw new InstrumentException("Could not parse status code.");
        }

        if (iStatusCode != 0) {
            throw new InstrumentException("Invalid status code [" + iStatusCode + "]");
        }
    }

    /**
     * Returns false while data arrived within silenceTime. Otherwise it drains payloads until
     * their total equals expectedSize exactly. For an expected 1000 bytes, payloads of 400, 400
     * and 200 return true after the third, while only 400 and 400 throw "Only got [800] but
     * expected [1000] bytes."
     */
    private boolean isTransferComplete(int silenceTime) throws InstrumentException, IOException {
        synchronized (lockObject) {
            long diff = System.currentTimeMillis() - lastRec;
            if (diff > silenceTime) { // done with images - check size
                int currentSize = 0;
                int numberOfBcpPackets = 0;
                for (byte[] payload = bcpByteReader.getNextCompletedPayload(); payload != null; payload = bcpByteReader.getNextCompletedPayload()) {
                    numberOfBcpPackets++;
                    byteBuffer.put(payload);
                    currentSize += payload.length;
                    if (currentSize == expectedSize) {
                        logNumberOfBcpPacketsRead(numberOfBcpPackets);
                        statusCode = bcpByteReader.getRemainingBytes();
                        return true;
                    }
                }
                logNumberOfBcpPacketsRead(numberOfBcpPackets);
                throw new InstrumentException("Only got [" + currentSize + "] but expected [" + expectedSize + "] bytes.");
            }
            return false;
        }
    }

    private void logNumberOfBcpPacketsRead(int numberOfBcpPackets) {
        logger.debug("GetImage read [" + numberOfBcpPackets + "] bcp packets");
    }

    public boolean onFramework(FrameworkEvent frameworkEvent) {
        if (frameworkEvent.getId() == 13) {
            // The data is copied before the reader gets it, so the reader keeps its own array
            // independent of the event's.
            byte[] data = frameworkEvent.getData();
            byte[] buffer = new byte[data.length];
            System.arraycopy(data, 0, buffer, 0, buffer.length);
            synchronized (lockObject) {
                bcpByteReader.addBytes(buffer);
                lastRec = System.currentTimeMillis();
            }
        }
        // Returns true for every event, whatever its id.
        return true;
    }

}
