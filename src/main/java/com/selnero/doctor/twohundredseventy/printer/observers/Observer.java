/*
 * Declares the callbacks an observed object calls: a plain update, an end-of-block flag and a
 * progress count.
 */
package com.selnero.doctor.twohundredseventy.printer.observers;

public interface Observer {
    public void update();

    public void updateObserver(boolean EndOfBlock);

    public void updateObserverProgress(int block_found);
}
