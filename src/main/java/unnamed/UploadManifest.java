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
    private jk0 items;

    public static UploadManifest parseFrom(FileInputStream fileInputStream, xj0 extensionRegistry) throws InvalidProtocolException {
        GeneratedMessage message = GeneratedMessage.i(DEFAULT_INSTANCE, tj0.h(fileInputStream), extensionRegistry);
        GeneratedMessage.n(message);
        return (UploadManifest) message;
    }

    static {
        UploadManifest uploadManifest = new UploadManifest();
        DEFAULT_INSTANCE = uploadManifest;
        GeneratedMessage.g(UploadManifest.class, uploadManifest);
    }

    public UploadManifest() {
        payload = ByteString.f;
        label = "";
        items = EmptyList.INSTANCE;
    }

    public static UploadManifest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.d();
    }

    @Override
    public final Object l(int method) {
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
        this.bitField0 |= 1;
        this.name = name;
    }

    public final ByteString getPayload() {
        return payload;
    }

    public final void setPayload(ByteString payload) {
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
        bitField0 |= 8;
        this.timestamp = timestamp;
    }

    public final jk0 getItemsList() {
        return items;
    }

    public final int getItemsCount() {
        return items.size();
    }

    public final void addItems(Item item) {
        jk0 protobufList = items;
        if (!((ListFlag) protobufList).mutable) {
            int size = protobufList.size();
            items = protobufList.a(size + size);
        }
        items.add(item);
    }
}
