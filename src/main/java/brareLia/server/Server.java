/*
 * Starts the game server by exporting a ServerInterfaceImpl and binding it as "ServerInterface" in
 * an RMI registry created on the given port. Success or failure is shown to the admin view in a
 * dialog and written to the info log. Only after binding succeeds are three built-in test arenas
 * and then the passed arenas added to that remote object, so clients reading getArenas see them.
 * On failure the stack trace goes to the error log and no arenas are added.
 */
package brareLia.server;

import brareLia.server.GUI.AdminView;

import de.pritatia.SEP0809.Communication.ServerInterface;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Die Klasse ist die Server-Instanz selbst.
 *
 */
public class Server{

	/**
	 * die Error-Logger Instanz
	 */
	private static Logger errorLog=Logger.getLogger("serverErrorLog");
	/**
	 * die Info-Logger Instanz
	 */
	private static Logger infoLog=Logger.getLogger("serverInfoLog");
	
/**
 * Konstruktor der Server Instanz
 * @param arenas die Liste möglicher anfangs definierter spielbarer Arenen
 * @param view das GUI der Startklasse
 * @param port der Port, auf den der Server registriert wird
 */
public Server(List<ArenaImpl> arenas, AdminView view, int port) {
		ServerInterface s = null;
		try{			
			s=new ServerInterfaceImpl();
			// createRegistry starts a registry inside this JVM, so a port that is already taken
			// makes it throw and lands in the catch below.
			LocateRegistry.createRegistry(port);
			Registry registry = LocateRegistry.getRegistry("localhost", port);
			registry.rebind("ServerInterface", s);
		    JOptionPane.showMessageDialog(view, "Server wurde gestartet!", "Server-Information", JOptionPane.INFORMATION_MESSAGE);
		    infoLog.info("AntServer bereit!");
		}catch( Exception e ){
			JOptionPane.showMessageDialog(view, "Server konnte nicht gestartet werden!", "Server-Information", JOptionPane.INFORMATION_MESSAGE);
		    infoLog.info("AntServer nicht bereit!");
			StringWriter sWriter = new StringWriter();
			e.printStackTrace(new PrintWriter(sWriter));
			errorLog.severe(sWriter.getBuffer().toString());
			return;
		}
		// The cast always succeeds because s was assigned a ServerInterfaceImpl above.
		ServerInterfaceImpl si = (ServerInterfaceImpl) s;
		TestCells3 testCells3 = new TestCells3();
		TestCells testCells1 = new TestCells(50,50);
		TestCells2 testCells2 = new TestCells2();
		
		try {						
			ArenaImpl testArena1 = new ArenaImpl(testCells1.getCells(),testCells1.getHillCenter(),7,"testarena1",0,100,100000);
			ArenaImpl testArena2 = new ArenaImpl(testCells2.getCells(),testCells2.getHillCenter(),7,"testarena2",0,100,200000);
			ArenaImpl testArena3 = new ArenaImpl(testCells3.getCells(),testCells3.getHillCenter(),37,"testarena3",0,100,100000);
			si.addArena(testArena1);
			si.addArena(testArena2);
			si.addArena(testArena3);
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}
		// Caller arenas are added after the test arenas, and a null list is skipped. A
		// RemoteException ends the loop, so any remaining arenas are not added.
		try {
			if (arenas!=null){
				for(int i = 0; i < arenas.size();i++)
					si.addArena(arenas.get(i));						
			}	
		} catch (RemoteException e) {
			StringWriter sWriter = new StringWriter();
			e.printStackTrace(new PrintWriter(sWriter));
			errorLog.severe(sWriter.getBuffer().toString());
		}
	}
}
