package com.fendador.icplate;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the EPROM write messages for one curve. Each message carries one two-byte address and two
 * point bytes, giving 50 consecutive addresses starting at 1024.
 */
public class EpromMessageCreator {

    /**
     * EPROM address of the first curve point
     */
    private static final short STARTING_ADDRESS = 1024;
    
    /**
     * Number of messages to send, one per curve point
     */
    private static final int NUMBER_MESSAGES = 50;
    
    private static byte[] CURVE_MSG = {27, 87, 0, 0, 0, 0, 13, 10};
    
    
    
    /**
     * Converts to the point array that is used in the overall curve message
     * 
     * @param points
     * @return
     */
    private byte[] getPoints(int [] points)
    {
        // 100 slots are exactly what 50 messages of two bytes each consume. Slot 0 is never
        // written, so it always stays 0.
        byte [] allPoints = new byte[100];
        int pointsIndex = 0;
        // points holds (index, value) pairs sorted by ascending index. A pair is only matched when
        // the scan reaches its index, so an out-of-order pair is never used.
        for(int i = 1; i < allPoints.length; i++)
        {
            // Slots with no matching pair are left as 0xFF.
            allPoints[i] = (byte) 0xFF;
            // Slot i takes the pair whose index is i-1. For example, the pair (0, 40) fills slot 1
            // with 40.
            if((pointsIndex < points.length) && (points[pointsIndex] == i-1))
            {
                // The cast keeps only the low 8 bits of the value.
                allPoints[i] = (byte) points[pointsIndex+1];    
                pointsIndex+=2;
            }
        }
        return allPoints;
    }
    
    /**
     * Creates the messages to send
     * 
     * Each message will persist one curve point
     * 
     * @param points
     * @return
     */
    public List<byte []> buildMessages(int [] points) 
    {
        List<byte []> messages = new ArrayList<byte []>(NUMBER_MESSAGES);
        // ByteBuffer is big-endian by default, so address 1024 becomes the bytes 0x04, 0x00. The
        // last address, 1073, becomes 0x04, 0x31.
        ByteBuffer buff = ByteBuffer.allocate(2);
        short address = STARTING_ADDRESS;
        byte [] allPoints = getPoints(points);
        int allPointsIndex = 0;
        for(int i = 0; i < NUMBER_MESSAGES; i++)
        {
            buff.putShort(0, address);
            address++;
            
            // The point bytes go out in swapped order: message i sends slot 2i+1 before slot 2i.
            // Message 0 therefore sends slot 1 and then slot 0, which is always 0.
            byte message[] = {
                    CURVE_MSG[0], 
                    CURVE_MSG[1], 
                    buff.get(0),
                    buff.get(1),
                    allPoints[allPointsIndex + 1],
                    allPoints[allPointsIndex],
                    CURVE_MSG[6],
                    CURVE_MSG[7]};
            messages.add(message);
            allPointsIndex += 2;
        }
        return messages;
    }
}
