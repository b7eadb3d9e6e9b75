/*
 * Turns an object's instance fields into a flat map from dotted path names to leaf values by
 * walking nested objects with reflection. flattenFields reads each non-static, non-synthetic field
 * declared on the value's runtime class. It stores leaf values directly and recurses into any
 * other value with the path extended.
 */
package ca;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class FieldFlattener {
    /**
     * Membership is tested on the exact runtime class, so only these classes themselves match. A
     * field holding a plain Object instance is therefore kept as a leaf.
     */
    public static final Set<Class<?>> simpleTypes = Collections.unmodifiableSet(new HashSet<Class<?>>(Arrays.asList(
            Object.class,
            String.class,
            Boolean.class,
            Character.class,
            Byte.class,
            Short.class,
            Integer.class,
            Long.class,
            Float.class,
            Double.class
    )));

    /**
     * Pass null as field for the root object to get bare names, while nested values get dotted
     * keys such as address.city. Fields inherited from superclasses are not read, and a repeated
     * key replaces the earlier value.
     */
    public static void flattenFields(String field, LinkedHashMap<String, Object> flatVal, Object fieldVal) throws IllegalAccessException {
        if (fieldVal == null) {
            return;
        }

        Class<?> valueClass = fieldVal.getClass();

        Field[] fields = valueClass.getDeclaredFields();

        for (Field declaredField : fields) {
            if (declaredField.isSynthetic()) {
                continue;
            }

            if (Modifier.isStatic(declaredField.getModifiers())) {
                continue;
            }

            // Lets private fields be read; an IllegalAccessException from Field.get is passed to
            // the caller.
            declaredField.setAccessible(true);
            Object value = declaredField.get(fieldVal);
            String fieldName;

            if (field == null) {
                fieldName = declaredField.getName();
            } else {
                fieldName = new StringBuilder(field).append(".").append(declaredField.getName()).toString();
            }

            // Null, enum, array, collection, map, and listed boxed, String or Object values are
            // stored as leaves; Field.get boxes primitives, so they match the set. Any other value
            // is flattened further.
            boolean isSimpleType = value == null || value instanceof Enum;

            if (!isSimpleType) {
                isSimpleType = simpleTypes.contains(value.getClass()) || value.getClass().isArray()
                        || value instanceof Collection || value instanceof Map;
            }

            if (isSimpleType) {
                flatVal.put(fieldName, value);
            } else {
                flattenFields(fieldName, flatVal, value);
            }
        }
    }
}
