package com.selnero.doctor.twohundredseventy.printer;

import com.selnero.doctor.twohundredseventy.printer.observers.Observable;
import com.selnero.doctor.twohundredseventy.printer.observers.Observer;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide Observable for the printer flow. AppGlobals creates it once with initInstance();
 * screens attach an Observer and get live state, new data and progress pushed to them.
 */
public class ObservableSingleton implements Observable {

    private static ObservableSingleton instance;

    private final CopyOnWriteArrayList<Observer> observers = new CopyOnWriteArrayList<>();
    private Object data;
    private boolean live;
    private int progress;

    private ObservableSingleton() {
    }

    /**
     * Creates the instance on the first call; later calls keep the existing one and its observers.
     */
    public static synchronized void initInstance() {
        if (instance == null) {
            instance = new ObservableSingleton();
        }
    }

    public static synchronized ObservableSingleton getInstance() {
        if (instance == null) {
            initInstance();
        }
        return instance;
    }

    @Override
    public void attach(Observer observer) {
        if (observer != null) {
            observers.addIfAbsent(observer);
        }
    }

    @Override
    public void detach(Observer observer) {
        observers.remove(observer);
    }

    /**
     * Passes the live flag to every observer's updateObserver.
     */
    @Override
    public void notifyObserver(boolean live) {
        this.live = live;
        for (Observer observer : observers) {
            observer.updateObserver(live);
        }
    }

    /**
     * Stores the data, readable through getData(), and calls update() on every observer.
     */
    @Override
    public void notify(Object data) {
        this.data = data;
        for (Observer observer : observers) {
            observer.update();
        }
    }

    @Override
    public void updateProgress(int progress) {
        this.progress = progress;
        for (Observer observer : observers) {
            observer.updateObserverProgress(progress);
        }
    }

    public Object getData() {
        return data;
    }

    public boolean isLive() {
        return live;
    }

    public int getProgress() {
        return progress;
    }
}
