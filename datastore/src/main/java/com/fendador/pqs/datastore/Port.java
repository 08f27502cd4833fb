package com.fendador.pqs.datastore;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.TreeMap;

/**
 * 
 * This enum defines all the possible ports for this application.
 * 
 * 
 */
public enum Port {
    /**
     * The lookup maps are keyed by ordinal, so AUTO is 0, COM1 is 1 and COM10 is 10. Reordering or
     * inserting constants changes which int maps to which port.
     */
    AUTO, COM1, COM2, COM3, COM4, COM5, COM6, COM7, COM8, COM9, COM10;

    private static Map<Integer, Port> s_reverseEnumMap;
    private static Map<Integer, String> s_uiFriendlyNames;
    

    static {
        //first construct the reverse enum map .. this is expected to be a quick lookup map for int to 
        //enum values.
        s_reverseEnumMap = new HashMap<Integer, Port>();
        // A new constant must be added here and in the UI name map below. Otherwise getPort and
        // the name lookups cannot find it.
        s_reverseEnumMap.put(AUTO.ordinal(), AUTO);
        s_reverseEnumMap.put(COM1.ordinal(), COM1);
        s_reverseEnumMap.put(COM2.ordinal(), COM2);
        s_reverseEnumMap.put(COM3.ordinal(), COM3);
        s_reverseEnumMap.put(COM4.ordinal(), COM4);
        s_reverseEnumMap.put(COM5.ordinal(), COM5);
        s_reverseEnumMap.put(COM6.ordinal(), COM6);
        s_reverseEnumMap.put(COM7.ordinal(), COM7);
        s_reverseEnumMap.put(COM8.ordinal(), COM8);
        s_reverseEnumMap.put(COM9.ordinal(), COM9);
        s_reverseEnumMap.put(COM10.ordinal(), COM10);
        
        // getString throws MissingResourceException for a missing key. Here that fails class
        // initialization and makes the whole enum unusable.
        ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");
        //construct the kvp between enum and GUI displayable name for the value
        //this will sort by the natural enum order.
        s_uiFriendlyNames = new TreeMap<Integer, String>();
        s_uiFriendlyNames.put(AUTO.ordinal(), rsc.getString("AUTO"));
        s_uiFriendlyNames.put(COM1.ordinal(), rsc.getString("COM1"));
        s_uiFriendlyNames.put(COM2.ordinal(), rsc.getString("COM2"));
        s_uiFriendlyNames.put(COM3.ordinal(), rsc.getString("COM3"));
        s_uiFriendlyNames.put(COM4.ordinal(), rsc.getString("COM4"));
        s_uiFriendlyNames.put(COM5.ordinal(), rsc.getString("COM5"));
        s_uiFriendlyNames.put(COM6.ordinal(), rsc.getString("COM6"));
        s_uiFriendlyNames.put(COM7.ordinal(), rsc.getString("COM7"));
        s_uiFriendlyNames.put(COM8.ordinal(), rsc.getString("COM8"));
        s_uiFriendlyNames.put(COM9.ordinal(), rsc.getString("COM9"));
        s_uiFriendlyNames.put(COM10.ordinal(), rsc.getString("COM10"));        
    }

    /**
     * Retrieve the Port for the given integer. If it cant be found it returns null.
     * 
     * @param value
     *            integer value corresponding to the Port.
     * @return the detected Port, null if not found.
     */
    public static Port getPort(int value) {
        // Any value outside 0 to 10 yields null, which callers must handle.
        return s_reverseEnumMap.get(value);
    }
    

    /**
     * returns a UI friendly name for this Port.
     * @return the UI friendly name, if you dont find its present just return the standard enum name.
     */
    public String getUIFriendlyName() {
        String strReturn = s_uiFriendlyNames.get(this.ordinal());
        if( strReturn == null ) {
            return super.name();
        }
        return strReturn;
    }
    
    /**
     * Converts a UI friendly name to the port. If its not found it will return null.
     * @param strVal, string representation of the UI friendly name for the port.
     * @return the corresponding port, or null if can't be found.
     */
    public static Port getFromUIFriendlyName(String strVal) {
        // Matching ignores case and stops at the lowest ordinal whose name matches. A null strVal
        // matches nothing and yields null.
        Port returnPort = null;
        Iterator<Integer> iter = s_uiFriendlyNames.keySet().iterator();
        while(iter.hasNext()) {
            int nKey = iter.next();
            String uiName = s_uiFriendlyNames.get(nKey);
            if( uiName.equalsIgnoreCase(strVal)) {
                returnPort = s_reverseEnumMap.get(nKey);
                break;
            }
        }
        return returnPort;
    }
    
    /**
     * Return a collection of UI friendly names for all ports.
     * @return the UI friendly names in enum order.
     */
    public static Collection<String> getUIFriendlyNames() {
        // The returned view is backed by the shared map, so removing from it drops names for every
        // caller.
        return s_uiFriendlyNames.values();
    }
}
