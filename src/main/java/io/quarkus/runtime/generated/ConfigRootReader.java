/*
 * root turns the class into a key prefix and passes it to group. group constructs the object and
 * fills each instance field through value, including inherited fields. value recurses into nested
 * groups and builds maps from the name snapshot through mapKeys and matches. Otherwise it converts
 * the property text with the config's converters, falling back to the item's default. Item values
 * are always read from the one SmallRyeConfig given to the constructor.
 */
package io.quarkus.runtime.generated;

import io.quarkus.runtime.annotations.ConfigGroup;
import io.quarkus.runtime.annotations.ConfigItem;
import io.quarkus.runtime.annotations.ConfigRoot;
import io.quarkus.runtime.configuration.HyphenateEnumConverter;
import io.quarkus.runtime.util.StringUtil;
import io.smallrye.config.Converters;
import io.smallrye.config.SmallRyeConfig;
import org.eclipse.microprofile.config.spi.Converter;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.OptionalInt;
import java.util.OptionalLong;
import java.util.Set;
import java.util.TreeSet;

/**
 * Fills Quarkus config-root objects from a SmallRyeConfig with Quarkus's key names: the root from
 * {@code @ConfigRoot(name)} or the class name, items from {@code @ConfigItem(name)} or the hyphenated
 * field name ({@code PARENT} items at the parent's level), groups recursively, each item's default
 * when its key is absent, and maps of named entries from the keys present.
 */
final class ConfigRootReader {

    private final SmallRyeConfig config;
    private final List<String> names = new ArrayList<>();

    ConfigRootReader(SmallRyeConfig config) {
        this.config = config;
        config.getPropertyNames().forEach(names::add);
    }

    <T> T root(Class<T> type) {
        // The class must carry @ConfigRoot, or getAnnotation returns null and this throws
        // NullPointerException. For example, HttpConfiguration hyphenates to "http-configuration",
        // the suffix pattern strips "-configuration", and the prefix becomes "quarkus.http";
        // ThreadPoolConfig becomes "quarkus.thread-pool".
        String name = type.getAnnotation(ConfigRoot.class).name();
        if (name.equals(ConfigItem.HYPHENATED_ELEMENT_NAME)) {
            name = StringUtil.hyphenate(type.getSimpleName())
                    .replaceAll("(-(runtime|run-time|build-time|bootstrap))?-config(uration)?$", "");
        }
        return group(type, "quarkus." + name);
    }

    private <T> T group(Class<T> type, String prefix) {
        try {
            // Each group or root class needs a no-argument constructor; a private one is allowed.
            var constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T instance = constructor.newInstance();
            for (Field field : fields(type)) {
                ConfigItem item = field.getAnnotation(ConfigItem.class);
                String key = join(prefix, itemName(field));
                // A field without @ConfigItem is treated as having no default. Its key is the
                // parent prefix joined with the hyphenated field name.
                Object value = value(field.getGenericType(), key,
                        item == null ? ConfigItem.NO_DEFAULT : item.defaultValue());
                // A null value is not written into a primitive field, because Field.set would
                // throw IllegalArgumentException. The field keeps 0 or false.
                if (value != null || !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(instance, value);
                }
            }
            return instance;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot fill config group " + type.getName(), e);
        }
    }

    private Object value(Type type, String key, String defaultValue) {
        Class<?> raw = rawType(type);
        // Groups are tested first, so a group-typed field is filled from the keys below it rather
        // than converted from a single value.
        if (raw.isAnnotationPresent(ConfigGroup.class)) {
            return group(raw, key);
        }
        if (Map.class.isAssignableFrom(raw)) {
            Type valueType = typeArgument(type, 1);
            Map<String, Object> map = new HashMap<>();
            // Each map entry's value is read under the entry name, quoted if it contains dots. For
            // example, key quarkus.a with a property quarkus.a.foo.url reads the entry foo from
            // quarkus.a.foo.
            for (String name : mapKeys(key, valueType)) {
                map.put(name, value(valueType, key + "." + quoted(name), ConfigItem.NO_DEFAULT));
            }
            return map;
        }
        String text = config.getConfigValue(key).getValue();
        // An empty property counts as absent, and an empty default counts as no default, so either
        // one leaves text null.
        if (text == null || text.isEmpty()) {
            text = ConfigItem.NO_DEFAULT.equals(defaultValue) || defaultValue.isEmpty() ? null : defaultValue;
        }
        if (raw == Optional.class) {
            // The inner call reads the same key again and falls back to the text already resolved.
            // For example, an Optional<Integer> with default "5" and no property becomes
            // Optional.of(5).
            return text == null ? Optional.empty() : Optional.of(value(typeArgument(type, 0), key, text));
        }
        if (raw == OptionalInt.class) {
            return text == null ? OptionalInt.empty() : OptionalInt.of(config.convert(text, Integer.class));
        }
        if (raw == OptionalLong.class) {
            return text == null ? OptionalLong.empty() : OptionalLong.of(config.convert(text, Long.class));
        }
        if (raw == OptionalDouble.class) {
            return text == null ? OptionalDouble.empty() : OptionalDouble.of(config.convert(text, Double.class));
        }
        if (text == null) {
            // With no value, a List or Set becomes an empty mutable collection, and every other
            // type becomes null.
            return raw == List.class ? new ArrayList<>() : raw == Set.class ? new HashSet<>() : null;
        }
        if (raw == List.class || raw == Set.class) {
            Converter<?> element = converter(rawType(typeArgument(type, 0)));
            // SmallRye's collection converter splits the text at commas and converts each element,
            // so "a,b" becomes a list of a and b.
            return Converters.newCollectionConverter(element, raw == List.class ? ArrayList::new : HashSet::new)
                    .convert(text);
        }
        return converter(raw).convert(text);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private Converter<?> converter(Class<?> type) {
        // Enums use Quarkus's hyphenating converter. Other types must have a converter registered
        // with the config, or requireConverter throws.
        return type.isEnum() ? new HyphenateEnumConverter(type) : config.requireConverter(type);
    }

    /** The names under {@code key} whose remaining segments are an item of {@code valueType}. */
    private Set<String> mapKeys(String key, Type valueType) {
        Set<String> keys = new TreeSet<>();
        for (String name : names) {
            if (name.startsWith(key + ".")) {
                // Everything after the map key is split into segments. The first segment is the
                // entry name, and the rest must form an item of the value type. For example,
                // quarkus.a.foo.url gives segments foo and url, and url is checked against the
                // value type.
                List<String> segments = segments(name.substring(key.length() + 1));
                if (matches(valueType, segments.subList(1, segments.size()))) {
                    keys.add(segments.get(0));
                }
            }
        }
        return keys;
    }

    /**
     * Reports whether the segments name exactly one leaf item reachable from the type, consuming
     * segments while descending through groups and maps.
     */
    private boolean matches(Type type, List<String> segments) {
        Class<?> raw = rawType(type);
        if (raw.isAnnotationPresent(ConfigGroup.class)) {
            for (Field field : fields(raw)) {
                String name = itemName(field);
                // A dotted item name covers several segments. A PARENT item has an empty head, so
                // its field is matched at the group's own level.
                List<String> head = name.isEmpty() ? Collections.emptyList() : Arrays.asList(name.split("\\."));
                if (segments.size() >= head.size() && segments.subList(0, head.size()).equals(head)
                        && matches(field.getGenericType(), segments.subList(head.size(), segments.size()))) {
                    return true;
                }
            }
            return false;
        }
        if (Map.class.isAssignableFrom(raw)) {
            // A nested map consumes one segment as its entry name and then needs a match for its
            // value type.
            return !segments.isEmpty() && matches(typeArgument(type, 1), segments.subList(1, segments.size()));
        }
        // A leaf matches only when every segment has been consumed; leftover segments mean the
        // name is deeper than this item.
        return segments.isEmpty();
    }

    /** The item's key relative to its parent: empty for a PARENT item. */
    private static String itemName(Field field) {
        ConfigItem item = field.getAnnotation(ConfigItem.class);
        String name = item == null ? ConfigItem.HYPHENATED_ELEMENT_NAME : item.name();
        switch (name) {
            case ConfigItem.PARENT:
                return "";
            case ConfigItem.HYPHENATED_ELEMENT_NAME:
                return StringUtil.hyphenate(field.getName());
            case ConfigItem.ELEMENT_NAME:
                return field.getName();
            default:
                return name;
        }
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        // Walks the superclasses up to Object, so inherited items are filled as well. Static,
        // transient and synthetic fields are not config items.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /** Splits a property name at its dots, keeping a quoted segment ("a.b") whole and unquoted. */
    private static List<String> segments(String name) {
        List<String> segments = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean quoted = false;
        for (char c : name.toCharArray()) {
            if (c == '"') {
                // A quote toggles quoting and is dropped, so dots between quotes stay in one
                // segment. For example, a."b.c".d splits into a, b.c and d.
                quoted = !quoted;
            } else if (c == '.' && !quoted) {
                segments.add(current.toString());
                current.setLength(0);
            } else {
                current.append(c);
            }
        }
        segments.add(current.toString());
        return segments;
    }

    private static String quoted(String segment) {
        // The inverse of segments for a single entry name: a name with a dot is wrapped in quotes
        // so it stays one key segment.
        return segment.contains(".") ? '"' + segment + '"' : segment;
    }

    private static String join(String prefix, String name) {
        return name.isEmpty() ? prefix : prefix + "." + name;
    }

    private static Class<?> rawType(Type type) {
        // A parameterized type is reduced to its raw class; any other type is expected to be a
        // Class already.
        return (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
    }

    private static Type typeArgument(Type type, int index) {
        // The type must be parameterized. A raw Map or List here throws ClassCastException.
        return ((ParameterizedType) type).getActualTypeArguments()[index];
    }
}
