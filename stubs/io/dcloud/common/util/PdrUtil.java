// Stand-in for the host runtime: size and value helpers.
package io.dcloud.common.util;

/**
 * Size and value helpers.
 */
public class PdrUtil {
    /**
     * "50%" is that share of screen, "120px" is pixels, a plain number is dp (times density),
     * and null, "" or text that is no number gives def.
     */
    public static int convertToScreenInt(String value, int screen, int def, float density) {
        if (value == null || value.trim().isEmpty()) {
            return def;
        }
        String v = value.trim();
        try {
            if (v.endsWith("%")) {
                return (int) (screen * Float.parseFloat(v.substring(0, v.length() - 1)) / 100);
            }
            if (v.endsWith("px")) {
                return (int) Float.parseFloat(v.substring(0, v.length() - 2));
            }
            return (int) (Float.parseFloat(v) * density);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static boolean isEmpty(Object value) {
        return value == null || "".equals(value);
    }
}
