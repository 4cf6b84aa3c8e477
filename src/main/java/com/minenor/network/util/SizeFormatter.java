/*
 * Divides by 1024 until the value is under 1024 or the unit is GB: 1048576 gives "1.00MB", 2^41
 * bytes gives "2048.00GB"; Locale.US keeps a dot as the decimal mark.
 */
package com.minenor.network.util;

import java.util.Locale;

/**
 * Byte counts as short text, e.g. 1536 -> "1.50KB".
 */
public class SizeFormatter {
    public static String format(long bytes) {
        if (bytes < 1024) return bytes + "B";
        String[] units = {"KB", "MB", "GB"};
        double value = bytes / 1024.0;
        int i = 0;
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[i]);
    }
}
