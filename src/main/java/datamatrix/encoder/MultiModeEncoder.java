package datamatrix.encoder;

import media.subtitle.MediaCodecHelper;

public final class MultiModeEncoder extends MediaCodecHelper {

    public final int mode;

    public MultiModeEncoder(int mode) {
        super(20);
        this.mode = mode;
    }

    @Override
    public void encode(EncoderContext context) {
        switch (mode) {
            case 1:
                // X12: write triplets while three X12 characters follow, otherwise fall back to ASCII
                StringBuilder buffer = new StringBuilder();
                while (context.hasMoreCharacters()) {
                    char c = context.currentChar();
                    context.pos++;
                    encodeChar(buffer, c);
                    if (buffer.length() % 3 == 0) {
                        encodeTriplet(context, buffer);
                        if (com.bumptech.glide.f_2.E(context.message, context.pos, 3) != 3) {
                            context.encodingMode = 0;
                            break;
                        }
                    }
                }
                finishEncoding(context, buffer);
                return;
        }
        super.encode(context);
    }

    @Override
    public final int encodeChar(StringBuilder buffer, char c) {
        switch (mode) {
            case 0:
                // Encode TEXT (upper, lower, numbers and punctuation)
                int count = 0;
                if (c == ' ') {
                    buffer.append('\u0003');
                    count++;
                } else if (c >= '0' && c <= '9') {
                    buffer.append((char)(c - 48 + 4));
                    count++;
                } else if (c >= 'a' && c <= 'z') {
                    buffer.append((char)(c - 97 + 14));
                    count++;
                } else if (c < ' ') {
                    // control characters
                    buffer.append('\u0000'); // Shift 1 Set
                    buffer.append(c);
                    count += 2;
                } else if (c >= '!' && c <= '/') {
                    buffer.append('\u0001'); // Shift 2 Set
                    buffer.append((char)(c - 33));
                    count += 2;
                } else if (c >= ':' && c <= '@') {
                    buffer.append('\u0001'); // Shift 2 Set
                    buffer.append((char)(c - 58 + 15));
                    count += 2;
                } else if (c >= '[' && c <= '_') {
                    buffer.append('\u0001'); // Shift 2 Set
                    buffer.append((char)(c - 91 + 22));
                    count += 2;
                } else if (c == '`') {
                    buffer.append('\u0002'); // Shift 3 Set
                    buffer.append('\u0000'); // '`' - 96 == 0
                    count += 2;
                } else if (c >= 'A' && c <= 'Z') {
                    buffer.append('\u0002'); // Shift 3 Set
                    buffer.append((char)(c - 65 + 1));
                    count += 2;
                } else if (c >= '{' && c <= '\u007f') {
                    buffer.append('\u0002'); // Shift 3 Set
                    buffer.append((char)(c - 123 + 27));
                    count += 2;
                } else { // c > 127
                    buffer.append("\u0001\u001e"); // Shift 2, Upper Shift
                    count += 2;
                    int newMode = encodeChar(buffer, (char)(c - 128));
                    count += newMode;
                }
                return count;
        }
        int count = 0;
        switch (c) {
            case '\r':
                buffer.append('\u0000');
                count++;
                break;
            case '*':
                buffer.append('\u0001');
                count++;
                break;
            case '>':
                buffer.append('\u0002');
                count++;
                break;
            case ' ':
                buffer.append('\u0003');
                count++;
                break;
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
                buffer.append((char)(c - 48 + 4));
                count++;
                break;
            case 'A':
            case 'B':
            case 'C':
            case 'D':
            case 'E':
            case 'F':
            case 'G':
            case 'H':
            case 'I':
            case 'J':
            case 'K':
            case 'L':
            case 'M':
            case 'N':
            case 'O':
            case 'P':
            case 'Q':
            case 'R':
            case 'S':
            case 'T':
            case 'U':
            case 'V':
            case 'W':
            case 'X':
            case 'Y':
            case 'Z':
                buffer.append((char)(c - 65 + 14));
                count++;
                break;
            default:
                com.bumptech.glide.f_2.y(c);
                throw null;
        }
        return count;
    }

    @Override
    public final int getChunkSize() {
        switch (mode) {
            case 0:
                // Encode TEXT (upper, lower, numbers and punctuation)
                return 2;
            default:
                return 3;
        }
    }

    @Override
    public void finishEncoding(EncoderContext context, StringBuilder buffer) {
        switch (mode) {
            case 1:
                // Handle leftovers
                StringBuilder sb = context.codewords;
                int available;
                context.updateSymbolInfo(sb.length());
                available = context.symbolInfo.getDataCapacity() - sb.length();
                int count = buffer.length();
                context.pos -= count;

                int lastCharSize = context.message.length() - context.skipAtEnd-context.pos;
                if (lastCharSize > 1 || available > 1 ||
                      lastCharSize != available) {
                    context.writeChar('\u00fe'); // Unlatch (254)
                }
                // fall back to ASCII when no mode was chosen yet
                if (context.encodingMode < 0) {
                    context.encodingMode = 0;
                }
                return;
        }
        super.finishEncoding(context, buffer);
    }
}
