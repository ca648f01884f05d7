package util.concurrent;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Шаренная блокировка. Предусматривает блокировку на запись и общую блокировку на чтение, т.е. возможно множественное чтение
 * - несколько процессов могут читать и не могут писать, если хотя бы один процесс пишет, остальные не могут ни читать, ни писать.
 */
public final class ReentrantAccessLock {

    /**
     * Reentrant in both modes. A write holder may also take the read lock, but a read holder
     * asking for the write lock waits forever.
     */
    private final ReentrantReadWriteLock implLock = new ReentrantReadWriteLock();
    private final ReentrantReadWriteLock.ReadLock readLock = implLock.readLock();
    private final ReentrantReadWriteLock.WriteLock writeLock = implLock.writeLock();

    /**
     * Начать работу, подразумевающую множественный доступ к данным
     */
    public void shareAccessLock() {
        readLock.lock();
    }

    /**
     * Завершить работу, подразумевающую множественный доступ к данным
     */
    public void shareAccessUnlock() {
        // Unlocking without holding the lock throws IllegalMonitorStateException.
        readLock.unlock();
    }

    /**
     * Начать работу, подразумевающую монопольный доступ к данным
     */
    public void exclusiveAccessLock() {
        writeLock.lock();
    }

    /**
     * Завершить работу, подразумевающую монопольный доступ к данным
     */
    public void exclusiveAccessUnlock() {
        writeLock.unlock();
    }

}
