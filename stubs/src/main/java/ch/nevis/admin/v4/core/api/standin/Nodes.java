// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.standin;

import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.core.api.node.NodeConverter;
import ch.nevis.admin.v4.core.api.node.NodeFactory;
import ch.nevis.admin.v4.core.api.node.NodeType;
import ch.nevis.admin.v4.core.api.node.SequenceNode;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.nodes.Tag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

/** The node tree (typed scalars, ordered mappings, sequences) and its YAML form through SnakeYAML. */
public final class Nodes implements NodeFactory, NodeConverter {

    /** The NodeFactory and NodeConverter service. */
    public static final Nodes SERVICE = new Nodes();

    private Nodes() {
    }

    /**
     * The node of a Java value: null stays null, a Node is returned as is, String/Boolean/integral
     * numbers/other numbers give STRING/BOOLEAN/LONG/DOUBLE scalars, a Map a mapping, a Collection a
     * sequence, anything else its string form.
     */
    public static Node of(Object value) {
        if (value == null || value instanceof Node) {
            return (Node) value;
        }
        if (value instanceof Map<?, ?> map) {
            MapNode node = new MapNode();
            map.forEach((k, v) -> node.values.put(String.valueOf(k), of(v)));
            return node;
        }
        if (value instanceof Collection<?> list) {
            SeqNode node = new SeqNode();
            list.forEach(v -> node.values.add(of(v)));
            return node;
        }
        if (value instanceof Boolean) {
            return new Scalar(NodeType.BOOLEAN, value);
        }
        if (value instanceof Byte || value instanceof Short || value instanceof Integer || value instanceof Long
                || value instanceof java.math.BigInteger) {
            return new Scalar(NodeType.LONG, ((Number) value).longValue());
        }
        if (value instanceof Number number) {
            return new Scalar(NodeType.DOUBLE, number.doubleValue());
        }
        return new Scalar(NodeType.STRING, value instanceof Enum<?> e ? e.name() : value.toString());
    }

    /** The plain Java form of a node: LinkedHashMap, ArrayList, String, Boolean, Long, Double or null. */
    private static Object plain(Node node) {
        return node == null ? null : ((Base) node).plain();
    }

    @Override
    public MappingNode mapping() {
        return new MapNode();
    }

    @Override
    public SequenceNode sequence() {
        return new SeqNode();
    }

    @Override
    public Optional<Node> getNode(String yaml) {
        try {
            // timestamps stay text
            SafeConstructor constructor = new SafeConstructor(new LoaderOptions()) {
                {
                    yamlConstructors.put(Tag.TIMESTAMP, new ConstructYamlStr());
                }
            };
            return Optional.ofNullable(of(new Yaml(constructor).load(yaml)));
        } catch (YAMLException e) {
            throw new IllegalStateException("invalid YAML: " + e.getMessage(), e);
        }
    }

    @Override
    public String getString(Node node) {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setWidth(Integer.MAX_VALUE);
        return new Yaml(options).dump(plain(node));
    }

    @Override
    public String getString(Node node, boolean flag) {
        return getString(node);
    }

    private abstract static class Base implements Node {
        abstract Object plain();

        private IllegalStateException wrongType(NodeType expected) {
            return new IllegalStateException("expected a node of type " + expected + " but got " + getType());
        }

        @Override
        public String asText() {
            return asScalar();
        }

        @Override
        public String asScalar() {
            if (!isScalar()) {
                throw wrongType(NodeType.STRING);
            }
            return String.valueOf(plain());
        }

        @Override
        public Boolean asBoolean() {
            if (!isBoolean()) {
                throw wrongType(NodeType.BOOLEAN);
            }
            return (Boolean) plain();
        }

        @Override
        public Long asLong() {
            if (!isLong()) {
                throw wrongType(NodeType.LONG);
            }
            return (Long) plain();
        }

        @Override
        public Double asDouble() {
            if (!isDouble()) {
                throw wrongType(NodeType.DOUBLE);
            }
            return (Double) plain();
        }

        @Override
        public MappingNode asMapping() {
            if (!isMapping()) {
                throw wrongType(NodeType.MAP);
            }
            return (MappingNode) this;
        }

        @Override
        public SequenceNode asSequence() {
            if (!isSequence()) {
                throw wrongType(NodeType.SEQUENCE);
            }
            return (SequenceNode) this;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Base other && Objects.equals(plain(), other.plain());
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(plain());
        }

        @Override
        public String toString() {
            return String.valueOf(plain());
        }
    }

    private static final class Scalar extends Base {
        private final NodeType type;
        private final Object value;

        Scalar(NodeType type, Object value) {
            this.type = type;
            this.value = value;
        }

        @Override
        public NodeType getType() {
            return type;
        }

        @Override
        Object plain() {
            return value;
        }
    }

    private static final class MapNode extends Base implements MappingNode {
        private final Map<String, Node> values = new LinkedHashMap<>();

        @Override
        public NodeType getType() {
            return NodeType.MAP;
        }

        @Override
        Object plain() {
            Map<String, Object> map = new LinkedHashMap<>();
            values.forEach((k, v) -> map.put(k, Nodes.plain(v)));
            return map;
        }

        private MappingNode put(String key, Object value) {
            values.put(key, of(value));
            return this;
        }

        @Override
        public MappingNode val(String key, String value) {
            return put(key, value);
        }

        @Override
        public MappingNode val(String key, Node value) {
            return put(key, value);
        }

        @Override
        public MappingNode val(String key, Boolean value) {
            return put(key, value);
        }

        @Override
        public MappingNode val(String key, Long value) {
            return put(key, value);
        }

        @Override
        public MappingNode val(String key, Double value) {
            return put(key, value);
        }

        @Override
        public Node getNode(String key) {
            return values.get(key);
        }

        @Override
        public String getText(String key) {
            Node node = values.get(key);
            return node == null ? null : node.asText();
        }

        @Override
        public Set<String> keys() {
            return new LinkedHashSet<>(values.keySet());
        }

        @Override
        public List<Map.Entry<String, Node>> entries() {
            return new ArrayList<>(values.entrySet());
        }

        @Override
        public int size() {
            return values.size();
        }

        @Override
        public boolean contains(String key) {
            return values.containsKey(key);
        }

        @Override
        public MappingNode childMapping(String key) {
            return values.computeIfAbsent(key, k -> new MapNode()).asMapping();
        }

        @Override
        public SequenceNode childSequence(String key) {
            return values.computeIfAbsent(key, k -> new SeqNode()).asSequence();
        }
    }

    private static final class SeqNode extends Base implements SequenceNode {
        private final List<Node> values = new ArrayList<>();

        @Override
        public NodeType getType() {
            return NodeType.SEQUENCE;
        }

        @Override
        Object plain() {
            List<Object> list = new ArrayList<>();
            values.forEach(v -> list.add(Nodes.plain(v)));
            return list;
        }

        @Override
        public SequenceNode add(Node node) {
            values.add(node);
            return this;
        }

        @Override
        public SequenceNode val(Object value) {
            if (value instanceof Collection<?> list) {
                list.forEach(v -> values.add(of(v)));
            } else {
                values.add(of(value));
            }
            return this;
        }

        @Override
        public Node get(int index) {
            return values.get(index);
        }

        @Override
        public void set(int index, Node node) {
            values.set(index, node);
        }

        @Override
        public int size() {
            return values.size();
        }

        @Override
        public boolean isEmpty() {
            return values.isEmpty();
        }

        @Override
        public Iterator<Node> iterator() {
            return values.iterator();
        }
    }
}
