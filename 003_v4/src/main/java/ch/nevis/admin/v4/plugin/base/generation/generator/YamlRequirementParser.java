/*
 * Builds a YAML node tree from requirements whose keys are dotted paths. addRequirement and
 * addRequirements collect values per key in insertion order. getNode replays each key and value
 * through importKeyValue into one root mapping, then clears the collected requirements. The root
 * and both caches live as long as the instance, so a later getNode adds to the same tree;
 * YamlGenerator creates a fresh parser for each file.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator;

import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.core.api.node.SequenceNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Generates yaml files
 *
 */
public class YamlRequirementParser
{
    /**
     * Pending values per key, kept in insertion order so the tree is built in the order the
     * requirements arrived.
     */
    private final Map<String, List<Object>> requirements = new LinkedHashMap<>();
    
    private final MappingNode root = Node.mapping();
    
    /**
     * Items of keyed lists such as "servers[name=a]", found again by their dotted path because a
     * sequence item has no key to be looked up by.
     */
    private final Map<String, MappingNode> mapCache = new LinkedHashMap<>();
    
    /**
     * Sequences for keys ending in "[]", indexed by the whole requirement key.
     */
    private final Map<String, SequenceNode> sequenceCache = new LinkedHashMap<>();

    /**
     * Returns the yaml mapping node built from the requirements
     *
     * @return The root node
     */
    public MappingNode getNode()
    {
        for (Map.Entry<String, List<Object>> requirement : requirements.entrySet())
        {
            String key = requirement.getKey();
            
            List<Object> values = requirement.getValue();
            for (Object value : values)
            {
                importKeyValue(key, value);
            }
        }
        
        requirements.clear();
        return root;
    }

    public void addRequirements(Map<String, List<Object>> requirements)
    {
        for (Map.Entry<String, List<Object>> requirement : requirements.entrySet())
        {
            this.requirements.computeIfAbsent(requirement.getKey(), k -> new ArrayList<>()).addAll(requirement.getValue());
        }

    }

    /**
     * Adds a requirement that will be generated
     *
     * @param key
     *            requirement key
     * @param value
     *            Object value of the requirement
     */
    public void addRequirement(String key, Object value)
    {
        requirements.putIfAbsent(key, new ArrayList<>());
        requirements.get(key).add(value);
    }

    /**
     * Only String values become text nodes; any other type yields null.
     */
    private Node toNode(Object value)
    {
        if (value instanceof String)
        {
            return Node.text((String)value);
        }
        return null;
    }

    private void importKeyValue(String key, Object value)
    {
        MappingNode currentNode = this.root;
        // Example: "servers[name=a].port" with "8080" walks the parts "servers[name=a]" and
        // "port". The result is a root entry servers holding a sequence whose item is the mapping
        // {name: a, port: "8080"}.
        String[] parts = key.split("\\.");
        int lastIndex = parts.length - 1;
        for (int i = 0; i < parts.length; ++i)
        {
            String part = parts[i];
            if (i == lastIndex)
            { // last value (= value)
                // A trailing "[]" appends the value to a list, so "a.items[]" given "x" and then
                // "y" yields items: [x, y] under a. Setting the same sequence under its name again
                // on each call leaves one entry.
                if (part.endsWith("[]")) 
                {
                    String sequenceName = part.substring(0, part.indexOf("["));
                    
                    // Keyed by the whole key, e.g. "a.items[]", so equal names under other parents
                    // get their own sequence.
                    String cacheKey = key;
                    if (!sequenceCache.containsKey(cacheKey))
                    {
                        SequenceNode newSequence = Node.sequence();
                        
                        sequenceCache.put(cacheKey, newSequence);
                    }
                    SequenceNode sequence = sequenceCache.get(cacheKey);
                    
                    Node nodeValue = toNode(value);
                    sequence.add(nodeValue);
                    
                    currentNode.val(sequenceName, sequence);
                }
                else if (value instanceof String)
                {
                    String stringValue = (String)value;
                    
                    // check if value is boolean
                    if ("true".equals(stringValue) || "false".equals(stringValue)) 
                    { 
                        boolean bool = Boolean.parseBoolean(stringValue);
                        currentNode.val(part, bool);
                    }
                    else
                    {
                        currentNode.val(part, stringValue);
                    }
                }
                else if (value instanceof Integer)
                {
                    // Integers are widened to long, so both integer types reach the node as the
                    // same kind.
                    Integer intValue = (Integer) value;
                    currentNode.val(part, intValue.longValue());
                }
                else if (value instanceof Boolean)
                {
                    Boolean booleanValue = (Boolean) value;
                    currentNode.val(part, booleanValue);
                }
                else if (value instanceof Long)
                {
                    Long longValue = (Long) value;
                    currentNode.val(part, longValue);
                }
                else
                {
                    // Any other value type, null included, ends in this exception.
                    throw new RuntimeException("unexpected type");
                }
            }
            else
            { // keys
                if (part.contains("["))
                { // lists
                    int sepIndex = part.indexOf("[");
                    String firstPart = part.substring(0, sepIndex);
                    SequenceNode sequenceNode = getOrCreateSequenceNode(currentNode.asMapping(), firstPart);
                    String lastPart = part.substring(sepIndex + 1, part.indexOf("]"));
                    if (!lastPart.contains("="))
                    {
                        throw new RuntimeException("unexpected key: " + key);
                    }

                    // The bracket content is split at '=' into the item's key field and its value,
                    // which is stored as text.
                    String[] lastParts = lastPart.split("=");
                    String entryKey = lastParts[0];
                    String entryKeyValue = lastParts[1];
                    
                    // Entries are reused by their path. So "servers[name=a].port" and
                    // "servers[name=a].host" fill one mapping instead of adding a second item.
                    String entryPath = String.join(".", Arrays.copyOf(parts, i + 1));
                    // The first time a path is seen, a new item is created, seeded with its key
                    // field and added to the list. Later keys with the same prefix reuse that
                    // item.
                    if (!this.mapCache.containsKey(entryPath))
                    {
                        MappingNode newMapping = Node.mapping();
                        newMapping.val(entryKey, entryKeyValue);
                        this.mapCache.put(entryPath, newMapping);
                        sequenceNode.add(newMapping);
                    }
                    currentNode = this.mapCache.get(entryPath);
                }
                else
                { // mapping
                    // Plain parts are looked up on the current mapping itself, so no cache is
                    // needed for them.
                    currentNode = getOrCreateMappingNode(currentNode, part);

                }
            }
        }

    }
    
    private static MappingNode getOrCreateMappingNode(MappingNode parent, String key)
    {
        // An existing child is reused as a mapping, so separate keys such as "a.b" and "a.c" share
        // the node under a.
        Node child = parent.getNode(key);
        
        if (child == null)
        {
            MappingNode map = Node.mapping();
            
            parent.val(key, map);
            
            return map;
        }
        else
        {
            return child.asMapping();
        }
    }

    private static SequenceNode getOrCreateSequenceNode(MappingNode parent, String key)
    {
        // Uses the same get-or-create lookup as for mappings and returns the list that holds keyed
        // items.
        Node child = parent.getNode(key);
        
        if (child == null)
        {
            SequenceNode sequence = Node.sequence();
            
            parent.val(key, sequence);
            
            return sequence;
        }
        else
        {
            return child.asSequence();
        }
    }

}
