/*
 * Declares a source that delivers values of type T to subscribers.
 */
package reactive;

/**
 * 发布-订阅模式交互的一个重要参与者：它的作用是提供一个可以订阅数据的流
 */
public interface Publisher<T> {
    /**
     * Accepts observers of T or any supertype of T.
     */
    void subscribe(Observer2<? super T> subscriber);
}
