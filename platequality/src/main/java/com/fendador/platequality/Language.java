/*
 * Lists the languages the application offers, each tied to a Locale, and maps between them and
 * language codes. A static block fills two maps. One maps a two-letter code to its constant and is
 * used to pick the language of the JVM default locale. The other maps each constant to the name
 * shown for it.
 */
package com.fendador.platequality;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public enum Language
{
    Chinese (Locale.CHINESE),
    English (Locale.ENGLISH),
    French (Locale.FRENCH),
    German (Locale.GERMAN),
    Italian (Locale.ITALIAN),
    Japanese (Locale.JAPANESE),
    /**
     * Locale has no constants for these two, so they are built from their two-letter codes, which
     * must match the keys put into s_langMap below.
     */
    Russian (new Locale("ru")),
    Spanish (new Locale("es"));
    
    private Locale m_locale;
    
    private static Map<String,Language> s_langMap;
    
    /**
     * Names shown for each language; several are written as Unicode escapes.
     */
    private static Map<Language,String> displayLangMap;
    
    static
    {
        s_langMap = new HashMap<String,Language>();
        s_langMap.put(Locale.CHINESE.getLanguage(),Chinese);
        s_langMap.put(Locale.ENGLISH.getLanguage(),English);
        s_langMap.put(Locale.FRENCH.getLanguage(),French);
        s_langMap.put(Locale.GERMAN.getLanguage(),German);
        s_langMap.put(Locale.ITALIAN.getLanguage(),Italian);
        s_langMap.put(Locale.JAPANESE.getLanguage(),Japanese);
        s_langMap.put("ru",Russian);
        s_langMap.put("es",Spanish);
        
        displayLangMap = new HashMap<Language,String>();
        displayLangMap.put(Chinese,"\u4E2D\u6587");
        displayLangMap.put(English,"English");
        displayLangMap.put(French,"Fran\u00e7ais");
        displayLangMap.put(German,"Deutsch");
        displayLangMap.put(Italian,"Italiano");
        displayLangMap.put(Japanese,"\u65E5\u672C\u8A9E");
        displayLangMap.put(Russian,"\u0420\u0443\u0441\u0441\u043a\u0438\u0439");
        displayLangMap.put(Spanish,"Espa\u00f1ol");
    }
    
    /**
     * Looks up only the language part of the default locale, so the country is ignored. A language
     * with no entry falls back to English: a default of pt_BR gives "pt", which is absent, so
     * English is returned.
     */
    public static Language getCurrentLanguage()
    {
        Locale     
            loc = Locale.getDefault();
        String
            lang = loc.getLanguage();
        Language
            result = s_langMap.get(lang);
        
        if (result == null)
            result = English;
        
        return result;
    }
    
    private Language(Locale locale)
    {
        m_locale = locale;
    }
    
    /**
     * Gives the locale's language code, e.g. "ru" for Russian.
     */
    public String getAlpha2Code()
    {
        return m_locale.getLanguage();
    }
    
    public String getDisplayName()
    {
        // Returns the name put in for this constant by the static block.
        return displayLangMap.get(this);
    }
    
    public Locale getLocale()
    {
        return m_locale;
    }
}
