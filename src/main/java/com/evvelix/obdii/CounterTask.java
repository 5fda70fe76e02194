package com.evvelix.obdii;

/**
 * Increments owner.counter once a second and requests COUNTER until owner.running turns false.
 */
class CounterTask implements Runnable {
    private final ObdDataCollector owner;

    CounterTask(final ObdDataCollector owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        while(owner.running) {
            ++owner.counter;
            owner.requestParameter("COUNTER", true);
            try {
                // Interrupts are swallowed, so only clearing owner.running ends the loop.
                Thread.sleep(1000);
            } catch (final InterruptedException e) {
                // Ignored
            }
        }
    }

}
