/*
 * Returns its stored value through ValueSupplier.get. The kind given at construction selects the
 * type the value is cast to.
 */
package unnamed;

public final class TypedValueHolder implements ValueSupplier {
    public final byte kind;

    public final Object value;

    public TypedValueHolder(Object value, byte kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object get() {
        // Kind 0 uses ConfigHolder, 1 uses ResultHolder, 2 uses CacheEntry, and any other kind
        // uses ValueHolder.
        switch (kind) {
            case 1:
                return ((ResultHolder) value);
            case 2:
                return ((CacheEntry) value);
            case 0:
                return ((ConfigHolder) value);
            default:
                return ((ValueHolder) value);
        }
    }
}
