/*
 * Shared state for a Data Matrix encode: the message as ISO-8859-1 characters, a read position,
 * the codewords written so far and the chosen symbol size.
 */
package datamatrix.encoder;

import com.google.zxing.datamatrix.encoder.SymbolInfo;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

import java.nio.charset.StandardCharsets;

public final class EncoderContext {
  public final StringBuilder codewords;
  public final String message;
  public int pos;
  
  public EncoderContext(String msg) {
    // getBytes turns unmappable characters into '?', so a '?' byte where the input has none marks
    // one. For example, 'é' passes as 0xE9, while '€' throws.
    byte[] bytes = msg.getBytes(StandardCharsets.ISO_8859_1);
    StringBuilder stringBuilder = new StringBuilder(bytes.length);
    int length = bytes.length;
    for (int i = 0; i < length; i++) {
      char c = (char)(bytes[i] & 0xFF);
      if (c == '?' && msg.charAt(i) != '?')
        throw new IllegalArgumentException("Message contains characters outside ISO-8859-1 encoding."); 
      stringBuilder.append(c);
    } 
    message = stringBuilder.toString();
    shape = SymbolShapeHint.FORCE_NONE;
    codewords = new StringBuilder(msg.length());
    encodingMode = -1;
  }
  
  public int encodingMode;
  public int skipAtEnd;
  public SymbolInfo symbolInfo;
  
  public SymbolShapeHint shape;
  
  public final char currentChar() {
    return message.charAt(pos);
  }
  
  public final boolean hasMoreCharacters() {
    // skipAtEnd trims the end: a length of 10 with skipAtEnd 2 stops at pos 8.
    return (pos < message.length() - skipAtEnd);
  }
  
  public final void updateSymbolInfo(int len) {
    SymbolInfo current = symbolInfo;
    // Looks up a new size only when none is set or len exceeds its capacity, so this method never
    // picks a smaller size.
    if (current == null || len > current.getDataCapacity()) {
      symbolInfo = SymbolInfo.lookup(len, shape);
      return;
    } 
  }
  
  public final void writeChar(char c) {
    codewords.append(c);
  }
}
