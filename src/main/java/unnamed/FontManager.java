/*
 * Maps integer font keys to typefaces held by the application class. The map is filled once when
 * the class loads, and lookups fall back to the default typeface for any key that has no typeface.
 */
package unnamed;

import android.graphics.Typeface;
import android.util.SparseArray;

import pt.inm.bancomais.applications.BancoMaisApplication;

public class FontManager {

    /**
     * These fields are public and not final. The map keeps the values they held when the class
     * loaded, so reassigning a field later does not move its typeface.
     */
    public static int FONT_KEY_1 = 1;
    public static int FONT_KEY_2 = 2;
    public static int FONT_KEY_3 = 3;
    public static int FONT_KEY_4 = 4;
    public static int FONT_KEY_5 = 5;
    public static int FONT_KEY_6 = 6;
    public static int FONT_KEY_7 = 7;
    public static int FONT_KEY_8 = 8;
    public static int FONT_KEY_9 = 9;
    public static int FONT_KEY_10 = 10;
    public static int FONT_KEY_11 = 11;
    public static int FONT_KEY_12 = 12;

    private static SparseArray<Typeface> typefaces = new SparseArray<Typeface>();

    static {
        // This block runs when FontManager is first loaded and copies whatever the application's
        // typeface fields hold at that moment. Those fields must be set before this class is first
        // used, or null entries are stored.
        typefaces.put(FONT_KEY_1, BancoMaisApplication.typeface1);
        typefaces.put(FONT_KEY_2, BancoMaisApplication.typeface2);
        typefaces.put(FONT_KEY_3, BancoMaisApplication.typeface3);
        typefaces.put(FONT_KEY_4, BancoMaisApplication.typeface4);
        // Key 5 takes the default typeface rather than a numbered one.
        typefaces.put(FONT_KEY_5, BancoMaisApplication.defaultTypeface);
        typefaces.put(FONT_KEY_6, BancoMaisApplication.typeface6);
        typefaces.put(FONT_KEY_7, BancoMaisApplication.typeface7);
        typefaces.put(FONT_KEY_8, BancoMaisApplication.typeface8);
        typefaces.put(FONT_KEY_9, BancoMaisApplication.typeface9);
        typefaces.put(FONT_KEY_10, BancoMaisApplication.typeface10);
        typefaces.put(FONT_KEY_11, BancoMaisApplication.typeface11);
        typefaces.put(FONT_KEY_12, BancoMaisApplication.typeface12);
    }

    public static Typeface getTypeface(int fontKey) {
        // An unknown key and a null entry both come back as null from SparseArray.get, so both
        // take the fallback below.
        Typeface typeface = typefaces.get(fontKey);
        // return default font
        if (typeface == null) {
            typeface = BancoMaisApplication.defaultTypeface;
        }
        return typeface;
    }
}
