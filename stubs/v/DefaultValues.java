// Stands in for the library's holder of default values; the carousel decoration reads DEFAULT and
// drops it.
package v;

public final class DefaultValues {

    public static final int DEFAULT = 0;

    private DefaultValues() {
    }
}
