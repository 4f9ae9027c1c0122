/*
 * A protobuf-lite style message with name, payload, label, timestamp and a repeated item list. A
 * single default instance is created and registered when the class loads, and it backs parsing,
 * builders and schema lookup. Each setter rejects null where the type allows it and records
 * presence in bitField0. The item list stays immutable until the first addItems call, which
 * replaces it with a mutable copy.
 */
package unnamed;

import java.io.FileInputStream;
import java.util.Objects;

public final class UploadManifest extends GeneratedMessage {
    private static final UploadManifest DEFAULT_INSTANCE;
    private int bitField0;
    private long timestamp;
    private String name = "";
    private ByteString payload;
    private String label;
    private ProtobufList items;

    public static UploadManifest parseFrom(FileInputStream fileInputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolException {
        // Parses into a new message based on the default instance. The result then goes through
        // checkMessageInitialized before the cast.
        GeneratedMessage message = GeneratedMessage.parsePartialFrom(DEFAULT_INSTANCE, CodedInputStream.newInstance(fileInputStream), extensionRegistry);
        GeneratedMessage.checkMessageInitialized(message);
        return (UploadManifest) message;
    }

    static {
        UploadManifest uploadManifest = new UploadManifest();
        DEFAULT_INSTANCE = uploadManifest;
        // Registration has to happen during class loading so that generic code can find the
        // default instance by class.
        GeneratedMessage.registerDefaultInstance(UploadManifest.class, uploadManifest);
    }

    public UploadManifest() {
        payload = ByteString.EMPTY;
        label = "";
        items = EmptyList.INSTANCE;
    }

    public static UploadManifest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(int method) {
        // The switch is on method minus 1. Method 3 returns schema info built from the default
        // instance, 4 a new empty message, and 5 a builder. Every other value returns null.
        switch (method - 1) {
            case 2:
                Object[] objects = {"", "", "", "", "", "", Item.class};
                UploadManifest uploadManifest = DEFAULT_INSTANCE;
                return new SchemaInfo(uploadManifest, "", objects);
            case 3:
                return new UploadManifest();
            case 4:
                return new Builder(DEFAULT_INSTANCE);
            default:
                return null;
        }
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        Objects.requireNonNull(name);
        // Presence bits are 1 for name, 2 for payload, 4 for label and 8 for timestamp.
        this.bitField0 |= 1;
        this.name = name;
    }

    public final ByteString getPayload() {
        return payload;
    }

    public final void setPayload(ByteString payload) {
        // A null payload throws NullPointerException before either the bit or the field changes.
        Objects.requireNonNull(payload);
        this.bitField0 |= 2;
        this.payload = payload;
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        Objects.requireNonNull(label);
        this.bitField0 |= 4;
        this.label = label;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final void setTimestamp(long timestamp) {
        // A primitive needs no null check, but the presence bit is still set, even for 0.
        bitField0 |= 8;
        this.timestamp = timestamp;
    }

    public final ProtobufList getItemsList() {
        return items;
    }

    public final int getItemsCount() {
        return items.size();
    }

    public final void addItems(Item item) {
        ProtobufList protobufList = items;
        // A shared immutable list, such as the initial EmptyList, is replaced before the first
        // add. Later adds reuse the mutable copy.
        if (!((ListFlag) protobufList).mutable) {
            int size = protobufList.size();
            // The new capacity is twice the current size. For example, 3 items give capacity 6,
            // and an empty list gives capacity 0.
            items = protobufList.mutableCopyWithCapacity(size + size);
        }
        items.add(item);
    }
}
