/*
 * Holds one arena's display data: its name, tribe names, colour count, ant hill size, submission
 * flag and stored match names. Only the tribe names, the submission flag and the stored matches
 * can be replaced after construction, and swapTribeNames reorders the held tribe array in place.
 */
package brareLia.client.startGame;

public class ArenaData {

	private String arenaName;
	private String[] tribeNames;
	private int numberOfColours;
	private int antHillSize;
	private boolean submissionAllowed;
	private String[] storedMatches;



	public ArenaData(String name, String[] tribeNames, int numberOfColours,int antHillSize, boolean submissionAllowed, String[] storedMatches) {
		this.arenaName = name;
		this.tribeNames = tribeNames;
		this.numberOfColours = numberOfColours;
		this.antHillSize = antHillSize;
		this.submissionAllowed = submissionAllowed;
		this.storedMatches = storedMatches;
	}

	public String[] getTribeNames(){
		return tribeNames;
	}

	public void setTribeNames(String[] tribeNames){
		this.tribeNames = tribeNames;
	}


	/**
	 * Moves the name at sourceIndex to targetIndex and shifts the names between them by one place,
	 * so [A,B,C,D] with (0,2) becomes [B,C,A,D] and with (2,0) becomes [C,A,B,D]; equal indices
	 * change nothing. The array passed to the constructor or setter is itself altered.
	 */
	public void swapTribeNames(int sourceIndex, int targetIndex) {
		if (sourceIndex < targetIndex) {
			String source = tribeNames[sourceIndex];
			for(int i = sourceIndex; i < targetIndex; i++) {
				tribeNames[i] = tribeNames[i+1];
			}
			tribeNames[targetIndex] = source;
		} else if (sourceIndex > targetIndex) {
			String source = tribeNames[sourceIndex];
			for(int i = sourceIndex; i > targetIndex; i--) {
				tribeNames[i] = tribeNames[i-1];
			}
			tribeNames[targetIndex] = source;
		}
	}

	public boolean isSubmissionAllowed() {
		return submissionAllowed;
	}

	public void setSubmissionAllowed(boolean submissionAllowed) {
		this.submissionAllowed = submissionAllowed;
	}

	public String[] getStoredMatches() {
		return storedMatches;
	}

	public void setStoredMatches(String[] storedMatches) {
		this.storedMatches = storedMatches;
	}

	public int getNumberOfColours() {
		return numberOfColours;
	}

	public int getAntHillSize() {
		return antHillSize;
	}

	public String getArenaName() {
		return arenaName;
	}
}
