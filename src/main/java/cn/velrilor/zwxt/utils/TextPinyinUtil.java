/*
 * Keeps one output format, set once in the private constructor and shared through the single
 * instance, and converts text one character at a time; a character with several readings gets its
 * first one.
 */
package cn.velrilor.zwxt.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/** Spells Chinese text in pinyin (lower case, no tones); other characters stay as they are. */
public class TextPinyinUtil {

    private static final TextPinyinUtil instance = new TextPinyinUtil();

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private TextPinyinUtil() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static TextPinyinUtil getInstance() {
        return instance;
    }

    /**
     * A null text throws NullPointerException, and an empty text gives an empty result; syllables
     * are joined with no separator, so two characters give two syllables run together.
     */
    public String convert(String text) {
        StringBuilder pinyin = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // the format above is a valid one
            }
            // Characters with no pinyin, such as letters or digits, give null readings and are
            // kept unchanged.
            pinyin.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(c));
        }
        return pinyin.toString();
    }
}
