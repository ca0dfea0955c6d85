/*
 * Contract for a step that encodes into a shared EncoderContext.
 */
package datamatrix.encoder;

public interface Encoder {
  void encode(EncoderContext context);
}
