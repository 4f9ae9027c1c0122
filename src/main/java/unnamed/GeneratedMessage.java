package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the generated messages: writes and parses them by the layout their SchemaInfo takes from
 * the class. Fields holding their default (0, empty) are not written.
 */
public abstract class GeneratedMessage implements SerializableMessage {
    private static final Map<Class<?>, GeneratedMessage> DEFAULT_INSTANCES = new ConcurrentHashMap<>();

    /** Per-message operations: 3 gives the SchemaInfo, 4 a new instance, 5 a new Builder. */
    public abstract Object dynamicMethod(int method);

    /** Registers the default instance of a message class. */
    public static void registerDefaultInstance(Class<?> type, GeneratedMessage defaultInstance) {
        DEFAULT_INSTANCES.put(type, defaultInstance);
    }

    /** A new Builder for this message's type. */
    public final Object createBuilder() {
        return dynamicMethod(5);
    }

    /** Parses a new message of defaultInstance's type from input, to its end. */
    public static GeneratedMessage parsePartialFrom(GeneratedMessage defaultInstance, CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolException {
        GeneratedMessage message = (GeneratedMessage) defaultInstance.dynamicMethod(4);
        message.mergeFrom(input);
        return message;
    }

    /**
     * Checks that a parsed message is initialized. Layouts taken from the class have no required
     * fields, so every message that parsed is.
     */
    public static void checkMessageInitialized(GeneratedMessage message) {
    }

    /** Bytes writeTo emits, measured by writing them; a null schema means the message's own. */
    public final int serializedSize(SchemaInfo schema) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BufferedCodedOutput writer = new BufferedCodedOutput(out, 256);
        write(writer, schema != null ? schema : (SchemaInfo) dynamicMethod(3));
        writer.flushBuffer();
        return out.size();
    }

    public final void writeTo(CodedOutputBase writer) throws IOException {
        write(writer, (SchemaInfo) dynamicMethod(3));
    }

    private void write(CodedOutputBase writer, SchemaInfo schema) throws IOException {
        for (int index = 0; index < schema.fields.length; index++) {
            int number = index + 1;
            Object value = get(schema.fields[index]);
            if (value instanceof Long) {
                if ((Long) value != 0L) {
                    writer.writeUInt64((Long) value, number);
                }
            } else if (value instanceof String) {
                if (!((String) value).isEmpty()) {
                    writer.writeString(number, (String) value);
                }
            } else if (value instanceof ByteString) {
                if (((ByteString) value).size() != 0) {
                    writer.writeBytes(number, (ByteString) value);
                }
            } else {
                for (Object element : (ProtobufList) value) {
                    writer.writeTag(number, 2);
                    writer.writeMessageNoTag((SerializableMessage) element);
                }
            }
        }
    }

    private void mergeFrom(CodedInputStream input) throws InvalidProtocolException {
        SchemaInfo schema = (SchemaInfo) dynamicMethod(3);
        for (int tag = input.readTag(); tag != 0; tag = input.readTag()) {
            int index = (tag >>> 3) - 1;
            // Unknown fields, and known ones with another wire type, are skipped.
            if (index >= schema.fields.length || (tag & 7) != schema.wireType(index)) {
                input.skipField(tag & 7);
                continue;
            }
            Field field = schema.fields[index];
            Class<?> type = field.getType();
            Object value;
            if (type == long.class) {
                value = input.readVarint64();
            } else if (type == String.class) {
                value = new String(input.readBytes(), StandardCharsets.UTF_8);
            } else if (type == ByteString.class) {
                value = new ByteString(input.readBytes());
            } else {
                GeneratedMessage element = parsePartialFrom(defaultInstanceOf(schema.elementClasses[index]),
                        CodedInputStream.newInstance(new ByteArrayInputStream(input.readBytes())), null);
                ProtobufList list = (ProtobufList) get(field);
                if (!((ListFlag) list).mutable) {
                    list = list.mutableCopyWithCapacity(Math.max(10, list.size() * 2));
                }
                list.add(element);
                value = list;
            }
            try {
                field.set(this, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private Object get(Field field) {
        try {
            return field.get(this);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static GeneratedMessage defaultInstanceOf(Class<?> type) {
        try {
            // Initializing the class registers its default instance.
            Class.forName(type.getName(), true, type.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return DEFAULT_INSTANCES.get(type);
    }
}
