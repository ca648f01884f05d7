package util.concurrent;

import java.util.Collection;
import java.util.LinkedList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Набор полезных методов для колекций BlockingQueue
 */
public class BlockingQueueUtility {

    /**
     * One fair lock for all queues and callers. It makes peek and take one step only against other
     * calls of this class.
     */
    private final static ReentrantLock lock = new ReentrantLock(true);

    private final static EqualsPredicate STANDART_EQUALS_PREDICATE = new EqualsPredicate() {
        @Override
        public boolean isEqual(Object value1, Object value2) {
            return value1.equals(value2);
        }
    };
    /**
     * Matches any head element, so the first element to arrive is taken.
     */
    public final static EqualsPredicate TRUE_EQUALS_PREDICATE = new EqualsPredicate() {
        @Override
        public boolean isEqual(Object value1, Object value2) {
            return true;
        }
    };

    /**
     * Ожидание/проверка появления в начале очереди искомого объекта и удаление
     * его из очереди после подтверждения появления
     *
     * @param expected - ожидаемый объект в начале очереди
     * @param queue - очередь
     * @return объект удаленный из очереди
     * @throws InterruptedException
     */
    public static <T> T peekAndRemove(T expected, BlockingQueue<T> queue) throws InterruptedException {
       return (T) peekAndRemove(expected, queue, STANDART_EQUALS_PREDICATE);
    }
    /**
     * Ожидание/проверка появления в начале очереди всех объектов из списка и удаление
     * их из очереди после подтверждения появления
     *
     * @param expecteds - список ожидаемых объектов
     * @param queue - очередь
     * @return список, содержащий полученные элементы
     * @throws InterruptedException
     */
    public static <T> Collection<T> peekAndRemove(Collection<T> expecteds, BlockingQueue<T> queue) throws InterruptedException {
       return peekAndRemove(expecteds, queue, STANDART_EQUALS_PREDICATE);
   }

   /**
     * Ожидание/проверка появления в начале очереди искомого объекта и удаление
     * его из очереди после подтверждения появления
     *
     * @param expected - ожидаемый объект в начале очереди
     * @param queue - очередь
     * @param equalsPredicate - предикат проверки равенства объекта в начале очериди с искомым
     * @return объект удаленный из очереди
     * @throws InterruptedException
     */
    public static <T> T peekAndRemove(T expected, BlockingQueue<T> queue, EqualsPredicate<T> equalsPredicate) throws InterruptedException {
        // Polls every millisecond until the head matches. A head that never matches keeps the
        // caller waiting until it is interrupted.
        while (true) {
            lock.lock();
            try {
                T elem = queue.peek();
                if (elem != null && equalsPredicate.isEqual(elem, expected)) {
                    return queue.take();
                }
            } finally {
                lock.unlock();
            }
            // Sleeps outside the lock so other callers can check the queue meanwhile.
            Thread.sleep(1);
        }
    }

    /**
     * Ожидание/проверка появления в начале очереди всех объектов из списка и удаление
     * их из очереди после подтверждения появления
     *
     * @param expecteds - список ожидаемых объектов
     * @param queue - очередь
     * @param equalsPredicate - предикат проверки равенства объекта в начале очереди с ожидаемыми
     * @return список, содержащий полученные элементы
     * @throws InterruptedException
     */
    public static <T> Collection<T> peekAndRemove(Collection<T> expecteds, BlockingQueue<T> queue, EqualsPredicate<T> equalsPredicate) throws InterruptedException {
        // Works on a copy so the caller's collection is untouched. Each duplicate expected item
        // needs its own matching element.
        LinkedList<T> expectedsCopy = new LinkedList<>(expecteds);
        LinkedList<T> found = new LinkedList<>();
        // Returns at once for empty input. found lists elements in arrival order, not in the order
        // of expecteds.
        while (!expectedsCopy.isEmpty()) {
            lock.lock();
            try {
                final T elem = queue.peek();
                // contains and remove call argument.equals(listItem), so this wrapper applies the
                // predicate with the expected item first and the head second.
                Object elemWrap = new Object() {
                    @Override
                    public boolean equals(Object obj) {
                        if(obj == null) {
                            return elem == null;
                        } else {
                            return equalsPredicate.isEqual((T) obj, elem);
                        }
                    }
                };
                if (elem != null && expectedsCopy.contains(elemWrap)) {
                    // Removes only the first matching expected item.
                    expectedsCopy.remove(elemWrap);
                    found.add(elem);
                    // found keeps the peeked element; the result of take is not used.
                    queue.take();
                }
            } finally {
                lock.unlock();
            }
            Thread.sleep(1);
        }
        return found;
    }

    /**
     *
     * Предикат проверки соответствия двух объектов (value1 и value2). Переопределением
     * метода isEqual() можно задавать различные правила соответствия объектов. Например:
     * 1. различные поля объекта; 2. разное количество и/или типы полей объектов.
     */
    public interface EqualsPredicate<T> {

        /**
         * Метод проверки соответсвия value1 и value2. Два объекта выполняют условие isEqual(value1, value2) = true?
         *
         * @param value1 - объект
         * @param value2 - объект
         * @return true если выполняется условие соответствия объектов, false, если НЕ выполняется условие
         */
        public boolean isEqual(T value1, T value2);

    }

}
