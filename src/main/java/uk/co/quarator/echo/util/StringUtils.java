/*
 * Maps null or empty strings to null and returns every other string unchanged.
 */
package uk.co.quarator.echo.util;

public class StringUtils {

    public static String nullIfEmpty(String value) {
        return value == null || value.isEmpty() ? null : value;
    }
}
