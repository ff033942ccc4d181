package de.pritatia.SEP0809.Communication;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * doNotify carries no data; after a call the client must query again for the state it watches.
 */
public interface Notifier extends Remote {
    /**
     * Wird zu dem Zeitpunkt aufgerufen, dessen Bedingungen beim Anmelden des Notifiers
     * angegeben wurden
     *
     * @throws RemoteException bei Verbindungsproblemen
     */
    public void doNotify() throws RemoteException;
}
