/*
 * Holds an arena name and a minimum player count in public fields, and getName returns the name
 * field.
 */
package brareLia.server.GUI;

public class TestArenas {
    
    public String name;
    public int minPlayers;
    
    public TestArenas( String name, int minPlayers, int maxPlayers, int numberRounds, boolean moderation){
    }
    
    public String getName(){
        return this.name;
    }
}
