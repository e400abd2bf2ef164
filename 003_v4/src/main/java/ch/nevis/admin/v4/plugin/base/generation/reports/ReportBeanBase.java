/*
 * Copies a bean's non-static fields to and from a MappingNode by reflection, so report beans can
 * be written as dynamic data and rebuilt from it. storeTo writes String fields as text values and
 * Collection fields as sequences of their String elements, skipping null fields. loadFrom reads
 * each node key back into the field of the same name. Field lookup walks the class hierarchy, so
 * fields declared in superclasses such as StoreBean are included.
 */
package ch.nevis.admin.v4.plugin.base.generation.reports;

import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.core.api.node.SequenceNode;
import ch.nevis.admin.v4.plugin.base.generation.util.PluginRuntimeException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public abstract class ReportBeanBase {
    protected static void storeTo(Object bean, MappingNode node) {
        // Fields come from a HashMap, so keys are written in no fixed order; fields that are
        // neither String nor Collection are not written.
        for (Field field : getNonStaticFields(bean.getClass()).values()) {
            field.setAccessible(true);
            Object value = getValue(bean, field);

            if (value == null) {
                continue;
            }

            String fieldName = field.getName();

            if (value instanceof String) {
                node.val(fieldName, value.toString());
            } else if (value instanceof Collection) {
                SequenceNode sequence = node.childSequence(fieldName);
                storeTo((Iterable<?>) value, sequence);
            }
        }
    }

    private static void storeTo(Iterable<?> value, SequenceNode sequence) {
        for (Object childValue : value) {
            // Elements that are not Strings are dropped, so a collection of numbers gives an empty
            // sequence.
            if (childValue instanceof String) {
                sequence.add(Node.text(childValue.toString()));
            }
        }
    }

    private static Object getValue(Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new PluginRuntimeException("unable to get value for field", e);
        }
    }


    protected static void loadFrom(Object bean, MappingNode node) {
        Objects.requireNonNull(bean);
        Objects.requireNonNull(node);

        Class<?> beanClass = bean.getClass();
        Map<String, Field> fields = getNonStaticFields(beanClass);

        for (String key : node.keys()) {
            try {
                Field field = fields.get(key);
                // A node key with no field of that name fails here with NullPointerException; only
                // IllegalAccessException is wrapped below.
                Objects.requireNonNull(field);
                field.setAccessible(true);

                Class<?> type = field.getType();
                if (type == String.class) {
                    String text = node.getText(key);
                    field.set(bean, text);
                } else if (Collection.class.isAssignableFrom(type)) {
                    SequenceNode sequence = node.childSequence(key);
                    List<String> texts = asList(sequence);
                    // The field always receives an ArrayList, so a Collection field must accept a
                    // List; a Set-typed field would make set throw IllegalArgumentException.
                    field.set(bean, texts);
                }
            } catch (IllegalAccessException e) {
                throw new PluginRuntimeException("unable to load report from dynamic data", e);
            }
        }
    }
    private static List<String> asList(SequenceNode sequence) {
        List<String> texts = new ArrayList<>();
        for (Node childNode : sequence) {
            texts.add(childNode.asText());
        }
        return texts;
    }

    static Map<String, Field> getNonStaticFields(Class<?> type) {
        Map<String, Field> fields = new HashMap<>();
        Class<?> clazz = type;
        // Subclasses are visited first, so when a superclass declares a field of the same name,
        // put replaces the subclass entry and the superclass field is used.
        while (clazz != null) {
            for (Field field : clazz.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    fields.put(field.getName(), field);
                }
            }
            clazz = clazz.getSuperclass();
        }
        return fields;
    }
}
