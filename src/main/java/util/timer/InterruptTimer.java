/*
 * Interrupts the thread that called start() once timeout milliseconds pass, using a sleeping
 * helper thread; fired() then reports true. stop() interrupts the helper so it exits without
 * touching the target.
 */
package util.timer;

public class InterruptTimer {
    private int timeout;
    private Thread workThread = null;
    /**
     * Volatile: written by the helper thread, read by the target.
     */
    private volatile boolean bFired = false;

    public InterruptTimer(int timeout) {
        this.timeout = timeout;
        start();
    }

    public void start() {
        stop();
        final Thread targetThread = Thread.currentThread();
        workThread = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(timeout);
                    // Set before the interrupt, so a woken target sees fired() true.
                    bFired = true;
                    targetThread.interrupt();
                } catch (InterruptedException ex) {
                }
            }
        };
        workThread.start();
    }

    public void stop() {
        if (workThread != null) {
            workThread.interrupt();
            workThread = null;
        }
    }

    public boolean fired() {
        return bFired;
    }

}
