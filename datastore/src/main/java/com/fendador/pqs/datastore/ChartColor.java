/*
 * Ten chart curve slots, each with a localized display name read once from the datastore resource
 * bundle when the class loads. Lookups run three ways: from ordinal to constant, from constant to
 * display name, and from display name back to constant.
 */
package com.fendador.pqs.datastore;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.TreeMap;

public enum ChartColor {
	Curve1(), Curve2(), Curve3(),
    Curve4(), Curve5(), Curve6(),
    Curve7(), Curve8(), Curve9(),
    Curve10();
   
	/**
	 * Maps each ordinal to its constant. getChartColor(0) gives Curve1, and any index outside 0 to
	 * 9 gives null.
	 */
	private static Map<Integer, ChartColor> s_reverseEnumMap
												= new HashMap<Integer, ChartColor>();
	private static Map<Integer, String> s_uiFriendlyNames;
	
	static {
		s_reverseEnumMap.put(Curve1.ordinal(),  Curve1);
		s_reverseEnumMap.put(Curve2.ordinal(),  Curve2);
		s_reverseEnumMap.put(Curve3.ordinal(),  Curve3);
		s_reverseEnumMap.put(Curve4.ordinal(),  Curve4);
		s_reverseEnumMap.put(Curve5.ordinal(),  Curve5);
		s_reverseEnumMap.put(Curve6.ordinal(),  Curve6);
		s_reverseEnumMap.put(Curve7.ordinal(),  Curve7);
		s_reverseEnumMap.put(Curve8.ordinal(),  Curve8);
		s_reverseEnumMap.put(Curve9.ordinal(),  Curve9);
		s_reverseEnumMap.put(Curve10.ordinal(), Curve10);

		ResourceBundle rsc =
			PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");
	
		//tree map to keep the collection of UI friendly names sorted
		s_uiFriendlyNames = new TreeMap<Integer, String>();
		// Bundle keys match the constant names. A missing key makes getString throw, which makes
		// class initialization fail.
		s_uiFriendlyNames.put(Curve1.ordinal(),  rsc.getString("Curve1"));
		s_uiFriendlyNames.put(Curve2.ordinal(),  rsc.getString("Curve2"));
		s_uiFriendlyNames.put(Curve3.ordinal(),  rsc.getString("Curve3"));
		s_uiFriendlyNames.put(Curve4.ordinal(),  rsc.getString("Curve4"));
		s_uiFriendlyNames.put(Curve5.ordinal(),  rsc.getString("Curve5"));
		s_uiFriendlyNames.put(Curve6.ordinal(),  rsc.getString("Curve6"));
		s_uiFriendlyNames.put(Curve7.ordinal(),  rsc.getString("Curve7"));
		s_uiFriendlyNames.put(Curve8.ordinal(),  rsc.getString("Curve8"));
		s_uiFriendlyNames.put(Curve9.ordinal(),  rsc.getString("Curve9"));
		s_uiFriendlyNames.put(Curve10.ordinal(), rsc.getString("Curve10"));
	}

	public static ChartColor getChartColor(int index){
		return s_reverseEnumMap.get(index);
	}

	public String getUIFriendlyName(){
		String uiName = s_uiFriendlyNames.get(this.ordinal());
		// Falls back to the constant name, for example "Curve3", when no display name is stored.
		if (uiName == null){
			uiName = this.name();
		}

		return uiName;
	}

	public static ChartColor getFromUIFriendlyName(String uiName){
		ChartColor result = null;
		Iterator iter = s_uiFriendlyNames.keySet().iterator();
		while (iter.hasNext()){
			int key = ((Integer)iter.next()).intValue();
			String value = s_uiFriendlyNames.get(key);
			// The match ignores case and the scan runs in ordinal order, so the first constant
			// with that name wins. A null or unknown name yields null.
			if (value.equalsIgnoreCase(uiName)){
				result = s_reverseEnumMap.get(key);
				break;
			}
		}

		return result;
	}
	
	public static Collection<String> getUIFriendlyNames(){
		// Returns a view backed by the sorted map, so the names come out in ordinal order with
		// Curve1 first.
		return s_uiFriendlyNames.values();
	}
}
