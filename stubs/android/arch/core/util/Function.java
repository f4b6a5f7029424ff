// Stand-in for android.arch.core.util.Function (android.arch.core:common 1.1.1, not served by any registry).
package android.arch.core.util;

public interface Function<I, O> {
    O apply(I input);
}
