/*
 * Writes objects in the protocol buffer wire format to an output stream. encodeValue routes each
 * value by its runtime type. Scalars, strings and bytes are written directly after a key built
 * from the field's tag, and collections repeat the field. Objects, maps and unregistered types
 * become length-prefixed nested messages through encodeNested, which temporarily points the output
 * at a byte counter.
 */
package proto.encoder;

import com.google.firebase.encoders.proto.AtProtobuf;

import androidx.fragment.app.StringAndMapHelpers;

import com.google.firebase.encoders.EncodingException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import encoders.FieldDescriptor;
import encoders.ObjectEncoder;
import encoders.ObjectEncoderContext;
import encoders.ValueEncoder;

import encoderconfig.DefaultEncoder;

public final class ProtobufEncoder implements ObjectEncoderContext {

    /**
     * Shared by every value-encoder call; encodeValue resets its fields before each use.
     */
    public final ValueEncoderContext valueContext = new ValueEncoderContext(this);
    /**
     * Not final because encodeNested swaps in a byte counter while measuring.
     */
    public OutputStream output;
    /**
     * Looked up by exact runtime class, so a subclass does not match its parent's encoder.
     */
    public final HashMap objectEncoders;
    public final HashMap valueEncoders;
    public final DefaultEncoder fallbackEncoder;

    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");
    public static final FieldDescriptor keyDescriptor;
    public static final FieldDescriptor valueDescriptor;
    public static final DefaultEncoder defaultEncoder;

    static {
        // Builds the key descriptor, whose properties map the ProtobufAnnotation class to an
        // annotation with tag 1; the value descriptor below gets tag 2.
        AtProtobuf builder = AtProtobuf.builder();
        builder.tag(1);
        HashMap protobufAnnotationMap = StringAndMapHelpers.annotationMap(ProtobufAnnotation.class, builder.build());
        keyDescriptor = new FieldDescriptor("key", StringAndMapHelpers.frozenCopy(protobufAnnotationMap));

        AtProtobuf builder2 = AtProtobuf.builder();
        builder2.tag(2);
        HashMap protobufAnnotationMap2 = StringAndMapHelpers.annotationMap(ProtobufAnnotation.class, builder2.build());
        valueDescriptor = new FieldDescriptor("value", StringAndMapHelpers.frozenCopy(protobufAnnotationMap2));

        defaultEncoder = new DefaultEncoder(1);
    }

    public ProtobufEncoder(ByteArrayOutputStream output, HashMap objectEncoders, HashMap valueEncoders,
                           DefaultEncoder fallbackEncoder) {
        this.output = output;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    /**
     * A field without a ProtobufAnnotation property fails with EncodingException.
     */
    public static int getTag(FieldDescriptor descriptor) {
        ProtobufAnnotation protobuf = (ProtobufAnnotation) descriptor.properties.get(ProtobufAnnotation.class);
        if (protobuf != null) {
            return ((ProtobufConfig) protobuf).tag;
        }
        throw new EncodingException("Field has no @Protobuf config");
    }

    /**
     * Writes wire type 1 and eight little-endian bytes; for tag 3 the key byte is 3<<3|1 = 25.
     * With skipDefault, -0.0 is skipped too, since it compares equal to 0.0.
     */
    public final void encodeDouble(FieldDescriptor field, double value, boolean skipDefault) throws IOException {
        if (skipDefault && value == 0.0) {
            return;
        }
        int tag = getTag(field);
        writeVarint32((tag << 3) | 1);
        output.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(value).array());
    }

    /**
     * Every add overload passes skipDefault true, so zero, false and empty values are left out.
     */
    @Override
    public final ObjectEncoderContext add(FieldDescriptor field, long value) throws IOException {
        encodeInt64Field(field, value, true);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor field, int value) throws IOException {
        encodeInt32Field(field, value, true);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor field, double value) throws IOException {
        encodeDouble(field, value, true);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor field, boolean value) throws IOException {
        encodeInt32Field(field, value ? 1 : 0, true);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor field, Object obj) throws IOException {
        encodeValue(field, obj, true);
        return this;
    }

    /**
     * The tag and integer encoding come from the field's ProtobufConfig, and the encoding's
     * ordinal picks the format.
     */
    public final void encodeInt32Field(FieldDescriptor field, int value, boolean skipDefault) throws IOException {
        if (skipDefault && value == 0) {
            return;
        }
        ProtobufAnnotation protobuf = (ProtobufAnnotation) field.properties.get(ProtobufAnnotation.class);
        if (protobuf == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }
        ProtobufConfig protobufConfig = (ProtobufConfig) protobuf;
        int tag = protobufConfig.tag;
        int intEncoding = protobufConfig.intEncoding.ordinal();
        // Ordinal 0 is a plain varint with wire type 0; a negative int takes five bytes because
        // writeVarint32 shifts unsigned.
        if (intEncoding == 0) {
            writeVarint32(tag << 3);
            writeVarint32(value);
        } else if (intEncoding == 1) {
            writeVarint32(tag << 3);
            writeVarint32((value << 1) ^ (value >> 31));
        } else if (intEncoding == 2) {
            writeVarint32((tag << 3) | 5);
            output.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array());
        }
    }

    /**
     * Same layout as encodeInt32Field but for 64-bit values: a negative plain varint takes ten
     * bytes, and the fixed form uses wire type 1 with eight bytes.
     */
    public final void encodeInt64Field(FieldDescriptor field, long value, boolean skipDefault) throws IOException {
        if (skipDefault && value == 0) {
            return;
        }
        ProtobufAnnotation protobuf = (ProtobufAnnotation) field.properties.get(ProtobufAnnotation.class);
        if (protobuf == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }
        ProtobufConfig protobufConfig = (ProtobufConfig) protobuf;
        int tag = protobufConfig.tag;
        int intEncoding = protobufConfig.intEncoding.ordinal();
        if (intEncoding == 0) {
            writeVarint32(tag << 3);
            writeVarint64(value);
        } else if (intEncoding == 1) {
            writeVarint32(tag << 3);
            // 64-bit zigzag: -1 gives (-1) ^ (-2) = 1, and 2 gives 4.
            writeVarint64((value >> 63) ^ (value << 1));
        } else if (intEncoding == 2) {
            writeVarint32((tag << 3) | 1);
            output.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(value).array());
        }
    }

    /**
     * Order matters: Double and Float are checked before the general Number branch, and registered
     * encoders before the enum rules. A null value writes nothing, whatever skipDefault is.
     */
    public final void encodeValue(FieldDescriptor field, Object obj, boolean skipDefault) throws IOException {
        if (obj == null) {
            return;
        }
        if (obj instanceof CharSequence) {
            CharSequence charSequence = (CharSequence) obj;
            // Empty text is written only when skipDefault is false; otherwise nothing is written.
            if (!skipDefault || charSequence.length() != 0) {
                int tag = getTag(field);
                writeVarint32((tag << 3) | 2);
                // The length counts UTF-8 bytes, not chars: é is one char but two bytes.
                byte[] bytes = charSequence.toString().getBytes(UTF8_CHARSET);
                writeVarint32(bytes.length);
                output.write(bytes);
                return;
            }
        } else {
            // Each element becomes its own field with the same tag and skipDefault false, so zero
            // and empty elements are kept, while a null element is still dropped.
            if (obj instanceof Collection) {
                Iterator<Object> it = ((Collection) obj).iterator();
                while (it.hasNext()) {
                    encodeValue(field, it.next(), false);
                }
                return;
            }
            if (obj instanceof Map) {
                // Each entry becomes one nested message under the field's tag and is written even
                // when it is empty.
                for (Map.Entry entry : (Set<Map.Entry>) ((Map) obj).entrySet()) {
                    encodeNested(defaultEncoder, field, entry, false);
                }
                return;
            }
            if (obj instanceof Double) {
                encodeDouble(field, ((Double) obj).doubleValue(), skipDefault);
                return;
            }
            if (obj instanceof Float) {
                float floatValue = ((Float) obj).floatValue();
                if (!skipDefault || floatValue != 0.0f) {
                    int tag2 = getTag(field);
                    writeVarint32((tag2 << 3) | 5);
                    output.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(floatValue).array());
                    return;
                }
            } else if (obj instanceof Number) {
                encodeInt64Field(field, ((Number) obj).longValue(), skipDefault);
                return;
            } else if (obj instanceof Boolean) {
                encodeInt32Field(field, ((Boolean) obj).booleanValue() ? 1 : 0, skipDefault);
                return;
            } else if (obj instanceof byte[]) {
                byte[] bytes = (byte[]) obj;
                if (!skipDefault || bytes.length != 0) {
                    int tag3 = getTag(field);
                    writeVarint32((tag3 << 3) | 2);
                    writeVarint32(bytes.length);
                    output.write(bytes);
                    return;
                }
            } else {
                ObjectEncoder objectEncoder = (ObjectEncoder) objectEncoders.get(obj.getClass());
                if (objectEncoder != null) {
                    encodeNested(objectEncoder, field, obj, skipDefault);
                    return;
                }
                ValueEncoder valueEncoder = (ValueEncoder) valueEncoders.get(obj.getClass());
                if (valueEncoder != null) {
                    // The shared context is reset so it accepts exactly one value for this field.
                    valueContext.hasValue = false;
                    valueContext.field = field;
                    valueContext.skipDefault = skipDefault;
                    valueEncoder.encode(obj, valueContext);
                    return;
                } else if (obj instanceof ProtoEnum) {
                    encodeInt32Field(field, ((ProtoEnum) obj).getNumber(), true);
                    return;
                } else if (obj instanceof Enum) {
                    encodeInt32Field(field, ((Enum) obj).ordinal(), true);
                    return;
                } else {
                    // Anything else is encoded as a nested message by the fallback encoder.
                    encodeNested(fallbackEncoder, field, obj, skipDefault);
                    return;
                }
            }
        }
    }

    /**
     * Because the object encoder runs twice, it must write the same bytes on both runs. Nesting
     * repeats this at each level, so a message three levels deep is encoded 2^3 = 8 times.
     */
    public final void encodeNested(ObjectEncoder objectEncoder, FieldDescriptor field, Object obj, boolean skipDefault) throws IOException {
        // first pass only measures the encoded length, second pass writes the bytes
        CountingOutputStream count = new CountingOutputStream();
        count.length = 0L;
        long length;
        try {
            OutputStream previous = output;
            output = count;
            try {
                objectEncoder.encode(obj, this);
                // output is restored both on success and on failure, so an exception never leaves
                // the encoder writing into the counter.
                output = previous;
                length = count.length;
            } catch (Throwable error) {
                output = previous;
                throw error;
            }
        } catch (Throwable error) {
            try {
                count.close();
            } catch (Throwable closeError) {
                // A failure while closing is attached to the original error instead of replacing
                // it.
                error.addSuppressed(closeError);
            }
            throw error;
        }
        count.close();
        // With skipDefault, an object that encodes to no bytes is omitted; otherwise it is written
        // as its key and a zero length.
        if (skipDefault && length == 0) {
            return;
        }
        // The key uses wire type 2 and is followed by the measured length; for tag 1 the key byte
        // is 1<<3|2 = 10.
        writeVarint32((getTag(field) << 3) | 2);
        writeVarint64(length);
        objectEncoder.encode(obj, this);
    }

    /**
     * Seven bits per byte, lowest first, with the high bit set on all but the last byte: 300
     * becomes 172 then 2. The unsigned shift makes a negative value end after five bytes.
     */
    public final void writeVarint32(int value) throws IOException {
        while ((value & -128) != 0) {
            output.write((value & 127) | 128);
            value >>>= 7;
        }
        output.write(value & 127);
    }

    /**
     * Same scheme for 64 bits; a negative value takes ten bytes.
     */
    public final void writeVarint64(long value) throws IOException {
        while ((-128 & value) != 0) {
            output.write((((int) value) & 127) | 128);
            value >>>= 7;
        }
        output.write(((int) value) & 127);
    }
}
