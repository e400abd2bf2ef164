// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.standin;

import ch.nevis.admin.v4.core.api.service.property.PropertyName;
import ch.nevis.admin.v4.core.api.service.property.PropertyProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Host configuration properties held in memory; all unset at start. */
public final class InMemoryProperties implements PropertyProvider {

    private final Map<String, String> values = new ConcurrentHashMap<>();

    /** Sets the property under the key (e.g. {@code PropertyName.X.val()}); null unsets it. */
    public void set(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value.toString());
        }
    }

    @Override
    public Boolean getBoolean(String key) {
        String value = values.get(key);
        return value == null ? null : Boolean.valueOf(value);
    }

    @Override
    public boolean getBoolean(PropertyName name, boolean defaultValue) {
        Boolean value = getBoolean(name.val());
        return value == null ? defaultValue : value;
    }

    @Override
    public int getInteger(PropertyName name, int defaultValue) {
        String value = values.get(name.val());
        return value == null ? defaultValue : Integer.parseInt(value);
    }
}
