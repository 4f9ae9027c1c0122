package unnamed;

import java.util.List;

/** The list type of repeated message fields. */
public interface ProtobufList extends List<Object> {
    /** A mutable copy of this list with room for capacity elements. */
    ProtobufList mutableCopyWithCapacity(int capacity);
}
