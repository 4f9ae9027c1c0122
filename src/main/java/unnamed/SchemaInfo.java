package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * A message's field layout. The info string and the strings among objects are hidden (blank) in
 * the callers, so the layout comes from the message class: its instance fields in declared order,
 * the int has-bits word aside, are fields 1, 2, 3...; the Class entries among objects name, in order,
 * the element classes of its list fields.
 */
public final class SchemaInfo {
    /** fields[n - 1] holds field number n. */
    final Field[] fields;
    /** Element class of each list field, by the same index. */
    final Class<?>[] elementClasses;

    public SchemaInfo(GeneratedMessage defaultInstance, String info, Object[] objects) {
        List<Field> declared = new ArrayList<>();
        // getDeclaredFields gives declaration order on the runtimes the app runs on.
        for (Field field : defaultInstance.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && field.getType() != int.class) {
                field.setAccessible(true);
                declared.add(field);
            }
        }
        fields = declared.toArray(new Field[0]);
        elementClasses = new Class<?>[fields.length];
        int next = 0;
        for (int index = 0; index < fields.length; index++) {
            if (fields[index].getType() == ProtobufList.class) {
                while (!(objects[next] instanceof Class)) {
                    next++;
                }
                elementClasses[index] = (Class<?>) objects[next++];
            }
        }
    }

    /** Wire type of fields[index]: 0 (varint) for a long, 2 (length-delimited) for the rest. */
    int wireType(int index) {
        return fields[index].getType() == long.class ? 0 : 2;
    }
}
