package de.pritatia.SEP0809.Communication;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

/**
 * Arena extends Remote, so the list holds stubs rather than copies. The notifier registered here
 * fires when the set of arenas changes, despite "Board" in the method name.
 */
public interface ServerInterface extends Remote {

    /**
     * Liefert alle Arenas zurück
     *
     * @return AlleArenas vom Server
     * @throws RemoteException bei Verbindungsproblemen
     */
    public List<Arena> getArenas() throws RemoteException;

    /**
     * Sobald sich die Arenas ändern wird notifier benachrichtigt
     *
     * @param notifier zu benachrichtigender Notifier
     * @throws RemoteException bei Verbindungsproblemen
     */
    public void registerBoardChangeNotifier(Notifier notifier) throws RemoteException;
}
