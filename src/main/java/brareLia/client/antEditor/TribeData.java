/*
 * Keeps a tribe's name and an ordered list of ants. Each per-ant accessor takes a list index and
 * delegates to that ant, so indices shift after moveUp, moveDown, addAnt or deleteAnt. getTribe
 * exports the list in its current order.
 */
package brareLia.client.antEditor;

import de.pritatia.SEP0809.Communication.AntClientToServer;

import java.util.ArrayList;
import java.util.List;

/**
 * class to save data for a tribe
 * 
 * 
 */
public class TribeData {

    private String tribeName;
    private List<AntClientToServerImpl> ants;

    public TribeData (String tribeName) {
        this.tribeName = tribeName;
        this.ants = new ArrayList<AntClientToServerImpl>();
    }

    public void moveUp (int index) {
        // Moves the ant by removing it and reinserting it one slot earlier. For example, [A,B,C]
        // with index 2 removes C and inserts it at 1, giving [A,C,B]. Index 0 does nothing.
        if (index > 0) {
            this.ants.add(index - 1, this.ants.remove(index));
        }
    }

    public void moveDown (int index) {
        // The last index fails the check, so the last ant stays where it is.
        if (index < this.ants.size() - 1) {
            this.ants.add(index + 1, this.ants.remove(index));
        }
    }

    public int getSize () {
        return this.ants.size();
    }

    public String getTribeName () {
        return this.tribeName;
    }

    public void setTribeName (String tribeName) {
        this.tribeName = tribeName;
    }

    public int getDirection (int index) {
        return this.ants.get(index).getDirection();
    }

    public void setDirection (int index, int direction) {
        this.ants.get(index).setDirection(direction);
    }

    public String getAntName (int index) {
        return this.ants.get(index).getName();
    }

    public void setAntName (int index, String newName) {
        this.ants.get(index).setName(newName);
    }

    public String getAntBrainSrc (int index) {
        return this.ants.get(index).getBrainSrc();
    }

    public void setAntBrainSrc (int index, String newBrainSrc) {
        this.ants.get(index).setBrainSrc(newBrainSrc);
    }

    public int getNumberOfChars (int index) {
        return this.ants.get(index).getBrainSrcLength();
    }

    public int addAnt (String name, int direction, String brainSrc) {
        this.ants.add(new AntClientToServerImpl(name, direction, brainSrc));
        // The ant is appended, so the returned index is its position, for example 0 for a tribe's
        // first ant.
        return this.ants.size() - 1;
    }

    public String deleteAnt (int index) {
        // The name is read before removal, because afterwards the index refers to the next ant.
        String antName = this.ants.get(index).getName();
        this.ants.remove(index);
        return antName;
    }

    public AntClientToServer[] getTribe () {
        // toArray fills a new array of exact size on each call, but the array holds the same ant
        // objects as the list.
        return this.ants.toArray(new AntClientToServer[this.ants.size()]);
    }
}
