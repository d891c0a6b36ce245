/*
 * Turns text containing HTML character references back into plain characters, and offers a few
 * small string and char helpers. unescape looks named references up in the static ENTITIES table
 * and parses numeric ones in decimal or hex. The static initializer fills that table once with the
 * Latin-1 entity names. replaceAll does literal substring replacement. fromBytes and
 * fromCodePoints build Strings through the two toCharArray overloads. Every member is static, and
 * the table is the only state.
 */
package unnamed;

import java.util.Hashtable;

/**
 * HTML entities
 */
public final class HtmlEntities {
    /**
     * Maps an entity name, without '&' and ';', to its replacement text; keys are case-sensitive,
     * so "Agrave" and "agrave" give different letters.
     */
    private static final Hashtable ENTITIES = new Hashtable();

    /**
     * This is the longest name accepted between '&' and ';'. Names must be 2 to 6 characters, so
     * "&#x1F600;" (7) is left as literal text.
     */
    private static final int MAX_ESCAPE = 6;

    static {
        // Runs once when the class loads; unescape only reads the table afterwards.
        ENTITIES.put("quot", "\"");
        ENTITIES.put("amp", "&");
        ENTITIES.put("lt", "<");
        ENTITIES.put("gt", ">");
        ENTITIES.put("nbsp", "\u00a0");
        ENTITIES.put("iexcl", "¡");
        ENTITIES.put("cent", "¢");
        ENTITIES.put("pound", "£");
        ENTITIES.put("curren", "¤");
        ENTITIES.put("yen", "¥");
        ENTITIES.put("brvbar", "¦");
        ENTITIES.put("sect", "§");
        ENTITIES.put("uml", "¨");
        ENTITIES.put("copy", "©");
        ENTITIES.put("ordf", "ª");
        ENTITIES.put("laquo", "«");
        ENTITIES.put("not", "¬");
        ENTITIES.put("shy", "\u00ad");
        ENTITIES.put("reg", "®");
        ENTITIES.put("macr", "¯");
        ENTITIES.put("deg", "°");
        ENTITIES.put("plusmn", "±");
        ENTITIES.put("sup2", "²");
        ENTITIES.put("sup3", "³");
        ENTITIES.put("acute", "´");
        ENTITIES.put("micro", "µ");
        ENTITIES.put("para", "¶");
        ENTITIES.put("middot", "·");
        ENTITIES.put("cedil", "¸");
        ENTITIES.put("sup1", "¹");
        ENTITIES.put("ordm", "º");
        ENTITIES.put("raquo", "»");
        ENTITIES.put("frac14", "¼");
        ENTITIES.put("frac12", "½");
        ENTITIES.put("frac34", "¾");
        ENTITIES.put("iquest", "¿");
        ENTITIES.put("Agrave", "À");
        ENTITIES.put("Aacute", "Á");
        ENTITIES.put("Acirc", "Â");
        ENTITIES.put("Atilde", "Ã");
        ENTITIES.put("Auml", "Ä");
        ENTITIES.put("Aring", "Å");
        ENTITIES.put("AElig", "Æ");
        ENTITIES.put("Ccedil", "Ç");
        ENTITIES.put("Egrave", "È");
        ENTITIES.put("Eacute", "É");
        ENTITIES.put("Ecirc", "Ê");
        ENTITIES.put("Euml", "Ë");
        ENTITIES.put("Igrave", "Ì");
        ENTITIES.put("Iacute", "Í");
        ENTITIES.put("Icirc", "Î");
        ENTITIES.put("Iuml", "Ï");
        ENTITIES.put("ETH", "Ð");
        ENTITIES.put("Ntilde", "Ñ");
        ENTITIES.put("Ograve", "Ò");
        ENTITIES.put("Oacute", "Ó");
        ENTITIES.put("Ocirc", "Ô");
        ENTITIES.put("Otilde", "Õ");
        ENTITIES.put("Ouml", "Ö");
        ENTITIES.put("times", "×");
        ENTITIES.put("Oslash", "Ø");
        ENTITIES.put("Ugrave", "Ù");
        ENTITIES.put("Uacute", "Ú");
        ENTITIES.put("Ucirc", "Û");
        ENTITIES.put("Uuml", "Ü");
        ENTITIES.put("Yacute", "Ý");
        ENTITIES.put("THORN", "Þ");
        ENTITIES.put("szlig", "ß");
        ENTITIES.put("agrave", "à");
        ENTITIES.put("aacute", "á");
        ENTITIES.put("acirc", "â");
        ENTITIES.put("atilde", "ã");
        ENTITIES.put("auml", "ä");
        ENTITIES.put("aring", "å");
        ENTITIES.put("aelig", "æ");
        ENTITIES.put("ccedil", "ç");
        ENTITIES.put("egrave", "è");
        ENTITIES.put("eacute", "é");
        ENTITIES.put("ecirc", "ê");
        ENTITIES.put("euml", "ë");
        ENTITIES.put("igrave", "ì");
        ENTITIES.put("iacute", "í");
        ENTITIES.put("icirc", "î");
        ENTITIES.put("iuml", "ï");
        ENTITIES.put("eth", "ð");
        ENTITIES.put("ntilde", "ñ");
        ENTITIES.put("ograve", "ò");
        ENTITIES.put("oacute", "ó");
        ENTITIES.put("ocirc", "ô");
        ENTITIES.put("otilde", "õ");
        ENTITIES.put("ouml", "ö");
        ENTITIES.put("divide", "÷");
        ENTITIES.put("oslash", "ø");
        ENTITIES.put("ugrave", "ù");
        ENTITIES.put("uacute", "ú");
        ENTITIES.put("ucirc", "û");
        ENTITIES.put("uuml", "ü");
        ENTITIES.put("yacute", "ý");
        ENTITIES.put("thorn", "þ");
        ENTITIES.put("yuml", "ÿ");
    }

    /**
     * Copies the text between matches and appends repstring for each one, resuming just past the
     * match so inserted text is never searched; replaceAll("a-b-c", "-", "+") returns "a+b+c".
     */
    public static String replaceAll(String string, String substring, String repstring) {
        int last = 0;
        StringBuffer result = new StringBuffer();
        int length = substring.length();

        for (;;) {
            int position = string.indexOf(substring, last);
            if (position < 0) {
                return result.append(string.substring(last)).toString();
            }
            result.append(string.substring(last, position));
            result.append(repstring);
            last = (position + length);
        }
    }

    /**
     * Unescapes escaped HTML entities.
     *
     * @param string String to unescape
     * @return Unescaped equivalent
     */
    public static final String unescape(String string) {
        // Null and empty input are returned as given.
        if (string == null || string.length() == 0) return string;
        // Created only at the first replacement, so input without any recognised reference is
        // returned as the same String object.
        StringBuffer unescapedBuffer = null;
        // appendPos is the start of input not yet copied to the buffer.
        int appendPos = 0;
        // tellPos is one past the character being tested, so a '&' at index i is handled when
        // tellPos is i + 1.
        int tellPos = 1;
        int charPos = 0;
        int strlen = string.length();

        while (tellPos < strlen) {
            if (string.charAt(tellPos - 1) == '&') {
                charPos = tellPos;

                // Looks for the ';' that ends the name, stopping MAX_ESCAPE + 1 characters past
                // tellPos.
                while (charPos < strlen
                        && charPos < tellPos + MAX_ESCAPE + 1
                        && string.charAt(charPos) != ';') {

                    charPos++;
                }

                // Rejects the '&' when no ';' follows before the end, when the name is shorter
                // than two characters, or when the scan hit its limit with no ';'; the '&' stays
                // as literal text and the scan moves one character on.
                if (charPos == strlen || charPos < tellPos + 2
                        || charPos == tellPos + MAX_ESCAPE + 1) {
                    tellPos++;

                    continue;
                }
                try {
                    // Numeric reference: "&#65;" and "&#x41;" both yield 'A'. numBase is always
                    // less than charPos because the name has at least 2 characters.
                    if (string.charAt(tellPos) == '#') {
                        int numBase = tellPos + 1;
                        int radix = 10;

                        // An 'x' or 'X' right after '#' switches to hex and skips that letter.
                        if (string.charAt(numBase) == 'x'
                                || string.charAt(numBase) == 'X') {
                            numBase++;
                            radix = 16;
                        }

                        // A body that is not a valid number, such as "&#x;" or "&#1a;", throws
                        // NumberFormatException, which leaves the reference as literal text.
                        int isoChar = Integer.parseInt(
                                string.substring(numBase, charPos),
                                radix);

                        if (unescapedBuffer == null) {
                            unescapedBuffer = new StringBuffer(strlen);
                        }

                        // Copies the text before the '&', whose index is tellPos - 1, so the
                        // reference itself is left out.
                        unescapedBuffer.append(string.substring(
                                appendPos,
                                tellPos - 1));

                        // Values above 0xFFFF append nothing, but appendPos still moves past the
                        // ';' below, so such a reference, for example "&#99999;", is absent from
                        // the result.
                        if (isoChar <= 0xFFFF) {
                            unescapedBuffer.append((char) isoChar);
                        }
                    } else {
                        String parsedEntity =
                                (String) ENTITIES.get(
                                        string.substring(
                                                tellPos,
                                                charPos));

                        // Unknown names such as "&foo;" stay literal.
                        if (parsedEntity == null) {
                            tellPos++;

                            continue;
                        }

                        if (unescapedBuffer == null) {
                            unescapedBuffer = new StringBuffer(strlen);
                        }

                        unescapedBuffer.append(string.substring(
                                appendPos,
                                tellPos - 1));

                        unescapedBuffer.append(parsedEntity);
                    }

                    // Resumes after the ';', so replaced text is not scanned again: "&amp;lt;"
                    // becomes "&lt;", not "<".
                    tellPos = appendPos = charPos + 1;
                } catch (NumberFormatException nfe) {
                    tellPos++;
                }
            } else {
                tellPos++;
            }
        }

        if (unescapedBuffer != null) {
            // Adds the tail after the last replacement; for "a&lt;b" the buffer holds "a<" and the
            // tail "b" completes "a<b".
            unescapedBuffer.append(string.substring(appendPos, strlen));

            return unescapedBuffer.toString();
        }

        return string;
    }

    public static String fromBytes(byte[] data) {
        return new String(toCharArray(data));
    }

    public static String fromCodePoints(int[] codePoints) {
        return new String(toCharArray(codePoints));
    }

    public static char[] toCharArray(byte[] data) {
        char[] chars = new char[data.length];

        for (int i = 0; i != chars.length; i++) {
            // Masking with 0xff maps each byte to a char from 0 to 255, so byte -1 becomes U+00FF
            // rather than U+FFFF.
            chars[i] = (char) (data[i] & 0xff);
        }

        return chars;
    }

    public static char[]    toCharArray(int[] data) {
        char[] chars = new char[data.length];

        for (int i = 0; i != chars.length; i++) {
            // The cast keeps only the low 16 bits of each int.
            chars[i] = (char) data[i];
        }

        return chars;
    }

    public static boolean   toBoolean(String arg) {
        // Null and "0" are false and "1" is true; any other value is true only if it equals "true"
        // ignoring case, so "yes" is false.
        if (arg == null || arg.equals("0")) return false;
        if (arg.equals("1")) return true;

        return arg.toLowerCase().equals("true");
    }

}
