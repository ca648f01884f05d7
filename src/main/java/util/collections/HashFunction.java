package util.collections;

/**
 * Вычисление хэша объекта в контексте состояния хеш-таблицы
 */
public abstract class HashFunction<T> {
    
    /**
     * Hash of value as seen by the owning table's current state.
     */
    public abstract int calcHash(T value);
    
}
