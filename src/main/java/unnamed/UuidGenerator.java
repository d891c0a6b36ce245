/*
 * Builds 36-character strings in UUID layout from the current time and random hex digits: groups
 * of 8, 4, 4, 4 and 12 joined by dashes. The first group starts with five digits from the
 * millisecond and the last with six from the second, each padded or cut by padOrTruncate. generate
 * is synchronized because every call reuses one static buffer.
 */
package unnamed;

import java.util.Calendar;
import java.util.Random;

/**
 * UUID generator.  Generates pseudo (unique) UUIDs
 */
public final class UuidGenerator {
    private static StringBuffer buffer = new StringBuffer(36);

    /**
     * Generates a pseudo (unique) UUID of 36 characters in length
     *
     * @return The generated UUID
     */
    public static synchronized String generate() {
        final Calendar calendar = Calendar.getInstance();
        int millisInSecond = calendar.get(Calendar.MILLISECOND);
        int seconds = calendar.get(Calendar.SECOND);

        buffer.setLength(0);
        // The millisecond times 1,000,000 stays below 2^31 for 0 to 999; 123 gives hex 754d4c0,
        // cut to "754d4", and 0 gives "0", padded to "00000".
        buffer.append(padOrTruncate(Integer.toHexString((millisInSecond * 1000000)), 5));
        buffer.append(randomHex(3));
        buffer.append('-');
        buffer.append(randomHex(4));
        buffer.append('-');
        buffer.append(randomHex(4));
        buffer.append('-');
        buffer.append(randomHex(4));
        buffer.append('-');
        // Zeros are appended on the right: second 59 is "3b", giving "3b0000".
        buffer.append(padOrTruncate(Integer.toHexString(seconds), 6));
        buffer.append(randomHex(6));

        return buffer.toString();
    }

    private static String randomHex(int len) {
        StringBuffer sb = new StringBuffer();
        Random rndGen = new Random();

        for (int i = 0; i < len; i++) {
            // nextInt(15) returns 0 to 14, so each digit is 0-9 or a-e.
            sb.append(Integer.toHexString(rndGen.nextInt(15)));
        }

        return sb.toString();
    }

    private static String padOrTruncate(String str, int len) {
        int diff = (str.length() - len);
        String outstr = str;

        if (diff > 0) {
            outstr = str.substring(0, len);
        } else if (diff < 0) {
            StringBuffer tmp = new StringBuffer(str);

            for (int i = diff; i < 0; i++) {
                tmp.append("0");
            }

            outstr = tmp.toString();
        }

        return outstr;
    }
}
