package com.tencent.mobileqq.app;

/**
 * Stands in for the host app's device profile ("DPC") helper.
 */
public class DeviceProfileManager {

    /**
     * Parses a "|"-separated profile string into values, one per slot as far as both reach, and
     * returns how many were parsed.
     */
    public static int parseComplexParams(String params, Integer[] values, StringToIntParser parser) {
        String[] parts = params.split("\\|");
        int count = Math.min(parts.length, values.length);
        for (int i = 0; i < count; i++) {
            values[i] = parser.parse(parts[i]);
        }
        return count;
    }

    public static class StringToIntParser {

        public Integer parse(String value) {
            return Integer.valueOf(value.trim());
        }
    }
}
