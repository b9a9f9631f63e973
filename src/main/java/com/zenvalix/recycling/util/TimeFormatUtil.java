package com.zenvalix.recycling.util;

import java.util.Locale;

public class TimeFormatUtil {
    /**
     * Microseconds as "mm:ss" (whole seconds, minutes not capped), e.g. 75,400,000 gives "01:15".
     */
    public static String formatUsToString2(long us) {
        long seconds = us / 1000000L;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
