/*
 * Implements ProtobufAnnotation as a plain value holding a field tag and an integer encoding.
 * ProtobufEncoder reads these from a field descriptor's properties to build the field key and to
 * choose the integer format.
 */
package proto.encoder;

import com.google.firebase.encoders.proto.Protobuf$IntEncoding;

public final class ProtobufConfig implements ProtobufAnnotation {
    public final int tag;
    public final Protobuf$IntEncoding intEncoding;

    public ProtobufConfig(int tag, Protobuf$IntEncoding intEncoding) {
        this.tag = tag;
        this.intEncoding = intEncoding;
    }

    @Override
    public final Class annotationType() {
        // Reports the annotation interface as its type, as an annotation instance would.
        return ProtobufAnnotation.class;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Two configs are equal when both the tag and the encoding match.
        if (obj instanceof ProtobufAnnotation) {
            ProtobufConfig protobufConfig = (ProtobufConfig) ((ProtobufAnnotation) obj);
            if (tag != protobufConfig.tag || !intEncoding.equals(protobufConfig.intEncoding)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return (tag ^ 14552422) + (intEncoding.hashCode() ^ 2041407134);
    }

    @Override
    public final String toString() {
        return "@com.google.firebase.encoders.proto.Protobuf(tag=" + tag + "intEncoding=" + intEncoding + ")";
    }
}
