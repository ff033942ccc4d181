package de.pritatia.SEP0809.Communication;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * T is the result type: Arena.newMatch expects Match, while submitTribe accepts any type. pending
 * and rejected carry only text for display.
 */
public interface ResultNotifier<T> extends Remote {
    /**
     * Wird verwendet, sobald der Server die Anfrage erhalten hat
     *
     * @param waitReason wird rein informativ dem Client ggf. angezeigt
     * @throws RemoteException bei Verbindungsproblemen
     */
    public void pending(String waitReason) throws RemoteException;

    /**
     * Wird verwendet, sobald die Anfrage abgelehnt wurde
     *
     * @param reason wird rein informativ dem Client ggf. angezeigt
     * @throws RemoteException bei Verbindungsproblemen
     */
    public void rejected(String reason) throws RemoteException;


    /**
     * Wird verwendet, sobald das Ergebnis bearbeitet wurde
     *
     * @param res Das Ergebnis der Anfrage
     * @throws RemoteException bei Verbindungsproblemen
     */
    public void accepted(T res) throws RemoteException;
}
