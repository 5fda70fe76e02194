package com.evvelix.obdii;

/**
 * Increments owner.counter once a second and requests COUNTER until owner.running turns false or
 * another thread becomes owner.workerThread.
 */
class CounterTask implements Runnable {
    private final ObdDataCollector owner;

    CounterTask(final ObdDataCollector owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        while(owner.running && owner.workerThread == Thread.currentThread()) {
            ++owner.counter;
            owner.requestParameter("COUNTER", true);
            try {
                // Interrupts are swallowed, so only stop or a new start ends the loop.
                Thread.sleep(1000);
            } catch (final InterruptedException e) {
                // Ignored
            }
        }
    }

}
