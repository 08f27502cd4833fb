package com.fendador.platequality;

import com.fendador.device.DeviceException;
import com.fendador.device.IPlateReader;
import com.fendador.dot.IlluminationSetting;
import com.fendador.dot.MediaType;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The device illumination setting values.
 */
public enum DeviceIlluminationSetting{
    /**
     * Declaration order must match IlluminationSetting.values(). getValue maps by ordinal, so
     * reordering or inserting a constant here changes which setting each one stands for.
     */
    Red,
    Green,
    Blue,
    RGB,
    IR,
    UV,
    Auto,
    Cyan,
    Magenta,
    Yellow,
    Black;
    
    /** The names of the icons (in English) that are associated with each of the 
        illumination settings */
    public static final String[] ICON_NAMES = {
        "red.png", 
        "green.png", 
        "blue.png", 
        "rgb.png", 
        "ir.png", 
        "uv.png",
        "auto.png",
        "cyan.png",
        "magenta.png",
        "yellow.png",
        "black.png"
    };
    
    /** Ordered illumination settings */
    public static final IlluminationSetting[] VALUES = 
            IlluminationSetting.values();
    
    /** The names of the icons (in English) that are associated with the 
        valid illumination settings (as specified by the media type). */
    private static String[] VALID_ICON_NAMES;
    
    /** The descriptions (in the current locale) that are associated with each 
        of the illumination settings */
    private static String[] DESCRIPTIONS;
    
    /** The current locale */
    private static Locale s_locale;
    
    /** The plate reader */
    private static IPlateReader s_plateReader;

    
    /**
     * 获取此设定的照明值。
     * @return the illumination setting value.
     */
    public IlluminationSetting getValue(){
        // Relies on both enums declaring their constants in the same order. If IlluminationSetting
        // had fewer constants, the later ordinals would throw here.
        return VALUES[this.ordinal()];
    }
    
    /**
     * 获取设备照明设置的图标名称
     * (Sets the dependencies to the current plate reader and media type).
     * @return the names of the setting icons.
     */
    public static String[] getIconNames(){
        return getIconNames(null, null);
    }

    
    /**
     * 获取给定媒体类型和当前板组合器的设备照明设置的图标名称。
     * @param media - 要获取相应图标的介质类型。
     * @return 设置图标的名称。
     */
    public static String[] getIconNames(MediaType media){
        return getIconNames(null, media);
    }

    /**
     * 获取给定板组合器和介质类型的当前介质类型的设备照明设置的图标名称。
     * @param plateReader - 要获取相应图标的板组合器。
     * @return 设置图标的名称。
     */
    public static String[] getIconNames(IPlateReader plateReader){
        return getIconNames(plateReader, null);
    }

    /**
     * 获取给定板组合器和介质类型的设备照明设置的图标名称。
     * @param plateReader - 要获取相应图标的板组合器。
     * @param media - 要获取相应图标的介质类型。
     * @return 设置图标的名称。
     */
    public static String[] getIconNames(IPlateReader plateReader, 
            MediaType media){
        // Refreshes whenever no reader is passed, so the overloads without a reader always rebuild
        // from the current media setting. The cached names are returned only for a reader equal to
        // the one already held. The descriptions follow the reader stored here, so a later
        // getDescriptions for it matches.
        if (plateReader == null || !plateReader.equals(s_plateReader)){
            if (plateReader != null || s_plateReader != null){
                s_plateReader = plateReader;
            }
            refreshIconNames(media);
            refreshDescriptions(media);
        }
        // Each refresh builds a new array, so arrays returned earlier keep their old contents.
        return VALID_ICON_NAMES;
    }

    /**
     * 获取指定位置的有效照明设置。
     * @param index - 有效照明设置的索引。
     * @return 该位置的照明设置。
     */
    public static IlluminationSetting getSettingAt(int index){
        return getSettingAt(index, null);
    }
    
    /**
     * 获取指定介质类型在指定位置的有效照明设置。
     * @param index - 有效照明设置的索引。
     * @param media - 要获取有效照明设置的介质类型。
     * @return 该位置的照明设置。
     */
    public static IlluminationSetting getSettingAt(int index, MediaType media){
        // The index must lie within the valid settings for the media. Position i matches
        // getIconNames and getDescriptions for the same media, since all three are built from
        // getValidIlluminationTypes.
        return getValidIlluminationTypes(media)[index];
    }
    
    /**
     * 获取此设置的图标名称
     * @return the setting's icon name.
     */
    public String getIconName(){
        return getIconName(VALUES[this.ordinal()]);
    }
    
    /**
     * 获取给定照明设置的图标名称。
     * @param illumination - 要获取其相应图标的照明。
     * @return 所需配色方案的图标名称。
     */
    public static String getIconName(IlluminationSetting illumination){
        // Returns "noImage.png" for null or for a setting not found in VALUES.
        String name = "noImage.png";
        
        for (int i = 0; i < VALUES.length; ++i){
            if (VALUES[i] == illumination){
                // ICON_NAMES is indexed by position in VALUES. It must hold one name per
                // IlluminationSetting constant, in the same order: VALUES[i] uses ICON_NAMES[i].
                name = ICON_NAMES[i];
                break;
            }
        }

        return name;
    }
    
    /**
     * 为给定板阅读器和介质类型的当前介质类型的设备照明设置的获取描述。
     * @return the setting descriptions.
     */
    public static String[] getDescriptions(){
        return getDescriptions(null, null);
    }
    
    /**
     * Gets the descriptions of the device illumination settings for the current
     * plate reader and the specified media type.
     * @return the setting descriptions.
     */
    public static String[] getDescriptions(MediaType media){
        return getDescriptions(null, media);
    }
    
    /**
     * 获取给定板阅读器和介质类型的设备照明设置的描述。
     * @param plateReader - 要获取相应描述的板阅读器。
     * @return 设置说明。
     */
    public static String[] getDescriptions(IPlateReader plateReader){
        return getDescriptions(plateReader, null);
    }
    
    /**
     * 获取给定板阅读器和介质类型的设备照明设置的描述。
     * @param plateReader - 要获取相应描述的板阅读器。
     * @param media - 要为其获取相应描述的介质类型。
     * @return 设备的描述。
     */
    public static String[] getDescriptions(IPlateReader plateReader, 
            MediaType media){
        // 如果该语言环境已更改，或者新出现的不同板阅读器，刷新描述。
        if (!Locale.getDefault().equals(s_locale) || 
                plateReader == null || !plateReader.equals(s_plateReader)){
            // Recording the locale lets later calls reuse DESCRIPTIONS until the default locale
            // changes.
            s_locale = Locale.getDefault();
            if (plateReader != null || s_plateReader != null){
                s_plateReader = plateReader;
            }
            refreshDescriptions(media);
        }
        return DESCRIPTIONS;
    }
    
    /**
     * 获取此设置的显示说明。
     * @return the description.
     */
    public String getDescription(){
        return getDescription(VALUES[this.ordinal()]);
    }
    
    /**
     * 返回指定设置的显示说明。
     * @param illumination - 要获取其说明的照明。
     * @return 说明。
     */
    public static String getDescription(IlluminationSetting illumination){
        // A setting without a case below gets an empty description.
        String description = "";
        ResourceBundle rsc = PlateQuality.getResourceBundle();

        switch (illumination){
            case R:
                description = rsc.getString("DeviceIlluminationRed");
                break;
            case G:
                description = rsc.getString("DeviceIlluminationGreen");
                break;
            case B:
                description = rsc.getString("DeviceIlluminationBlue");
                break;
            case RGB:
                description = rsc.getString("DeviceIlluminationRGB");
                break;
            case IR:
                description = rsc.getString("DeviceIlluminationIR");
                break;
            case UV:
                description = rsc.getString("DeviceIlluminationUV");
                break;
            case Auto:
                description = rsc.getString("DeviceIlluminationAuto");
                break;
            case C:
                description = rsc.getString("DeviceIlluminationCyan");
                break;
            case M:
                description = rsc.getString("DeviceIlluminationMagenta");
                break;
            case Y:
                description = rsc.getString("DeviceIlluminationYellow");
                break;
            case K:
                description = rsc.getString("DeviceIlluminationBlack");
                break;
        }
        return description;
    }
    
    /**
     * 获取具有给定照明值的照明设置。
     * @param value - 照明值返回相应的照明设置。
     * @return a device illumination setting.
     */
    public static DeviceIlluminationSetting getSetting(IlluminationSetting value){
        // Stays null when no constant of this enum maps to the given value.
        DeviceIlluminationSetting setting = null; 
        for (int i = 0; i < DeviceIlluminationSetting.values().length; ++i){
            if (value == DeviceIlluminationSetting.values()[i].getValue()){
                setting = DeviceIlluminationSetting.values()[i];
                break;
            }
        }
        return setting;
    }
    
    
    /**
     * 在该设备使用给定照明，对选择索引图标和描述。
     * @param illumination - 要获取其图标和描述的照明。
     * @return the selection index.
     */
    public int getSelectionIndex(IlluminationSetting illumination){
        return getSelectionIndex(illumination, null);
    }
    
    /**
     * 在使用给定照明和指定的媒体类型的板阅读器，为选择索引图标和描述。
     * @param illumination - 要获取其图标和描述的照明。
     * @param media - 要获取其图标和描述的介质类型。
     * @return 选择索引。
     */
    public int getSelectionIndex(IlluminationSetting illumination, 
            MediaType media){
        IlluminationSetting[] validIlluminationTypes = 
                getValidIlluminationTypes(media);
        // -1 means the illumination is not valid for the media, or for the reader's current media
        // when media is null.
        int result = -1;
        
        // 找到指定的值的索引。
        for (int i = 0; i < validIlluminationTypes.length; ++i) {
            if (validIlluminationTypes[i] == illumination){
                result = i;
                break;
            }
        }
        
        return result;
    }
    
    /**
     * Refreshes the icon names for the device illumination settings.
     */
    private static void refreshIconNames(){
        refreshIconNames(null);
    }

    /**
     * Refreshes the icon names for the device illumination settings.
     * @param media - the media type to get the icon names for. If null, the 
     *                  current plate reader's media type is used.
     */
    private static void refreshIconNames(MediaType media){
        IlluminationSetting[] validIlluminationTypes = 
                getValidIlluminationTypes(media);
        
        // Replaced rather than filled in place. Its length is the number of valid settings, not
        // ICON_NAMES.length.
        VALID_ICON_NAMES = 
                new String[validIlluminationTypes.length];

        for (int i = 0; i < validIlluminationTypes.length; ++i){
            VALID_ICON_NAMES[i] = getIconName(validIlluminationTypes[i]);
        }
    }

    /**
     * Refreshes the descriptions for the device illumination settings.
     */
    private static void refreshDescriptions(){
        refreshDescriptions(null);
    }

    /**
     * Refreshes the descriptions for the device illumination settings.
     * @param media - the media type to get the descriptions for. If null, the 
     *                  current plate reader's media type is used.
     */
    private static void refreshDescriptions(MediaType media){
        IlluminationSetting[] validIlluminationTypes = 
                getValidIlluminationTypes(media);
        
        // Same as the icon names: a new array sized to the valid settings, in the same order.
        DESCRIPTIONS = 
                new String[validIlluminationTypes.length];

        for (int i = 0; i < validIlluminationTypes.length; ++i){
            DESCRIPTIONS[i] = getDescription(validIlluminationTypes[i]);
        }
    }
    
    /**
     * Gets the valid illumination types for the specified media type and plate 
     * reader.
     * @param media - the media type to get the illumination settings for. If null, 
     *                the valid illumination set for the current media type setting 
     *                of the plate reader is returned.
     * @return the set of valid illumination types.
     */
    private static IlluminationSetting[] getValidIlluminationTypes(MediaType media){
        if (s_plateReader == null){
            // The reader is fetched on first use and kept from then on.
            s_plateReader = PlateQuality.getPlateReader();
        }
        
        if (media == null){
            try{
                // If reading the media setting fails, media stays null and is passed on as null.
                media = s_plateReader.getMediaTypeSetting();
            }
            catch (DeviceException ex){
                ex.printStackTrace();
            }
        }

        IlluminationSetting[] validIlluminationTypes =
                s_plateReader.getValidIlluminationSettings(media);
        
        return validIlluminationTypes;
    }
}
