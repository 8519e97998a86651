package reactive;

/**
 * 处理器
 *
 */
public interface Processor<T, R> extends Observer2<T>, Publisher<R> {
}
