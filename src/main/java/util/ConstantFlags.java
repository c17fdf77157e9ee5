/*
 * Stateless singleton whose two methods return fixed values: true and false.
 */
package util;

public final class ConstantFlags {

    public static final ConstantFlags instance = new ConstantFlags();

    public final boolean alwaysTrue() {
        return true;
    }

    public final boolean alwaysFalse() {
        return false;
    }

    private ConstantFlags() {
    }
}
