package unnamed;

import java.util.List;

/** The list type of repeated message fields. */
public interface jk0 extends List<Object> {
    /** A mutable copy of this list with room for capacity elements. */
    jk0 a(int capacity);
}
