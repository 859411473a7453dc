package unnamed;

/**
 * The preferences file's name and the keyboard app's package and classes. The input and default
 * fields stay null until MainActivity sets them.
 */
public class PrefsKeys {

    /**
     * This is the SharedPreferences file name. The selectedTheme and isPhotoSet values are stored
     * in it.
     */
    public static String prefsName = "heartlv_prefs";

    public static String selectedTheme = "com.seltetra.theme_keyboard.heartlv";

    public static String inputPackage, inputClassName, inputSettingsClass;

    public static String defaultPackage, defaultClassName, defaultSettingsClass;
}
