/*
 * A minimal protobuf decoder for the serialized HmacKey: readFields turns one message into a map
 * from field number to value, and parseFrom applies it to the outer message, then to the nested
 * params bytes, then wraps the key bytes. Truncated or mistyped input surfaces as
 * InvalidProtobufException.
 */
package app.core;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * The HmacKey protobuf message: version (field 1), params (field 2, holding the hash type as field
 * 1 and the tag size as field 2) and the key bytes (field 3). Missing fields read as 0 or empty,
 * and unknown fields are skipped.
 */
public final class HmacKeyProto {
    private final int version;
    private final Params params;
    private final ByteString keyValue;

    private HmacKeyProto(int version, Params params, ByteString keyValue) {
        this.version = version;
        this.params = params;
        this.keyValue = keyValue;
    }

    public static HmacKeyProto parseFrom(ByteString value, ExtensionRegistry registry) throws InvalidProtobufException {
        try {
            Map<Integer, Object> key = readFields(ByteBuffer.wrap(value.toByteArray()));
            // A missing field 2 decodes an empty array, giving an empty map, so hash and tag size
            // read as 0.
            Map<Integer, Object> params = readFields(ByteBuffer.wrap((byte[]) key.getOrDefault(2, new byte[0])));
            // intValue keeps the low 32 bits of each varint.
            return new HmacKeyProto(
                    ((Long) key.getOrDefault(1, 0L)).intValue(),
                    new Params(((Long) params.getOrDefault(1, 0L)).intValue(), ((Long) params.getOrDefault(2, 0L)).intValue()),
                    new LeafByteString((byte[]) key.getOrDefault(3, new byte[0])));
        } catch (BufferUnderflowException | ClassCastException | NegativeArraySizeException e) {
            // Examples: a length longer than the bytes left underflows; a length whose low 32 bits
            // are negative fails the array allocation; field 3 sent as a varint fails the cast.
            throw new InvalidProtobufException("Malformed HmacKey message");
        }
    }

    // Varint fields are read as Long and length-delimited ones as byte[]; a later value wins.
    private static Map<Integer, Object> readFields(ByteBuffer input) throws InvalidProtobufException {
        Map<Integer, Object> fields = new HashMap<>();
        while (input.hasRemaining()) {
            // The tag is the field number shifted left by 3 plus the wire type; 0x1A is field 3,
            // wire type 2.
            long tag = readVarint(input);
            int wireType = (int) (tag & 7);
            if (wireType == 0) {
                fields.put((int) (tag >>> 3), readVarint(input));
            } else if (wireType == 2) {
                byte[] bytes = new byte[(int) readVarint(input)];
                input.get(bytes);
                fields.put((int) (tag >>> 3), bytes);
            } else {
                // Fixed-width and group wire types are rejected rather than skipped.
                throw new InvalidProtobufException("Unexpected wire type " + wireType);
            }
        }
        return fields;
    }

    /**
     * Takes 7 bits per byte, lowest group first, until a byte with its top bit clear (non-negative
     * as a signed byte): 0xAC 0x02 gives 0x2C + (2 << 7) = 300; running out of bytes throws
     * BufferUnderflowException.
     */
    private static long readVarint(ByteBuffer input) {
        long result = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = input.get();
            result |= (long) (b & 0x7f) << shift;
            if (b >= 0) {
                return result;
            }
        }
    }

    public int getVersion() {
        return version;
    }

    public Params getParams() {
        return params;
    }

    public ByteString getKeyValue() {
        return keyValue;
    }

    /** The HmacParams message. getHash() is the proto HashType number (1 SHA1, 2 SHA384, 3 SHA256, 4 SHA512, 5 SHA224). */
    public static final class Params {
        private final int hash;
        private final int tagSize;

        Params(int hash, int tagSize) {
            this.hash = hash;
            this.tagSize = tagSize;
        }

        public int getHash() {
            return hash;
        }

        public int getTagSize() {
            return tagSize;
        }
    }
}
