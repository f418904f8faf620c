/*
 * Declares callbacks for an integer message and for responding after a Wi-Fi switch.
 */
package com.selnero.doctor.twohundredseventy.printer.services;

public interface PrintCompleteService {
    public void onMessage(int message);

    public void respondAfterWifiSwitch();
}
