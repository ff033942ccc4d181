package brareLia.server;

import brareLia.shared.Cell;
import brareLia.shared.Position;

import de.pritatia.SEP0809.Communication.Match.Action;
import de.pritatia.SEP0809.Communication.Match.ActionKind;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Game state for one match; each round mutates cells, ants and food counts. Whole instances are
 * written with Java serialization as snapshots, so every non-static field must stay serializable.
 * The loggers are static and are not stored.
 */
public class ProcessGame implements Serializable{

private static Logger errorLog=Logger.getLogger("serverErrorLog");
private static Logger infoLog=Logger.getLogger("serverInfoLog");
// Liste der Ameisen im Spiel
private List<Ant> ants;

// die Anzahl der Nahrungseinheiten des jeweiligen Teams
private int[] amountOfFood;

// die Nummer der aktuellen Runde
private int round;

// die geschpeicherten Spielfelder
private Cell[][] cells;

// die gespeicherten Spielstaende
private List<String> processList;

// die Nummer des Matches
private String matchNummer;

// der Name der Arena
private String arenaName;

/**
* Die Anzahl der Runden, die das Spiel laeuft.
*/
public final static int NUMBEROFROUNDS=100000;

/**
 * Die Anzahl der Runden zwischen den Speicherpunkten.
 */
public final static int SAVEROUNDS=10000;

/**
 * Konstruktor der Klasse
 * @param zellen
 * @param ameisen
 */
public ProcessGame(Cell[][] zellen,List<Ant> ameisen,int anzahlFarben,String matchNummer,String arenaName){

        cells=zellen;
        ants=ameisen;
        amountOfFood= new int[anzahlFarben];
        round = 0;
        this.matchNummer=matchNummer;
        this.arenaName=arenaName;
        processList = new ArrayList<String>();
        // Snapshot index 0 holds the state before any round, so replays of rounds below SAVEROUNDS
        // start here. processList must exist before this call because saveProcess appends to it.
        saveProcess(0);

}



/**
 * Advances the game by one round. round is incremented first, so after return it equals the number
 * of completed rounds. Ants act in list order, and each sees the moves of those before it. Returns
 * the performed actions, or null when mitRueckgabe is false.
 */
public synchronized  List<Action> rundeDurchfuehren(boolean mitRueckgabe){

        round++;
        LinkedList<Action> actions=null;
        if(mitRueckgabe)actions = new LinkedList<Action>();


        // alle Ameisen nach der Reihe durchgehen
        for(int i=0;i<ants.size();i++){

                Ant ant = ants.get(i);
                // die aktuelle Position der Ameise ermitteln
                Position pos=ants.get(i).getPosition();


                // Read before step. Drop checks this earlier value, while Pickup checks the ant's
                // current state.
                boolean hasFood=ant.hasFood();

                // Zelle, auf dem die Ameise steht
                Cell cell=cells[pos.getX()][pos.getY()];

                // die Nachbarzelle in Blickrichtung der Ameise
                Cell neighbourCell=cells[pos.getNeighbour(ant.getDirection()).getX()] [pos.getNeighbour(ant.getDirection()).getY()];

                Action action=null;

                // fuehrt den Schritt fuer die Ameise aus 
                // und erhaelt als Returnwert eine Aktion
                try{
                        // If step throws, the trace is logged and this ant does nothing this
                        // round. The other ants still act and the round still counts.
                        action=ant.step(cell ,neighbourCell);
                }catch(Exception e){
                        StringWriter sWriter = new StringWriter();
                        e.printStackTrace(new PrintWriter(sWriter));
                        errorLog.severe(sWriter.getBuffer().toString());
                        // ohne Aktion tut die Ameise in dieser Runde nichts
                        continue;
                }

                switch( action.kind ){
                case None:
                        // nichts tun
                        break;
                case Drop:
                        // Einheit Nahrung ablegen
                	if(hasFood){
                		cell.increaseFood();
                		// Colour -1 marks a cell that belongs to no team. Only food on a coloured
                		// cell changes that team's total, so getColour must stay below the number
                		// of colours given to the constructor.
                		if (cell.getColour()!=-1){
                			amountOfFood[(cell.getColour())]++;  
                		}            		
                		cell.setAntwithFood(false);
                		ant.setFood(false);                		
                		 if(mitRueckgabe)actions.add(action);
                		
                	}
                        break;
                case LeaveScent:
                        // Duftmarkierung hinterlassen
                        if(cell.leaveScent(ant.getColour(),action.param)){
                        if(mitRueckgabe)actions.add(action);
                        }
                	
                        break;
                case ClearScent:
                        // Duftmarkierung loeschen
                        if(cell.clearScent(ant.getColour(), action.param)){
                        if(mitRueckgabe)actions.add(action);
                        }
                        break;
                case Walk:
                        // laufe in Blickrichtung
                        // Kann nur ausgefuehrt werden wenn 
                        // kein Hinderniss in Blickrichtung vorliegt und
                        // keine Ameise in Blickrichtung steht
                        if(neighbourCell!=null &&(neighbourCell.hasObstacle()||neighbourCell.hasAnt()||neighbourCell.hasAntwithFood())){
                                break;
                        }

                        // Fall wir laufen auf ein Zelle die noch nicht existiert,
                        // muss erst noch eine neue Instanz von Cell erzeugt werden
                        if (neighbourCell==null){
                                // Starts with no food and colour -1, and is sized with the number
                                // of colours. Once the ant leaves, it is nulled again unless
                                // something remains on it.
                                neighbourCell=new Cell(0,(byte)-1,amountOfFood.length);
                                cells[pos.getNeighbour(ant.getDirection()).getX()] [pos.getNeighbour(ant.getDirection()).getY()]=neighbourCell;
                        }

                        // die Ameise wird nun auf der Zelle verzeichnet, auf die sie gelaufen ist.
                        neighbourCell.setAnt(true);
                        neighbourCell.setAntColour((byte)ant.getColour());
                        neighbourCell.setAntwithFood(ant.hasFood());

                        // die neue Position der Ameise wird gesetzt
                        Position newPos=new Position(pos.getNeighbour(ant.getDirection()).getX(),pos.getNeighbour(ant.getDirection()).getY());
                        // From here getPosition returns the target cell, which hasToDie and
                        // hasFriend rely on below.
                        ant.setPosition(newPos);

                        // die Ameise wird auf der Zelle, auf der sie stand geloescht
                        cell.setAnt(false);
                        cell.setAntColour((byte)-1);
                        cell.setAntwithFood(false);

                        if(mitRueckgabe)actions.add(action);


                        // Deaths happen only after a walk, so turning or standing never kills.
                        // Food the dead walker carried stays on the target cell and counts for
                        // that cell's colour.
                        if(hasToDie(ant)){
                                // wenn die Ameise Nahrung hatte, wird diese auf der Zelle abgelegt
                                if(ant.hasFood())neighbourCell.increaseFood();
                                if(ant.hasFood() && neighbourCell.getColour()!=-1)amountOfFood[neighbourCell.getColour()]++;

                                // dem Client wird mitgeteilt, dass eine Ameise gestorben ist
                                Action stirbAction=new Action();
                                stirbAction.x=(short)newPos.getX();
                                stirbAction.y=(short)newPos.getY();
                                stirbAction.param=0;
                                stirbAction.kind=ActionKind.Die;
                                if(mitRueckgabe)actions.add(stirbAction);
                                ants.remove(i);

                                // es marschiert die naechste Ameise nach
                                i--;

                                // die tote Ameise wird geloescht
                                neighbourCell.setAnt(false);
                                neighbourCell.setAntwithFood(false);
                                neighbourCell.setAntColour((byte)-1);

                                // falls die Zelle leer ist, wird sie geloescht
                                if(neighbourCell.getFood()<=0 && neighbourCell.getColour()==-1 && !neighbourCell.hasAnt() && !neighbourCell.hasObstacle() && !neighbourCell.hasScents()){
                                        cells[newPos.getX()][newPos.getY()]=null;
                                }


                        }else if(hasFriend(ant)){
                                // die umstehenden Ameisen werden geloescht

                                for(int j=0;j<ants.size();j++){
                                        // With a teammate adjacent, every ant on the board is
                                        // re-checked, so a walk can kill enemies it helps
                                        // surround. The walker itself cannot die here: its own
                                        // check just failed, and removals only lower enemy counts.
                                        Ant dieAnt=ants.get(j);
                                        if(hasToDie(dieAnt)){

                                                // dem Client wird mitgeteilt, dass eine Ameise gestorben ist
                                                Position diePos=dieAnt.getPosition();
                                                Action stirbAction=new Action();
                                                stirbAction.x=(short)diePos.getX();
                                                stirbAction.y=(short)diePos.getY();
                                                stirbAction.param=0;
                                                stirbAction.kind=ActionKind.Die;
                                                if(mitRueckgabe)actions.add(stirbAction);

                                                // die tote Ameise wird geloescht
                                                Cell dieZelle=cells[diePos.getX()][diePos.getY()];
                                                dieZelle.setAnt(false);
                                                dieZelle.setAntwithFood(false);
                                                dieZelle.setAntColour((byte)-1);

                                                // wenn die Ameise Nahrung hatte, wird diese auf der Zelle abgelegt
                                                if(dieAnt.hasFood())dieZelle.increaseFood();
                                                if(dieAnt.hasFood() && dieZelle.getColour()!=-1)amountOfFood[dieZelle.getColour()]++;

                                                ants.remove(j);

                                                // falls die Zelle leer ist, wird sie geloescht
                                                if(dieZelle.getFood()<=0 && dieZelle.getColour()==-1 && !dieZelle.hasAnt() && !dieZelle.hasObstacle() && !dieZelle.hasScents()){
                                                        cells[diePos.getX()][diePos.getY()]=null;
                                                }

                                                // Keeps i on the current ant, because removing an
                                                // earlier ant shifts it down one slot. Example: i=5
                                                // and j=2 is removed, so i becomes 4 and the next
                                                // outer step reaches the following ant. A removed
                                                // later ant simply loses its turn.
                                                if(i>j)i--;
                                                j--;
                                        }
                                }
                        }

                        // falls die Zelle, von der wir gelaufen sind leer ist, wird sie geloescht
                        if(cell.getFood()<=0 && cell.getColour()==-1 && !cell.hasAnt() && !cell.hasObstacle() && !cell.hasScents()){
                                cells[pos.getX()][pos.getY()]=null;
                        }
                        break;
                case Turn:
                        // nimm neue Blickrichtung ein,
                        // verarbeiten im Client
                        if(mitRueckgabe)actions.add(action);
                        break;
                case Pickup:
                        // hebe Einheit Nahrung auf
                	if(cell.hasAnt() && !ant.hasFood() && cell.getFood()>0){
                		cell.decreaseFood();
                		if (cell.getColour()!=-1){
                			amountOfFood[(cell.getColour())]--;  
                		}	
                        
                		 cell.setAntwithFood(true);
                		 ant.setFood(true);
                        if(mitRueckgabe)actions.add(action);
                	}
                        
                        break;
                default:
                        throw new IllegalArgumentException(" Unbekannte Aktion");
                }

        }

        // Every SAVEROUNDS rounds a snapshot is written under index round/SAVEROUNDS, e.g. round
        // 30000 gives index 3. The size check skips indices already stored. Copies loaded by
        // getProcess have processList null, so replays never write.
        if (round%SAVEROUNDS==0){
        		int index=round/SAVEROUNDS;
        		if (processList!=null){
        			if (processList.size()<=index){
        				saveProcess(index);
        			}
        		}        	
        }	
        return actions;
}

/**
 * Diese Methode ueberprueft, ob eine bestimmte Ameise sterben soll, oder nicht.
 * @param ant
 * @return true wenn die Ameise sterben soll, sonst false
 */
private boolean hasToDie(Ant ant){
        Position pos=ant.getPosition();
        int count=0;

        for(int i=0;i<6;i++){
                Cell cell=cells[pos.getNeighbour(i).getX()][pos.getNeighbour(i).getY()];
                // antColour -1 means no ant. A neighbour counts when it holds an ant of another
                // colour. Five of six are needed, so four enemies plus one free side is survived.
                if(cell!=null&&cell.antColour()!=ant.getColour() && cell.antColour()!=-1 ){
                        count++;
                }
        }
        if(count>=5)return true;
        return false;
}

/**
 * True if any of the six neighbours holds an ant of the same colour. Null neighbours count as
 * empty.
 */
public boolean hasFriend(Ant ant){
        Position pos=ant.getPosition();

        for(int i=0;i<6;i++){
                Cell cell=cells[pos.getNeighbour(i).getX()][pos.getNeighbour(i).getY()];
                if(cell!=null&& cell.antColour()==ant.getColour() ){
                        return true;
                }
        }
        return false;
}

/**
* Diese Methode spielt das Spiel bis zur Hoechstanzahl an Runden aus und gibt als Ergebnis
* die Anzahl der Nahrungseinheiten eines jeden Teams in einer Integer Array zurueck.
*
* @return die Anzahl an Nahrungseinheiten eines jeden Teams in einer Integerarray
*/

public int[] getFinalAmountOfFood() {
while(round<NUMBEROFROUNDS)this.rundeDurchfuehren(false);
return amountOfFood;	
}



/**
 * Returns the actions of round gewuenschteRunde+1, played from the state after gewuenschteRunde
 * rounds. For a past round the nearest earlier snapshot is replayed on a copy, leaving this game
 * untouched. Example: 25300 loads snapshot 2 at round 20000, replays 5300 rounds, then plays round
 * 25301 with actions. Otherwise this game itself advances.
 */
public Action[] getActionsInRound(int gewuenschteRunde) {

        if (gewuenschteRunde < round) {
        	int index=gewuenschteRunde/SAVEROUNDS;
        	ProcessGame process=getProcess(index);
        	int anzahl=gewuenschteRunde-(index*SAVEROUNDS);
        	for (int i = 0; i < anzahl; i++) {
                        process.rundeDurchfuehren(false);
                }
        	List<Action> actionsInRounds = process.rundeDurchfuehren(true);
        	return actionsInRounds.toArray(new Action[0]);

        } else if (gewuenschteRunde == round) {
        List<Action> actionsInRounds = rundeDurchfuehren(true);
                return actionsInRounds.toArray(new Action[0]);
        } else {
                // Wenn die gewuenschte Runde noch nicht erreicht ist,
                // wird bis dorthin weitergespielt
                int anzahl = gewuenschteRunde - round;
                for (int i = 0; i < anzahl; i++) {
                        rundeDurchfuehren(false);
                }
        List<Action> actionsInRounds = rundeDurchfuehren(true);
                return actionsInRounds.toArray(new Action[0]);
        }
}



/**
 * Writes the current state to saveGames/<arena>/<match>/<match>.<index>, relative to the working
 * directory. The if-chain creates only the missing directory levels.
 */
private void saveProcess(int index){
	File saveDirectory=new File("saveGames");
	File arena=new File("saveGames/"+arenaName);
	File match=new File("saveGames/"+arenaName+"/"+matchNummer);
	if (!saveDirectory.exists()){
		saveDirectory.mkdir();
		arena.mkdir();
		match.mkdir();
	}else if (!arena.exists()){
		arena.mkdir();
		match.mkdir();
	}else if (!match.exists()){
		match.mkdir();
	}	
	String id=matchNummer+"."+index; // Die Spielstand ID
	File fileOut=new File("saveGames/"+arenaName+"/"+matchNummer+"/"+id);	
	try (FileOutputStream fileOutputStream = new FileOutputStream(fileOut)) {
        ObjectOutput out = new ObjectOutputStream(fileOutputStream);
        out.writeObject(this);
        out.flush(); 
	} catch (FileNotFoundException e) {		
		e.printStackTrace();
		id=null;
	} catch (IOException e) {
		e.printStackTrace();
		id=null;
	}
	// A failed write still appends an entry, so each entry's list position keeps matching its
	// snapshot index.
	processList.add(id); 											// und in die Spielstaende Speichern (null: nicht gespeichert)
}

private ProcessGame getProcess(int index){
	// index must be below processList.size(). Any read failure returns null.
	File fileName=new File("saveGames/"+arenaName+"/"+matchNummer+"/"+processList.get(index));
	
	try (FileInputStream in = new FileInputStream(fileName)) {
        ObjectInputStream objectIn=new ObjectInputStream(in);
        ProcessGame processGame= (ProcessGame) objectIn.readObject(); 
        // The loaded copy cannot write snapshots of its own; see the null check in
        // rundeDurchfuehren.
        processGame.processList=null;
		return processGame;
	} catch (FileNotFoundException e) {		
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	} catch (ClassNotFoundException e) {
		e.printStackTrace();
	}
	return null;
	  
}

/**
 * Returns one row per round, for rounds gewuenschteRunde+1 through gewuenschteRunde+anzahlRunden.
 * Every row is replaced by an array sized to that round's actions. Past rounds are replayed on a
 * snapshot copy; otherwise this game advances.
 */
public Action[][] getActionsInRounds(int gewuenschteRunde, int anzahlRunden) {

        Action[][] tempActions = new Action[anzahlRunden][ants.size() * 2];
        int max_aktuell = 0;
        int groesse_aktuell;
        if (gewuenschteRunde < round) {

        	int index=gewuenschteRunde/SAVEROUNDS;
        	ProcessGame process=getProcess(index);
        	int anzahl=gewuenschteRunde-(index*SAVEROUNDS);
        	
        	for (int i = 0; i < anzahl; i++) {

                        process.rundeDurchfuehren(false);
                }
        	
                for (int i = 0; i < anzahlRunden; i++) {

            List<Action> actionsInRounds = process.rundeDurchfuehren(true);

                        groesse_aktuell = actionsInRounds.size();

                        if (groesse_aktuell > max_aktuell) {
                                max_aktuell = groesse_aktuell;

                        }
         tempActions[i] = actionsInRounds.toArray(new Action[groesse_aktuell]);
                }
        } else {
                // Wenn die gewuenschte Runde noch nicht erreicht ist, wird bis dorthin weitergespielt
                int anzahl = gewuenschteRunde - round;
                for (int i = 0; i < anzahl; i++) {
                        rundeDurchfuehren(false);
                }
                for (int i = 0; i < anzahlRunden; i++) {
         List<Action> actionsInRounds = rundeDurchfuehren(true);
                        groesse_aktuell = actionsInRounds.size();
                        if (groesse_aktuell > max_aktuell) {
                                max_aktuell = groesse_aktuell;
                        }
         tempActions[i] = actionsInRounds.toArray(new Action[groesse_aktuell]);
                }
        }
        return tempActions;
}



/**
 * Returns the board after gewuenschteRunde rounds, before round gewuenschteRunde+1. A past round
 * comes from a replayed snapshot copy. Otherwise this game's own cells and ants are used, after
 * advancing them if needed.
 */
public BoardServerToClientImpl getBoardBeforeRound(int gewuenschteRunde,int anzahlFarben){
	 if (gewuenschteRunde < round) {
     	int index=gewuenschteRunde/SAVEROUNDS;
    	ProcessGame process=getProcess(index);
    	int anzahl=gewuenschteRunde-(index*SAVEROUNDS);
    	for (int i = 0; i < anzahl; i++) {
                     process.rundeDurchfuehren(false);
		}
    
      return new BoardServerToClientImpl(process.cells,process.ants,anzahlFarben);     

     } else if (gewuenschteRunde == round) {      
                return new BoardServerToClientImpl(cells,ants,anzahlFarben);
                               
     } else {
             // Wenn die gewuenschte Runde noch nicht erreicht ist,
             // wird bis dorthin weitergespielt
             int anzahl = gewuenschteRunde - round;
             for (int i = 0; i < anzahl; i++) {
                     rundeDurchfuehren(false);
             }
            
        return new BoardServerToClientImpl(cells,ants,anzahlFarben);
     }
        
        
}

}
