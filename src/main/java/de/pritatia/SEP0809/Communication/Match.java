package de.pritatia.SEP0809.Communication;

import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote, so getStoredMatches and newMatch hand the client stubs; each getter below is a round
 * trip to the server.
 */
public interface Match extends Remote {
    public enum ActionKind {
        None, Drop, LeaveScent, ClearScent, Walk, Turn, Pickup, Die
    }

    /**
     * Sent by value inside arrays, hence Serializable. x and y are shorts, so coordinates above
     * 32767 do not fit; param is a byte whose meaning depends on kind.
     */
    final class Action implements Serializable {
        private static final long serialVersionUID = 1L;
        public ActionKind kind;
        public byte param;
        public short x;
        public short y;
    }

    /**
     * Liefert das Spielfeld am Anfang des Matches
     *
     * @return Spielfeld am Anfang des Matches
     * @throws RemoteException bei Verbindungsproblemen
     */
    public BoardServerToClient getStartBoard() throws RemoteException;

    /**
     * Liefert alle Stammesnamen, die an diesem Wettkampf teilnehmen
     *
     * @return Alle Stammesnamen, die an diesem Wettkampf teilnehmen
     * @throws RemoteException bei Verbindungsproblemen
     */
    public String[] getTribeNames() throws RemoteException;

    /**
     * Liefert die Anzahl an Runden, die der Wettkampf gedauert hat
     *
     * @return Anzahl an Runden, die der Wettkampf gedauert hat
     * @throws RemoteException bei Verbindungsproblemen
     */
    public int getNumberOfRounds() throws RemoteException;

    /**
     * Liefert das Spielfeld zu Beginn der gewählten Runde
     *
     * @param roundNumber Nummer der Runde
     * @return Spielfeld zu Beginn der gewählten Runde
     * @throws RemoteException           bei Verbindungsproblemen
     * @throws IndexOutOfBoundsException Zahl nicht zwischen 0 und {@link #getNumberOfRounds()}
     */
    public BoardServerToClient getBoardBeforeRound(int roundNumber) throws RemoteException, IndexOutOfBoundsException;

    /**
     * Liefert die {@link Action}s des Wettkampfes für die gewählte Runde
     *
     * @return {@link Action}s des Wettkampfes für die gewählte Runde
     * @throws RemoteException           bei Verbindungsproblemen
     * @throws IndexOutOfBoundsException Zahl nicht zwischen 0 und {@link #getNumberOfRounds()}
     */
    public Action[] getActionsInRound(int roundNumber) throws RemoteException, IndexOutOfBoundsException;

    /**
     * Liefert alle von {@link #getActionsInRound(int)} gelieferten {@linkplain Action}s in den gewählten Runden
     *
     * @return alle von {@link #getActionsInRound(int)} gelieferten {@linkplain Action}s in den gewählten Runden
     * @throws RemoteException           bei Verbindungsproblemen
     * @throws IndexOutOfBoundsException Zahl nicht zwischen 0 und {@link #getNumberOfRounds()}
     */
    public Action[][] getActionsInRounds(int fromRoundNumber, int toRoundNumber)
            throws RemoteException, IndexOutOfBoundsException;


    /**
     * Liefert die Anzahl Futter, die der Stamm mit Namen tribeName am Ende des Spiels hatte
     *
     * @param tribeName Name des Stammes
     * @return Anzahl Futter, die der Stamm mit Namen tribeName am Ende des Spiels hatte
     * @throws RemoteException bei Verbindungsproblemen
     */
    public int getFinalAmountOfFood(String tribeName) throws RemoteException;
}
