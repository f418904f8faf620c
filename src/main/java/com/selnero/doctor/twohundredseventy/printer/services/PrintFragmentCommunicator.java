/*
 * Declares callbacks for a printer being selected, that selection being cancelled, and a print
 * completing.
 */
package com.selnero.doctor.twohundredseventy.printer.services;

public interface PrintFragmentCommunicator {
    public void respondOnPrinterSelect();

    public void respondOnPrinterSelectCancelled();

    public void respondOnPrintComplete();
}
