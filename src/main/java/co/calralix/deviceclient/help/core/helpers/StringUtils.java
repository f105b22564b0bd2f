/*
 * Rejects missing required strings and reduces a phone number to its last ten digits.
 */
package co.calralix.deviceclient.help.core.helpers;

public class StringUtils {

    private static final int MSISDN_LENGTH = 10;

    public static void ensureNotEmpty(String parameter, String errorMessage) {
        if (parameter == null || parameter.equals(""))
            throw new IllegalArgumentException(errorMessage);
    }

    public static String parseMSISDN(String msisdn) {

        msisdn = msisdn.replaceAll("[^\\d]", "");

        // Non-digits are stripped first, so "+1 (555) 123-4567" becomes "15551234567" (11 digits)
        // and the result starts at index 1; fewer than ten digits are all kept.
        int beginSubstringIndex = msisdn.length() - MSISDN_LENGTH;

        if (beginSubstringIndex < 0) beginSubstringIndex = 0;

        return msisdn.substring(beginSubstringIndex);
    }
}
