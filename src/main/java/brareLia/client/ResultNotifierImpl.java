package brareLia.client;

import de.pritatia.SEP0809.Communication.Match;
import de.pritatia.SEP0809.Communication.ResultNotifier;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * ResultNotifier des Clients für ein neues Match (Constants.NEWMATCHNOTIFIER)
 * oder einen eingereichten Stamm (Constants.SUBMITTRIBENOTIFIER).
 */
public class ResultNotifierImpl<T> extends UnicastRemoteObject implements ResultNotifier<T> {

    private Client client;
    private int kind;

    /**
     * @param client - Client, der benachrichtigt wird
     * @param kind - Art des Ergebnisses (siehe Constants)
     * @throws RemoteException beim Exportieren
     */
    public ResultNotifierImpl(Client client, int kind) throws RemoteException {
        this.client = client;
        this.kind = kind;
    }

    @Override
    public void pending(String waitReason) throws RemoteException {
        client.resultPending(waitReason);
    }

    @Override
    public void rejected(String reason) throws RemoteException {
        client.resultRejected(reason);
    }

    @Override
    public void accepted(T res) throws RemoteException {
        if (kind == Constants.NEWMATCHNOTIFIER) {
            client.startMatch((Match) res);
        } else if (kind == Constants.SUBMITTRIBENOTIFIER) {
            client.tribeAccepted();
        }
    }
}
