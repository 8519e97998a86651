package reactive;

/**
 * An observer of the T a Publisher gives out.
 */
public interface Observer2<T> {
}
