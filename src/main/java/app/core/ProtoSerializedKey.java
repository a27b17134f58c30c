/*
 * A plain holder whose public final fields are set once by the constructor and are not checked
 * here.
 */
package app.core;

/**
 * A key stored as a protobuf message: its type URL, the message bytes, the output prefix type
 * (1 TINK, 2 LEGACY, 3 RAW, 4 CRUNCHY) and the key id, null for RAW keys.
 */
public final class ProtoSerializedKey implements SerializedKey {
    public final String typeUrl;
    public final ByteString value;
    public final int outputPrefixType;
    /**
     * An Integer rather than an int, which is what lets RAW keys carry null.
     */
    public final Integer idRequirement;

    public ProtoSerializedKey(String typeUrl, ByteString value, int outputPrefixType, Integer idRequirement) {
        this.typeUrl = typeUrl;
        this.value = value;
        this.outputPrefixType = outputPrefixType;
        this.idRequirement = idRequirement;
    }
}
