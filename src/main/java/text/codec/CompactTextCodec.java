/*
 * Turns bytes and strings into sequences of base-900 code values appended to a StringBuilder,
 * through three separate routines: encodeBytes packs 6 bytes into 5 values, encodeNumeric converts
 * digit runs with BigInteger, and encodeText runs a four-state character machine and packs results
 * in base 30. The static initializer fills two 128-entry reverse tables from the two alphabets
 * before any method runs. encodeText reads those tables to test and map characters, and it returns
 * its final state so a caller can carry it into a later call.
 */
package text.codec;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public abstract class CompactTextCodec {
    public static final byte[] upperAlphabet;
    public static final byte[] lowerAlphabet;
    /**
     * Maps a character code below 128 to its index in the matching alphabet, or to -1 when the
     * character is absent.
     */
    public static final byte[] upperDecodeTable;
    public static final byte[] lowerDecodeTable;
    public static final Charset latin1Charset;

    static {
        upperAlphabet = new byte[]{};
        lowerAlphabet = new byte[]{};
        upperDecodeTable = new byte[128];
        lowerDecodeTable = new byte[128];
        latin1Charset = StandardCharsets.ISO_8859_1;
        // The table is filled with -1 first so unlisted characters read as absent, and the symbol
        // > 0 check keeps zero or negative bytes out of the table.
        Arrays.fill(upperDecodeTable, (byte) -1);
        int upperIndex = 0;
        while (true) {
            byte[] alphaTable = upperAlphabet;
            if (upperIndex >= alphaTable.length) {
                break;
            }
            byte symbol = alphaTable[upperIndex];
            if (symbol > 0) {
                byte[] table = upperDecodeTable;
                // If a symbol appears twice in the alphabet, the later index overwrites the
                // earlier one.
                table[symbol] = (byte) upperIndex;
            }
            upperIndex++;
        }
        Arrays.fill(lowerDecodeTable, (byte) -1);
        int lowerIndex = 0;
        while (true) {
            byte[] lowerTable = lowerAlphabet;
            if (lowerIndex >= lowerTable.length) {
                break;
            }
            byte symbol = lowerTable[lowerIndex];
            if (symbol > 0) {
                byte[] table = lowerDecodeTable;
                table[symbol] = (byte) lowerIndex;
            }
            lowerIndex++;
        }
    }

    /**
     * Writes a latch value before the data: 913 when lenField is 1 and startShift is 0, otherwise
     * 924 when lenField is a multiple of 6 and 901 when it is not. Only bytes[0..lenField) are
     * read.
     */
    public static void encodeBytes(byte[] bytes, int lenField, int startShift, StringBuilder out) {
        if (lenField != 1 || startShift != 0) {
            out.append((char) (lenField % 6 == 0 ? 924 : 901));
        } else {
            out.append((char) 913);
        }
        int pos = 0;
        if (lenField >= 6) {
            char[] digits = new char[5];
            int offset = 0;
            // Each group of 6 bytes becomes 5 base-900 digits
            while (lenField - offset >= 6) {
                // Six bytes fit in 48 bits and 256^6 is below 900^5, so five digits always
                // suffice. For example, bytes 0,0,0,0,3,132 give 900, digits[] becomes 0,1,0,0,0,
                // and the output is 0,0,0,1,0.
                long value = 0;
                for (int k = 0; k < 6; k++) {
                    value = (value << 8) + ((long) (bytes[offset + k] & 255));
                }
                for (int k = 0; k < 5; k++) {
                    digits[k] = (char) ((int) (value % 900));
                    value /= 900;
                }
                for (int k = 4; k >= 0; k--) {
                    out.append(digits[k]);
                }
                offset += 6;
                // pos follows offset so the tail loop starts right after the last full group.
                pos = offset;
            }
        }
        // Leftover bytes, fewer than 6 or all of them when lenField is under 6, are written one
        // value each, in the range 0 to 255.
        while (pos < lenField) {
            out.append((char) (bytes[pos] & 255));
            pos++;
        }
    }

    /**
     * Reads strLen characters of str from index fixedDigits, in chunks of at most 44, and appends
     * each chunk's base-900 value with the most significant digit first. The chunk must be all
     * digits, or the BigInteger constructor throws NumberFormatException.
     */
    public static void encodeNumeric(int fixedDigits, int strLen, String str, StringBuilder out) {
        int offset = 0;
        StringBuilder digits = new StringBuilder((strLen / 3) + 1);
        BigInteger modBi = BigInteger.valueOf(900L);
        BigInteger zeroBi = BigInteger.valueOf(0L);
        while (offset < strLen) {
            digits.setLength(0);
            int len = Math.min(44, strLen - offset);
            StringBuilder numberText = new StringBuilder();
            // The leading 1 preserves leading zeros: chunk 007 becomes 1007 = 1*900 + 107, so the
            // output is 1 then 107.
            numberText.append('1');
            numberText.append(str.substring(fixedDigits + offset, (fixedDigits + offset) + len));
            BigInteger bigInteger = new BigInteger(numberText.toString());
            do {
                digits.append((char) bigInteger.mod(modBi).intValue());
                bigInteger = bigInteger.divide(modBi);
            } while (!bigInteger.equals(zeroBi));
            for (int k = digits.length() - 1; k >= 0; k--) {
                out.append(digits.charAt(k));
            }
            offset += len;
        }
    }

    /**
     * Encodes strOffset characters of initStr from index fixedDigitsVal, starting in state
     * initMode. States 0 and 1 cover uppercase and lowercase letters, and states 2 and 3 map
     * characters through upperDecodeTable and lowerDecodeTable. Each step appends values from 0 to
     * 29 to textBuf. A branch that ends in continue skips pos++, so the same character is tried
     * again in the new state. Characters that reach a table lookup must be below 128.
     */
    public static int encodeText(int fixedDigitsVal, int strOffset, int initMode, String initStr, StringBuilder out) {
        StringBuilder textBuf = new StringBuilder(strOffset);
        int pos = 0;
        int state = initMode;
        while (true) {
            int idx = fixedDigitsVal + pos;
            int ch = initStr.charAt(idx);
            byte[] lowerTable = lowerDecodeTable;
            byte[] upperTable = upperDecodeTable;
            switch (state) {
                case 0:
                    if (isUpperOrSpace((char) ch)) {
                        if (ch == ' ') {
                            // Space maps to 26 in both letter states, and letters map to their
                            // offset from A or a, 0 to 25.
                            textBuf.append((char) 26);
                        } else {
                            textBuf.append((char) (ch - 65));
                        }
                    } else if (isLowerOrSpace((char) ch)) {
                        state = 1;
                        // Value 27 latches to state 1, and the same character is then encoded
                        // there.
                        textBuf.append((char) 27);
                        continue;
                    } else if (upperTable[ch] != -1) {
                        state = 2;
                        textBuf.append((char) 28);
                        continue;
                    } else {
                        // Value 29 is a one-character shift followed by the character's
                        // lowerDecodeTable index, and the state stays 0.
                        textBuf.append((char) 29);
                        textBuf.append((char) lowerTable[ch]);
                    }
                    break;
                case 1:
                    if (isLowerOrSpace((char) ch)) {
                        if (ch == ' ') {
                            textBuf.append((char) 26);
                        } else {
                            textBuf.append((char) (ch - 97));
                        }
                    } else if (isUpperOrSpace((char) ch)) {
                        // Single shift: the mode stays unchanged
                        textBuf.append((char) 27);
                        textBuf.append((char) (ch - 65));
                    } else if (upperTable[ch] != -1) {
                        state = 2;
                        textBuf.append((char) 28);
                        continue;
                    } else {
                        textBuf.append((char) 29);
                        textBuf.append((char) lowerTable[ch]);
                    }
                    break;
                case 2:
                    if (upperTable[ch] != -1) {
                        textBuf.append((char) upperTable[ch]);
                    } else if (isUpperOrSpace((char) ch)) {
                        state = 0;
                        textBuf.append((char) 28);
                        continue;
                    } else if (isLowerOrSpace((char) ch)) {
                        state = 1;
                        textBuf.append((char) 27);
                        continue;
                    } else {
                        // Lookahead: the code latches to state 3 with 25 only when the following
                        // character is also in the lower table; a lone one uses the 29 shift
                        // instead.
                        if (idx + 1 < strOffset && lowerTable[initStr.charAt(idx + 1)] != -1) {
                            state = 3;
                            textBuf.append((char) 25);
                            continue;
                        }
                        textBuf.append((char) 29);
                        textBuf.append((char) lowerTable[ch]);
                    }
                    break;
                default:
                    byte symbol = lowerTable[ch];
                    // In state 3, an unmapped character emits 29, drops to state 0 and is retried
                    // there.
                    if (symbol == -1) {
                        textBuf.append((char) 29);
                        state = 0;
                        continue;
                    }
                    textBuf.append((char) symbol);
                    break;
            }
            pos++;
            if (pos >= strOffset) {
                // Pack pairs of values into base-30 code words, padding an odd tail with 29
                int sbLen = textBuf.length();
                char val = '\0';
                for (int k = 0; k < sbLen; k++) {
                    if (k % 2 != 0) {
                        // Example: values 7 then 4 give 7*30 + 4 = 214.
                        val = (char) ((textBuf.charAt(k) + (val * 30)));
                        out.append(val);
                    } else {
                        val = textBuf.charAt(k);
                    }
                }
                if (sbLen % 2 != 0) {
                    // Example: a lone trailing 7 becomes 7*30 + 29 = 239.
                    out.append((char) ((val * 30) + 29));
                }
                // Returns the state reached, which may differ from initMode.
                return state;
            }
        }
    }

    /**
     * Space satisfies both predicates, so a space in state 0 or 1 never causes a latch.
     */
    public static boolean isLowerOrSpace(char c) {
        return c == ' ' || (c >= 'a' && c <= 'z');
    }

    public static boolean isUpperOrSpace(char c) {
        return c == ' ' || (c >= 'A' && c <= 'Z');
    }
}
