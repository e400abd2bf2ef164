/*
 * Indexes generation requirements in two insertion-ordered maps. One is keyed by exact signature,
 * where a list with more than one entry is a collision. The other is keyed by every prefix of a
 * signature, for prefix queries. add and removeAll keep both maps in step, and requirements
 * without a signature are neither cached nor removed. Emptied lists stay in the maps, and lookups
 * treat them like absent keys.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator;

import ch.nevis.admin.v4.plugin.base.generation.generator.values.PatchKeyValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class GenerationRequirementCache {

    private final Map<Signature, List<GenerationRequirement>> bySignature = new LinkedHashMap<>();
    /**
     * Each requirement appears here once per prefix form it produces, so a single requirement can
     * sit in many lists.
     */
    private final Map<Signature, List<GenerationRequirement>> byPrefix = new LinkedHashMap<>();

    public void add(GenerationRequirement gr) {
        Signature signature = gr.getSignature();
        if (signature == null) {
            return;
        }
        // Adding the same requirement twice stores it twice in every list it belongs to.
        bySignature.computeIfAbsent(signature, k -> new ArrayList<>()).add(gr);
        Signature currentKeyValue = Signature.empty();
        for (int i = 0; i < signature.length(); i++) {
            // At each depth the requirement is filed under the prefix built from the earlier
            // pairs, extended first by the key alone and then by the key with its value. For pairs
            // a=1 and b=2 that gives four keys: a, a=1, a=1 then b, and a=1 then b=2.
            Signature currentKey = currentKeyValue.at(signature.key(i));
            byPrefix.computeIfAbsent(currentKey, k -> new ArrayList<>()).add(gr);
            currentKeyValue = currentKeyValue.at(signature.key(i), signature.value(i));
            byPrefix.computeIfAbsent(currentKeyValue, k -> new ArrayList<>()).add(gr);
        }
    }

    public void addAll(Collection<GenerationRequirement> collection) {
        for (GenerationRequirement gr : collection) {
            add(gr);
        }
    }

    public void removeAll(Collection<GenerationRequirement> collection) {
        for (GenerationRequirement gr : collection) {
            Signature signature = gr.getSignature();
            // Requirements without a signature were never cached.
            if (signature == null) {
                continue;
            }
            List<GenerationRequirement> list = bySignature.get(signature);
            if (list != null) {
                // List.remove drops only the first equal occurrence, so a requirement added twice
                // needs two removals.
                list.remove(gr);
            }
            Signature currentKeyValue = Signature.empty();
            for (int i = 0; i < signature.length(); i++) {
                String key = signature.key(i);
                Signature currentKey = currentKeyValue.at(key);
                list = byPrefix.get(currentKey);
                if (list != null) {
                    list.remove(gr);
                }
                currentKeyValue = currentKeyValue.at(key, signature.value(i));
                list = byPrefix.get(currentKeyValue);
                if (list != null) {
                    list.remove(gr);
                }
            }
        }
    }

    public List<GenerationRequirement> getAll() {
        List<GenerationRequirement> result = new ArrayList<>();
        // The result is a new list, so changing it does not affect the cache.
        for (List<GenerationRequirement> sub : bySignature.values()) {
            result.addAll(sub);
        }
        return result;
    }

    /**
     * Each group is copied, so callers can change a group without touching the cache.
     */
    List<List<GenerationRequirement>> getCollisionsGroups() {
        List<List<GenerationRequirement>> result = new ArrayList<>();
        for (List<GenerationRequirement> requirements : bySignature.values()) {
            if (requirements.size() > 1) {
                result.add(new ArrayList<>(requirements));
            }
        }
        return result;
    }

    List<GenerationRequirement> getUnresolvedPatchValues() {
        List<GenerationRequirement> result = new ArrayList<>();
        for (List<GenerationRequirement> requirements : bySignature.values()) {
            // A signature qualifies only when every one of its requirements holds a PatchKeyValue.
            // Emptied lists pass allMatch but add nothing.
            if (requirements.stream().allMatch(r -> r.getValue() instanceof PatchKeyValue)) {
                result.addAll(requirements);
            }
        }
        return result;
    }

    public List<GenerationRequirement> find(Signature signature) {
        if (!bySignature.containsKey(signature)) {
            return Collections.emptyList();
        }
        // Returns the cache's own list, so changes to it, or later add and removeAll calls, are
        // visible to the caller.
        return bySignature.get(signature);
    }

    public GenerationRequirement getFirst(Signature signature) {
        List<GenerationRequirement> requirements = find(signature);
        if (!requirements.isEmpty()) {
            return requirements.get(0);
        }
        return null;
    }

    /**
     * Streams over the live list, so adding or removing requirements while the stream is consumed
     * can raise ConcurrentModificationException.
     */
    public Stream<GenerationRequirement> startsWith(Signature signature) {
        if (!byPrefix.containsKey(signature)) {
            return Stream.empty();
        }
        return byPrefix.get(signature).stream();
    }

}
