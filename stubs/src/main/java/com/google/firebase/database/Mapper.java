// Stand-in for the Firebase Realtime Database SDK: converts Java values and plain objects to and from tree nodes.
package com.google.firebase.database;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class Mapper {

    private Mapper() {
    }

    // ================================================================ Java -> tree

    static Object toTree(Object value) {
        return toTree(value, 0);
    }

    private static Object toTree(Object value, int depth) {
        if (depth > 100) throw new DatabaseException("Maximum nesting depth exceeded (circular reference?)");
        if (value == null) return null;
        if (value instanceof String || value instanceof Boolean) return value;
        // A Character becomes a one-letter string in this stub, while the Firebase SDK's
        // serializer throws for Character values and asks for a String.
        if (value instanceof Character) return String.valueOf(value);
        if (value instanceof Number) return number((Number) value);
        if (value instanceof Enum) return ((Enum<?>) value).name();
        TreeMap<String, Object> map = new TreeMap<>(Repo.KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                // Keys of any type are turned into text here with String.valueOf. The Firebase SDK
                // throws for maps whose keys are not strings.
                String key = String.valueOf(e.getKey());
                putChild(map, key, e.getValue(), depth);
            }
        } else if (value instanceof Collection) {
            // Any Collection, a Set included, is stored here as children keyed "0", "1", and so
            // on. The Firebase SDK serializes only Lists and throws for other collections.
            int i = 0;
            for (Object o : (Collection<?>) value) putChild(map, String.valueOf(i++), o, depth);
        } else if (value.getClass().isArray()) {
            // Arrays are stored here like lists, with index keys. The Firebase SDK throws when
            // asked to serialize an array and asks for a List instead.
            int n = Array.getLength(value);
            for (int i = 0; i < n; i++) putChild(map, String.valueOf(i), Array.get(value, i), depth);
        } else {
            for (Map.Entry<String, Object> e : beanProperties(value).entrySet()) {
                putChild(map, e.getKey(), e.getValue(), depth);
            }
        }
        return Repo.freeze(map);
    }

    private static void putChild(TreeMap<String, Object> map, String key, Object value, int depth) {
        if (key.isEmpty() || key.indexOf('/') >= 0) {
            throw new DatabaseException("Invalid key in object: '" + key + "'");
        }
        Repo.validateKey(key, key);
        Object v = toTree(value, depth + 1);
        if (v != null) map.put(key, v);
    }

    private static Object number(Number n) {
        if (n instanceof Double || n instanceof Float) {
            double d = n.doubleValue();
            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) <= Long.MAX_VALUE) {
                return (long) d;
            }
            return d;
        }
        if (n instanceof java.math.BigDecimal) return number(n.doubleValue());
        return n.longValue();
    }

    /** Public getters (getX / isX) and public fields, as Firebase serializes plain objects. */
    private static Map<String, Object> beanProperties(Object bean) {
        Map<String, Object> props = new LinkedHashMap<>();
        Class<?> c = bean.getClass();
        for (Method m : c.getMethods()) {
            if (Modifier.isStatic(m.getModifiers()) || m.getParameterTypes().length != 0) continue;
            if (m.getDeclaringClass() == Object.class || m.getReturnType() == void.class) continue;
            if (m.isAnnotationPresent(Exclude.class)) continue;
            String name = m.getName();
            String prop;
            if (name.startsWith("get") && name.length() > 3) {
                prop = decapitalize(name.substring(3));
            } else if (name.startsWith("is") && name.length() > 2
                    && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
                prop = decapitalize(name.substring(2));
            } else {
                continue;
            }
            try {
                m.setAccessible(true);
                props.put(prop, m.invoke(bean));
            } catch (InvocationTargetException e) {
                throw new DatabaseException("Getter " + name + " of " + c.getName() + " threw", e.getCause());
            } catch (IllegalAccessException e) {
                throw new DatabaseException("Cannot read " + name + " of " + c.getName(), e);
            }
        }
        for (Field f : c.getFields()) {
            int mod = f.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isAnnotationPresent(Exclude.class)) continue;
            if (props.containsKey(f.getName())) continue;
            try {
                props.put(f.getName(), f.get(bean));
            } catch (IllegalAccessException e) {
                throw new DatabaseException("Cannot read field " + f.getName(), e);
            }
        }
        return props;
    }

    private static String decapitalize(String s) {
        return Character.toLowerCase(s.charAt(0)) + s.substring(1);
    }

    private static String capitalize(String s) {
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    // ================================================================ tree -> plain Java

    /** Maps become HashMaps (or ArrayLists when the keys look like array indexes). */
    static Object toPlain(Object node) {
        if (!(node instanceof Map)) return node;
        Map<?, ?> m = (Map<?, ?>) node;
        List<Object> list = asList(m);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) list.set(i, toPlain(list.get(i)));
            return list;
        }
        Map<String, Object> out = new HashMap<>();
        for (Map.Entry<?, ?> e : m.entrySet()) out.put((String) e.getKey(), toPlain(e.getValue()));
        return out;
    }

    /** Keys all non-negative integers and the highest one below twice the count: read as a list. */
    private static List<Object> asList(Map<?, ?> m) {
        int max = -1;
        for (Object k : m.keySet()) {
            Integer i = Repo.intKey((String) k);
            if (i == null || i < 0) return null;
            max = Math.max(max, i);
        }
        if (max >= 2 * m.size()) return null;
        List<Object> list = new ArrayList<>();
        for (int i = 0; i <= max; i++) list.add(m.get(String.valueOf(i)));
        return list;
    }

    // ================================================================ tree -> typed Java

    @SuppressWarnings("unchecked")
    static <T> T fromTree(Object node, Class<T> type) {
        return (T) convert(node, type);
    }

    static Object convert(Object node, Type type) {
        if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            Class<?> raw = (Class<?>) p.getRawType();
            Type[] args = p.getActualTypeArguments();
            if (Map.class.isAssignableFrom(raw)) return convertMap(node, raw, args[1]);
            if (Collection.class.isAssignableFrom(raw)) return convertCollection(node, raw, args[0]);
            return convert(node, raw);
        }
        if (type instanceof GenericArrayType) {
            return convertArray(node, ((GenericArrayType) type).getGenericComponentType());
        }
        if (!(type instanceof Class)) return toPlain(node); // type variables, wildcards
        Class<?> c = (Class<?>) type;
        if (c.isPrimitive()) return primitive(node, c);
        if (node == null) return null;
        if (c == Object.class) return toPlain(node);
        if (c == String.class) {
            if (node instanceof Map) throw mismatch(node, c);
            // Any non-map node is turned into text here, so a stored 42 reads back as "42". The
            // Firebase SDK throws when a non-string value is read as a String.
            return String.valueOf(node);
        }
        if (c == Boolean.class) return primitive(node, boolean.class);
        if (c == Integer.class) return primitive(node, int.class);
        if (c == Long.class) return primitive(node, long.class);
        if (c == Double.class) return primitive(node, double.class);
        if (c == Float.class) return primitive(node, float.class);
        if (c == Short.class) return primitive(node, short.class);
        if (c == Byte.class) return primitive(node, byte.class);
        if (c == Number.class) {
            if (node instanceof Number) return node;
            throw mismatch(node, c);
        }
        if (c.isEnum()) return enumValue(node, c);
        // Reading into an array works in this stub, while the Firebase SDK throws when asked to
        // convert to an array and asks for a List.
        if (c.isArray()) return convertArray(node, c.getComponentType());
        if (Map.class.isAssignableFrom(c)) return convertMap(node, c, Object.class);
        if (Collection.class.isAssignableFrom(c)) return convertCollection(node, c, Object.class);
        if (!(node instanceof Map)) throw mismatch(node, c);
        return toBean((Map<?, ?>) node, c);
    }

    private static DatabaseException mismatch(Object node, Class<?> c) {
        return new DatabaseException("Failed to convert value of type "
                + node.getClass().getName() + " to " + c.getName());
    }

    private static Object primitive(Object node, Class<?> c) {
        if (c == boolean.class) {
            if (node == null) return false;
            if (node instanceof Boolean) return node;
            // A string such as "true" is parsed into a boolean here. The Firebase SDK accepts only
            // Boolean values for boolean targets and throws for strings.
            if (node instanceof String) return Boolean.parseBoolean((String) node);
            throw mismatch(node, Boolean.class);
        }
        if (c == char.class) {
            // A char target here gets the first character of a string node, or '\0' for anything
            // else. The Firebase SDK does not convert values to char and throws.
            if (node instanceof String && ((String) node).length() > 0) return ((String) node).charAt(0);
            return '\0';
        }
        Number n;
        if (node == null) {
            n = 0L;
        } else if (node instanceof Number) {
            n = (Number) node;
        } else if (node instanceof String) {
            try {
                // Numeric strings such as "3.5" are parsed here. The Firebase SDK throws when a
                // String value is read into a numeric type.
                n = Double.valueOf((String) node);
            } catch (NumberFormatException e) {
                throw mismatch(node, c);
            }
        } else {
            throw mismatch(node, c);
        }
        if (c == int.class) return n.intValue();
        if (c == long.class) return n.longValue();
        if (c == double.class) return n.doubleValue();
        if (c == float.class) return n.floatValue();
        if (c == short.class) return n.shortValue();
        if (c == byte.class) return n.byteValue();
        throw mismatch(node, c);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Object node, Class<?> c) {
        try {
            return Enum.valueOf((Class) c, String.valueOf(node));
        } catch (IllegalArgumentException e) {
            throw new DatabaseException("Could not find enum value of " + c.getName() + " for " + node);
        }
    }

    private static List<Object> nodeAsList(Object node) {
        if (node == null) return null;
        if (!(node instanceof Map)) throw mismatch(node, List.class);
        Map<?, ?> m = (Map<?, ?>) node;
        List<Object> list = asList(m);
        return list != null ? list : new ArrayList<Object>(m.values());
    }

    @SuppressWarnings("unchecked")
    private static Object convertCollection(Object node, Class<?> raw, Type elem) {
        List<Object> items = nodeAsList(node);
        if (items == null) return null;
        Collection<Object> out;
        if (raw.isInterface() || Modifier.isAbstract(raw.getModifiers())) {
            // Sets and other collection types are filled here. The Firebase SDK reads only into
            // Lists and Maps and throws for other collections.
            out = Set.class.isAssignableFrom(raw) ? new HashSet<Object>() : new ArrayList<Object>();
        } else {
            out = (Collection<Object>) instantiate(raw);
        }
        for (Object o : items) out.add(convert(o, elem));
        return out;
    }

    private static Object convertArray(Object node, Type component) {
        List<Object> items = nodeAsList(node);
        if (items == null) return null;
        Class<?> cc = component instanceof Class ? (Class<?>) component
                : component instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) component).getRawType()
                : Object.class;
        Object arr = Array.newInstance(cc, items.size());
        for (int i = 0; i < items.size(); i++) Array.set(arr, i, convert(items.get(i), component));
        return arr;
    }

    @SuppressWarnings("unchecked")
    private static Object convertMap(Object node, Class<?> raw, Type valueType) {
        if (node == null) return null;
        if (!(node instanceof Map)) throw mismatch(node, raw);
        Map<String, Object> out;
        if (raw.isInterface() || Modifier.isAbstract(raw.getModifiers())) {
            out = new HashMap<>();
        } else {
            out = (Map<String, Object>) instantiate(raw);
        }
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
            out.put((String) e.getKey(), convert(e.getValue(), valueType));
        }
        return out;
    }

    private static Object instantiate(Class<?> c) {
        try {
            Constructor<?> ctor = c.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new DatabaseException("Class " + c.getName()
                    + " does not define a no-argument constructor (inner classes must be static)");
        } catch (InvocationTargetException e) {
            throw new DatabaseException("Constructor of " + c.getName() + " threw", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Cannot instantiate " + c.getName(), e);
        }
    }

    /** Fills a new instance by setters (setX) first, then by fields of the same name. Unknown keys are skipped. */
    private static Object toBean(Map<?, ?> node, Class<?> c) {
        Object bean = instantiate(c);
        for (Map.Entry<?, ?> e : node.entrySet()) {
            String key = (String) e.getKey();
            Method setter = findSetter(c, "set" + capitalize(key));
            try {
                if (setter != null) {
                    setter.setAccessible(true);
                    setter.invoke(bean, convert(e.getValue(), setter.getGenericParameterTypes()[0]));
                    continue;
                }
                Field f = findField(c, key);
                if (f != null) {
                    f.setAccessible(true);
                    f.set(bean, convert(e.getValue(), f.getGenericType()));
                }
            } catch (InvocationTargetException ex) {
                throw new DatabaseException("Setter for " + key + " of " + c.getName() + " threw", ex.getCause());
            } catch (IllegalAccessException ex) {
                throw new DatabaseException("Cannot set " + key + " of " + c.getName(), ex);
            }
        }
        return bean;
    }

    private static Method findSetter(Class<?> c, String name) {
        for (Method m : c.getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == 1
                    && !Modifier.isStatic(m.getModifiers())) {
                return m;
            }
        }
        return null;
    }

    private static Field findField(Class<?> c, String name) {
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(name);
                int mod = f.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isFinal(mod)) return f;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return null;
    }
}
