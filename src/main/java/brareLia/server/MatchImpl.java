/*
 * Serves one match as an RMI remote object. The constructor builds the game field, a start board
 * and a ProcessGame from the same cell array and ant list. The query methods check round ranges
 * before handing off to ProcessGame. Tribe order comes from the key order of the map passed in,
 * and that order fixes each tribe's index, colour and hill centre.
 */
package brareLia.server;

import brareLia.shared.Cell;
import brareLia.shared.Position;

import de.pritatia.SEP0809.Communication.AntClientToServer;
import de.pritatia.SEP0809.Communication.BoardServerToClient;
import de.pritatia.SEP0809.Communication.Match;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Map;
import java.util.logging.Logger;

public class MatchImpl extends UnicastRemoteObject implements Match {
    private static Logger errorLog = Logger.getLogger("serverErrorLog");
    private static Logger infoLog = Logger.getLogger("serverInfoLog");
    private BoardServerToClient board;
    private int numberOfRounds;
    private String[] tribeNames;
    ProcessGame process;
    private final int numberOfColours;

    public MatchImpl(Map<String, AntClientToServer[]> fightTribes,
            Cell[][] cells, int antHillSize, Position[] hillCenter,
            String matchNummer, int numberOfColours, String arenaName,
            int numberOfRounds) throws RemoteException {
        this.numberOfColours = numberOfColours;
        // tribeNames[i] is tribe i throughout: for GameField's hill and colour as well as for
        // getFinalAmountOfFood.
        tribeNames = fightTribes.keySet().toArray(
                new String[fightTribes.size()]);
        GameField gameField = new GameField(fightTribes, tribeNames, cells,
                antHillSize, hillCenter);

        // Passes hillCenter.length as the number of colours, while the numberOfColours argument is
        // kept for getBoardBeforeRound.
        board = new BoardServerToClientImpl(gameField.getCells(),
                gameField.getAnts(), hillCenter.length);
        process = new ProcessGame(gameField.getCells(), gameField.getAnts(),
                tribeNames.length, matchNummer, arenaName);

        this.numberOfRounds = numberOfRounds;
    }

    @Override
    public synchronized Action[] getActionsInRound(int round)
            throws RemoteException, IndexOutOfBoundsException {

        // Valid rounds are 0 to numberOfRounds - 1.
        if (round >= numberOfRounds) {
            throw new IndexOutOfBoundsException("Es gibt nur "
                    + this.numberOfRounds + " Runden!");
        }
        if (round < 0) {
            throw new IndexOutOfBoundsException("Es gibt keine negativen Runden!");
        }

        return process.getActionsInRound(round);

    }

    /*
     * Es wird eine Exception geworfen, wenn es zu viele Runden sind!
     */
    @Override
    public synchronized Action[][] getActionsInRounds(int startround,
            int nrounds) throws RemoteException, IndexOutOfBoundsException {

        if (nrounds == 0) {
            throw new IndexOutOfBoundsException(
                    "Nrounds == 0, also keine Rückgabe");
        }

        // With 100 rounds, startround 95 and nrounds 5 reach exactly 100 and pass, while nrounds 6
        // is rejected.
        if ((nrounds + startround) > this.numberOfRounds) {
            throw new IndexOutOfBoundsException("Nrounds zu groß");
        }

        return process.getActionsInRounds(startround, nrounds);
    }

    @Override
    public int getNumberOfRounds() throws RemoteException {
        return this.numberOfRounds;
    }

    @Override
    public BoardServerToClient getStartBoard() throws RemoteException {

        return board;

    }

    @Override
    public String[] getTribeNames() throws RemoteException {
        return tribeNames;
    }

    @Override
    public int getFinalAmountOfFood(String tribeName) throws RemoteException {
        boolean gefunden = false;
        int index = 0;
        // Stops at the first matching name, whose index is also the tribe's slot in the food array
        // from ProcessGame. With no match, index ends at tribeNames.length.
        while ((!gefunden) && index < tribeNames.length) {
            if (tribeName.equals(tribeNames[index])) {
                gefunden = true;
            } else {
                index++;
            }
        }
        return process.getFinalAmountOfFood()[index];
    }

    @Override
    public BoardServerToClient getBoardBeforeRound(int round)
            throws RemoteException, IndexOutOfBoundsException {
        // Unlike the action queries, round numberOfRounds itself is accepted here, so rounds 0 to
        // numberOfRounds can be asked for.
        if (round < 0 || round > numberOfRounds) {
            throw new IndexOutOfBoundsException(" Runde " + round
                    + " ist größer als getNumberOfRounds");
        }
        return process.getBoardBeforeRound(round, numberOfColours);
    }
}
