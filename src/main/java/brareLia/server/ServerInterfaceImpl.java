package brareLia.server;

import de.pritatia.SEP0809.Communication.Arena;
import de.pritatia.SEP0809.Communication.Notifier;
import de.pritatia.SEP0809.Communication.ServerInterface;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Implementierung des Servers
 * 
 */
public class ServerInterfaceImpl extends UnicastRemoteObject implements ServerInterface {
	
    /**
     * Both lists are changed only inside synchronized methods. getArenas returns the list itself;
     * RMI callers receive a serialized copy.
     */
    private List<Arena> arenas;
    private List<Notifier> notifiers;

	/**
	 * Konstruktor
	 * @throws RemoteException
	 */
	public ServerInterfaceImpl() throws RemoteException {
        this.arenas = new LinkedList<Arena>();
        this.notifiers = new LinkedList<Notifier>();
	}
	
	/**
	 * Liefert eine Liste aller für einen Client bereitstehenden Arenen
	 * @return die Liste der ArenaImpl-Instanzen
	 */
	@Override
	public List<Arena> getArenas() throws RemoteException {
		return arenas;
	}
	
    /**
    * Meldet einen Client beim Server für Änderungen der Arenendaten an. Wird der Client "gemeint", so ruft 
    * der Server an diesem Client doNotify() auf.
    * @param notifier Der Client der beim Server angemeldet werden soll
    */
	@Override
	public synchronized void registerBoardChangeNotifier(Notifier notifier)
			throws RemoteException {
		notifiers.add(notifier);		
	}
	
	 /**
    * Diese Methode fügt eine neue Arena beim Server hinzu
    * @param arena Die neue Arena, die beim Server hinzugenommen werden soll.
    */
	public synchronized void addArena(Arena arena) throws RemoteException {
       
        arenas.add(arena);
        // Notification runs while holding the lock, so a slow client delays every other add,
        // remove and registration. Only a RemoteException removes a notifier. Any other exception
        // escapes after the arena is already added.
        for(Iterator<Notifier> it = notifiers.iterator(); it.hasNext();){
            Notifier n = it.next();
            try {
               n.doNotify();
            } catch (RemoteException e) {
               // falls ein RemoteException auftritt, wird der Notifier von der Liste der Notifier gelöscht
               it.remove();
            }
        }
    }
	
	 /**
    * Löscht eine Arena vom Server.
    */
	  public synchronized void removeArena(Arena arena) throws RemoteException {
	        
	            // If the arena is not in the list, clients are still notified.
	            arenas.remove(arena);

	            for(Iterator<Notifier> it = notifiers.iterator(); it.hasNext();){
	                Notifier n = it.next();
	                try {
	                    n.doNotify();
	                } catch (RemoteException e) {
	                    // falls ein RemoteException auftritt, wird der Notifier von der Liste der Notifier gelöscht
	                    it.remove();
	                }
	            }
	    }
}
