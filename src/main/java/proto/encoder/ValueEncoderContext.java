/*
 * Lets a value encoder write exactly one string or boolean for the field that ProtobufEncoder set
 * before the call. Both methods delegate back to that encoder, using the stored field and
 * skipDefault.
 */
package proto.encoder;

import com.google.firebase.encoders.EncodingException;

import java.io.IOException;

import encoders.FieldDescriptor;
import encoders.ValueEncodingContext;

public final class ValueEncoderContext implements ValueEncodingContext {
    public boolean hasValue;
    public FieldDescriptor field;
    public boolean skipDefault;
    public final ProtobufEncoder encoder;

    public ValueEncoderContext(ProtobufEncoder encoder) {
        hasValue = false;
        skipDefault = false;
        this.encoder = encoder;
    }

    @Override
    public final ValueEncodingContext add(String str) throws IOException {
        // A second add within the same encode call throws EncodingException, so one field gets one
        // value.
        if (!hasValue) {
            hasValue = true;
            encoder.encodeValue(field, str, skipDefault);
            return this;
        }
        throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
    }

    @Override
    public final ValueEncodingContext add(boolean value) throws IOException {
        if (!hasValue) {
            hasValue = true;
            // The boolean is written as the int 1 or 0, using the field's integer encoding.
            encoder.encodeInt32Field(field, value ? 1 : 0, skipDefault);
            return this;
        }
        throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
    }
}
