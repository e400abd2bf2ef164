package ch.nevis.admin.v4.plugin.base.generation.generator.values;

/**
 * A closed range [from,to] of comparable values.
 *
 * @param <T> the value type
 */
public class Range<T extends Comparable> {

    final T from;
    final T to;

    public Range(T from, T to) {
        this.from = from;
        this.to = to;
    }

    /**
     * @param v the value
     * @return true if from &lt;= v &lt;= to
     */
    @SuppressWarnings("unchecked")
    public boolean contains(Comparable v) {
        return from.compareTo(v) <= 0 && to.compareTo(v) >= 0;
    }

    @Override
    public String toString() {
        return "[" + from + "," + to + "]";
    }
}
