package brareLia.client;

import de.pritatia.SEP0809.Communication.Arena;
import de.pritatia.SEP0809.Communication.Notifier;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * Notifier des Clients, den der Server bei Änderungen aufruft. Je nach Art
 * (Constants.BOARDNOTIFIER, SUBMISSIONSNOTIFIER, STOREDMATCHESNOTIFIER) wird
 * die passende Methode des Clients ausgelöst.
 */
public class NotifierImpl extends UnicastRemoteObject implements Notifier {

    private Client client;
    private int kind;
    private Arena arena;

    /**
     * @param client - Client, der benachrichtigt wird
     * @param kind - Art des Notifiers (siehe Constants)
     * @throws RemoteException beim Exportieren
     */
    public NotifierImpl(Client client, int kind) throws RemoteException {
        this.client = client;
        this.kind = kind;
    }

    /**
     * @param arena - Arena, zu der dieser Notifier gehört
     */
    public void setArena(Arena arena) {
        this.arena = arena;
    }

    @Override
    public void doNotify() throws RemoteException {
        switch (kind) {
        case Constants.BOARDNOTIFIER:
            client.boardChanged();
            break;
        case Constants.SUBMISSIONSNOTIFIER:
            client.submissionsChanged(arena);
            break;
        case Constants.STOREDMATCHESNOTIFIER:
            client.storedMatchesChanged(arena);
            break;
        }
    }
}
