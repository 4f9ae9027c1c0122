/*
 * Declares no instance fields of its own; dynamicMethod answers by number: 3 a SchemaInfo over the
 * default instance, 4 a new Item, 5 a Builder over the default instance, anything else null.
 */
package unnamed;

/** An UploadManifest item: a message with no fields of its own. */
public final class Item extends GeneratedMessage {
    private static final Item DEFAULT_INSTANCE = new Item();

    static {
        GeneratedMessage.registerDefaultInstance(Item.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method) {
        switch (method) {
            case 3:
                // With no instance fields, SchemaInfo finds no fields and no list classes, so the
                // empty objects array is never indexed.
                return new SchemaInfo(DEFAULT_INSTANCE, "", new Object[0]);
            case 4:
                return new Item();
            case 5:
                return new Builder(DEFAULT_INSTANCE);
            default:
                return null;
        }
    }
}
