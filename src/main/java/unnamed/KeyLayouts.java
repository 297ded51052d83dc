/*
 * Holds two caption lists of 40 entries each, in four rows of ten. The same index in both lists is
 * the same key position, so a key's other-case caption is found by index. In the upper-case list
 * the digits give way to symbols and the lower-case list's punctuation gives way to other symbols.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Key captions of the on-screen keyboard, row after row, in lower and upper case.
 */
public class KeyLayouts {

    public static final ArrayList<String> LOWER_CASE = new ArrayList<>(Arrays.asList(
            "1", "2", "3", "4", "5", "6", "7", "8", "9", "0",
            "q", "w", "e", "r", "t", "y", "u", "i", "o", "p",
            "a", "s", "d", "f", "g", "h", "j", "k", "l", "-",
            "z", "x", "c", "v", "b", "n", "m", ".", "_", "@"));

    public static final ArrayList<String> UPPER_CASE = new ArrayList<>(Arrays.asList(
            "!", "#", "$", "%", "&", "*", "(", ")", "?", "=",
            "Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P",
            "A", "S", "D", "F", "G", "H", "J", "K", "L", "+",
            "Z", "X", "C", "V", "B", "N", "M", ",", ";", ":"));
}
