/*
 * Declares how observers are attached, detached and sent notifications, data and progress values.
 */
package com.selnero.doctor.twohundredseventy.printer.observers;

public interface Observable {
    public void attach(Observer observer);

    public void detach(Observer observer);

    public void notifyObserver(boolean live);

    public void notify(Object data);

    public void updateProgress(int progress);
}
