package de.pritatia.SEP0809.Communication;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

/**
 * Every method is a remote call and may throw RemoteException on each call. Notifier and
 * ResultNotifier arguments extend Remote, so the server can call back into the client only if the
 * client has exported them.
 */
public interface Arena extends Remote {
    /**
     * Liefert den Namen des Arenas
     *
     * @return Name des Arenas
     * @throws RemoteException bei Verbindungsproblemen
     */
    public String getName() throws RemoteException;

    /**
     * Liefert die Anzahl an Stämmen, die in diesem Arena gegeneinander spielen können
     *
     * @return Farbanzahl in diesem Arena
     * @throws RemoteException bei Verbindungsproblemen
     */
    public int getNumberOfColours() throws RemoteException;

    /**
     * Liefert die Anzahl an Mitgliedern  in jedem Stamm in diesem Arena
     *
     * @return Anzahl an Mitgliedern in jedem Stamm in diesem Arena
     * @throws RemoteException bei Verbindungsproblemen
     */
    public int getAntHillSize() throws RemoteException;

    /**
     * Liefert die Namen der Stämme, die sich für das Arena angemeldet haben
     *
     * @return Namen der Stämme, die sich für das Arena angemeldet haben
     * @throws RemoteException bei Verbindungsproblemen
     */
    public String[] getTribeNames() throws RemoteException;

    /**
     * Liefert true wenn eingereichte Stämme automatisch in den Wettbewerb aufgenommen werden
     * False wenn die Stämme erst manuell aufgenommen werden müssen
     *
     * @return True wenn eingereichte Stämme automatisch in den Wettbewerb aufgenommen werden
     * False wenn die Stämme erst manuell aufgenommen werden müssen
     * @throws RemoteException bei Verbindungsproblemen
     */
    public boolean submissionAllowed() throws RemoteException;

    /**
     * Stamm mit Namen name und der Ameisenmaske ants soll beim Server als Mitbewerber in diesem Arena
     * angemeldet werden.<br>
     * Der Server verhält sich zu resultNotifier dabei wie im Interface ResultNotifier beschrieben.
     *
     * @param name           Stammesname
     * @param ants           Ameisenmaske
     * @param resultNotifier Notifier für das Ergebnis
     * @throws RemoteException bei Verbindungsproblemen
     */
    public void submitTribe(String name, AntClientToServer[] ants, ResultNotifier<?> resultNotifier)
            throws RemoteException;

    /**
     * Sobald sich ein Stamm für das Arenas anmeldet oder löscht wird notifier benachrichtigt
     *
     * @param notifier zu benachrichtigender Notifier
     * @throws RemoteException bei Verbindungsproblemen
     */
    public void registerSubmissionsChangedNotifier(Notifier notifier) throws RemoteException;

    /**
     * Startet einen neuen Wettkampf mit den durch tribeNames bezeichneten Stämmen.<br>
     * Der Server verhält sich zu resultNotifier dabei wie im Interface ResultNotifier beschrieben.
     *
     * @param tribeNames     Namen der Stämme, die kämpfen sollen
     * @param resultNotifier Notifier für das Ergebnis
     * @throws RemoteException bei Verbindungsproblemen
     */
    public void newMatch(String[] tribeNames, ResultNotifier<Match> resultNotifier) throws RemoteException;

    /**
     * Liefert eine Liste aller gespeicherten Wettkämpfe
     *
     * @return Liste aller gespeicherten Wettkämpfe
     * @throws RemoteException bei Verbindungsproblemen
     */
    public List<Match> getStoredMatches() throws RemoteException;

    /**
     * Sobald sich eine Liste aller gespeicherten Wettkämpfe ändert wird notifier benachrichtigt
     *
     * @param notifier zu benachrichtigender Notifier
     * @throws RemoteException bei Verbindungsproblemen
     */
    public void registerStoredMatchesChangedNotifier(Notifier notifier) throws RemoteException;
}
