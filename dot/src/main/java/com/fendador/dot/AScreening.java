package com.fendador.dot;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * The <code>class AScreening</code> is the base class for screening types for use with the PD-96X line of proofing devices.
 *
 */
public class AScreening {

    /**
     * getName
     * @return Returns the name attribute value of the object.
     */
    public String getName() {
        // The name is fixed at construction and has no setter.
        return m_name;
    }

    /**
     * getAttributeNames
     * @return Returns the names of the properties for the object.
     */
    public Collection<String> getAttributeNames() {
        // This is the map's live key view, so removing a name through it also removes that
        // attribute. HashMap gives no fixed iteration order.
        return m_attributes.keySet();
    }

    /**
     * getAttributeValue
     * @param attributeName The name of the property for which the value is requested.
     * @return Returns the value of the property for this object.
     */
    public Object getAttributeValue(String attributeName) {
        // Returns null for a name that was never set. Subclass getters turn that null into -1.0.
        return m_attributes.get(attributeName);
    }
    
    /**
     * setAttributeValue
     * The <code>setAttributeValue</code> method sets the value of a named attribute.
     * Sublasses may call this method to communicate the specific implementation attributes required.
     *
     * @param attributeName The name of the attribute value to be set.
     * @param attributeValue The value assigned to the attribute.
     */
    protected void setAttributeValue(String attributeName, Object attributeValue) {
        // A later call with the same name replaces the earlier value. Subclass setters write a
        // value key and its units key together, so both always come from the same call.
        m_attributes.put(attributeName, attributeValue);
    }

    /**
     * AScreening - Constructor
     * @param name The value assigned to the name attribute of the object.
     */
    public AScreening(String name) {
        m_name = name;
        // Starts empty, so every getter reports a missing value until a setter runs.
        m_attributes = new HashMap<String, Object>();
    }

    private String m_name;
    private Map<String, Object> m_attributes; // Storage for the various attributes implemented by subclasses.

    /*
     *  The following fields are exposed via subclasses and want to maintain consistency.
     */
    public static final String DOT_SIZE = "dot size um";
    /**
     * These strings are the map keys shared by all subclasses. Changing one renames the attribute
     * in every screening type.
     */
    public static final String RESOLUTION = "resolution";
    public static final String RESOLUTION_UNITS = "resolution units";
    public static final String SCREEN_RULING = "screen ruling";
    public static final String SCREEN_RULING_UNITS = "screen ruling units";
    public static final String ANGLE = "angle";
    public static final String ANGLE_UNITS = "angle units";

    /**
     * The value representing a missing attribute value.
     */
    public static double NO_VALUE = -1;


}
