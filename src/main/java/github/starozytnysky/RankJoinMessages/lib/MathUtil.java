/*
 * Number helpers that round a double up to a whole number and format it as short text.
 */
package github.starozytnysky.RankJoinMessages.lib;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class MathUtil {

    private MathUtil() {
    }

    public static long ceiling(double value) {
        return (long) Math.ceil(value);
    }

    /**
     * At most two decimal places, such as "6.5" or "6.67".
     */
    public static String formatTwoDigits(double value) {
        // Locale.ROOT keeps the dot as decimal separator on any server, and a whole number drops
        // the point, so 5.0 gives "5".
        return new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(value);
    }
}
