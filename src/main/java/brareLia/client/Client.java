package brareLia.client;

import brareLia.client.antEditor.AntEditorController;
import brareLia.client.arenaEditor.ArenaEditorController;
import brareLia.client.startGame.StartGameController;
import brareLia.client.viewGame.ViewGameController;

import de.pritatia.SEP0809.Communication.Arena;
import de.pritatia.SEP0809.Communication.BoardServerToClient;
import de.pritatia.SEP0809.Communication.Match;
import de.pritatia.SEP0809.Communication.Notifier;
import de.pritatia.SEP0809.Communication.ServerInterface;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Diese Klasse stellt eine globale "Verwaltungsklasse" dar. Sie wird von allen Views und Controllern zur Business-Logic-Kommunikation
 * benutzt, sowie zur Weiterleitung von Server-/Serverwarnungen. Sie stellt das Hauptelement dar und startet sich selbst.
 */
public class Client implements ActionListener {

    /**
     * These use the same logger names as ClientLogging, so they receive the same Logger instances
     * and therefore its handlers.
     */
    private static Logger errorLog = Logger.getLogger("clientErrorLog");
    private static Logger infoLog = Logger.getLogger("clientInfoLog");

    private MainFrame mainFrame;
    private JPanel content;
    private CardLayout card;

    private StartGameController startGameController;
    private ViewGameController viewGameController;
    private ArenaEditorController arenaEditorController;
    private AntEditorController antEditorController;

    private Notifier boardNotifier;
    private ServerInterface server;
    private boolean online;
    private LoadingPanel loadingPanel;

    private List<Notifier> submissionsNotifier;
    private List<Notifier> storedMatchesNotifier;
    private List<Arena> arenas;
    private Match activeMatch;

    private int loadRound;
    private int loadNRounds;

    /**
     * Der Konstruktor lädt als erstes die Logger und Sounds. Anschließend erstellt er den LoadingPanel, sowie
     * danach sein mainFrame. Nach dem Erstellen wird der "Start-Login" ausgeführt und das mainFrame sichtbar gemacht.
     * Das mainFrame beinhaltet alle graphischen Elemente des Clients, also alles was der Benutzer sehen kann.
     * Weiterhin können alle Vorgänge und Ereignisse innerhalb des Clients über Log-Meldungen verfolgt werden. Gleich nach
     * dem Start, bevor das mainFrame sichtbar wird, wird das Erscheinungsbild (LookAndFeel) auf Plattformunabhängig eingestellt.
     */
    public Client(){
        // Logging is set up first so that handlers exist before any message below is logged.
        ClientLogging.initLogger();
        ClientUtil.loadSounds();

        try {
            UIManager.setLookAndFeel(
                UIManager.getCrossPlatformLookAndFeelClassName());
         } catch (UnsupportedLookAndFeelException e) {
            StringWriter sWriter= new StringWriter();
            e.printStackTrace(new PrintWriter(sWriter));
            errorLog.severe(sWriter.getBuffer().toString());
         } catch (ClassNotFoundException e) {
             StringWriter sWriter= new StringWriter();
             e.printStackTrace(new PrintWriter(sWriter));
             errorLog.severe(sWriter.getBuffer().toString());
          } catch (InstantiationException e) {
              StringWriter sWriter= new StringWriter();
              e.printStackTrace(new PrintWriter(sWriter));
              errorLog.severe(sWriter.getBuffer().toString());
           } catch (IllegalAccessException e) {
               StringWriter sWriter= new StringWriter();
               e.printStackTrace(new PrintWriter(sWriter));
               errorLog.severe(sWriter.getBuffer().toString());
            }

        // The loading panel must exist before mainFrame and startLogin, because showLoading and
        // hideLoading use it without a null check.
        loadingPanel = new LoadingPanel();
        mainFrame = new MainFrame(this);
        mainFrame.addLoadingPanel(loadingPanel);

        // startLogin calls mainFrame.startSplash, so mainFrame must be constructed first.
        startLogin();

        infoLog.info("mainFrame gestartet");
        mainFrame.setVisible(true);
    }

    /**
     * Beim "Start-Login" werden alle Client-Objekte auf Null gesetzt um das LogIn-Panel darzustellen.
     * In diesem Panel wählt der Benutzer zwischen Online- und Offline-Modus.
     */
    private void startLogin(){
        // This discards all state of a previous session, so the next startClient builds the
        // controllers and lists from scratch.
        content = null;
        card = null;
        startGameController = null;
        viewGameController = null;
        arenaEditorController = null;
        antEditorController = null;

        boardNotifier = null;
        server = null;
        online = false;

        submissionsNotifier = null;
        storedMatchesNotifier = null;
        arenas = null;
        activeMatch = null;

        mainFrame.startSplash();
    }

    /**
     * Das ist die Hauptmethode des Clients.
     * Hierbei muss der boolean connect angegeben werden. Bei connect = true wird eine Verbindung zum Server über Port port auf Host
     * hergestellt. Alle Controller und Panels werden erstellt und erscheinen.
     * Bei connect = false wird keine Verbindung zum Server hergestellt.
     * @param host - Hostname
     * @param port - Portnummer
     * @param connect - Soll online gespielt werden?
     * @param fastPC - Schneller Rechner? (schaltet DoubleBuffering und Opazität des Inhalts ab)
     */
    private void startClient(String host, int port, boolean connect, boolean fastPC){

        if(connect){
            // BoardNotifier erzeugen
            try {
                boardNotifier = new NotifierImpl(this,Constants.BOARDNOTIFIER);
            } catch (RemoteException ex) {
                StringWriter sWriter= new StringWriter();
                ex.printStackTrace(new PrintWriter(sWriter));
                errorLog.severe(sWriter.getBuffer().toString());
            }
            infoLog.info("BoardNotifier erstellt");

            //Verbindung zum Server herstellen
            try {
                Registry reg = LocateRegistry.getRegistry(host,port);
                server = (ServerInterface) reg.lookup("ServerInterface");
                server.registerBoardChangeNotifier(boardNotifier);
                // Online is set to true only after the lookup and the notifier registration both
                // succeed. Any exception leaves it false, and startup continues with the offline
                // handling further down.
                online = true;
                infoLog.info("Verbindung zum Server hergestellt!");
            } catch (Exception ex) {
                infoLog.info("Verbindung zum Server konnte nicht hergestellt werden!");
                StringWriter sWriter = new StringWriter();
                ex.printStackTrace(new PrintWriter(sWriter));
                errorLog.severe(sWriter.getBuffer().toString());
            }
        }

        card = new CardLayout();
        content = new JPanel(card);
        content.setPreferredSize(new Dimension(960,682));
        // The fastPC flag turns double buffering and opacity off for the whole content panel.
        content.setDoubleBuffered(!fastPC);
        content.setOpaque(!fastPC);

        startGameController = new StartGameController(this, host, port, online, fastPC);
        content.add(startGameController.getView(), Constants.STARTGAME);
        infoLog.info("StartGameGui gestartet");

        viewGameController = new ViewGameController(this, fastPC);
        content.add(viewGameController.getView(), Constants.VIEWGAME);
        infoLog.info("ViewGameGUI gestartet");

        arenaEditorController = new ArenaEditorController(fastPC);
        content.add(arenaEditorController.getView(), Constants.ARENAEDITOR);
        infoLog.info("ArenaEditorGUI gestartet");

        antEditorController = new AntEditorController(this, fastPC);
        content.add(antEditorController.getView(), Constants.ANTEDITOR);
        infoLog.info("AntEditorGUI gestartet");

        // This must run after startGameController is built, because addArena passes each arena to
        // it.
        registerNotifier();

        mainFrame.startClient(content);

        hideLoading();

        // Two offline cases are handled here. For a failed connection, the user is told and
        // setOffline runs, which needs both controllers constructed above. For a deliberate
        // offline start, only the StartGameController is switched.
        if(!online){
            if(connect){
                JOptionPane.showMessageDialog(mainFrame, "Es konnte keine Verbindung zum Server - "+
                        host+":"+port+" - hergestellt werden!", "StartGame-Information", JOptionPane.INFORMATION_MESSAGE);
                setOffline();
            } else {
                startGameController.setOffline(false);
                infoLog.info("Im Offline-Modus gestartet!");
            }
        }
    }

    /**
     * Falls das Spiel Online gespielt werden soll, werden die Arenen im Server ausgelesen und für den Client vorbereitet.
     * Um automatische Änderungen zu bemerken wird für alle Spielfelder ein Notifier im Server registriert, welcher bei einer
     * Änderung im Spielfeld die entsprechende Methode im Client auslöst. Im Prizip wird getestet, ob sich Spielstände oder
     * eingereichte Stämme in den Spielfeldern geändert haben.
     */
    private void registerNotifier(){
        if(online){
            try {
                List<Arena> list = server.getArenas();
                int numberOfArenas = list.size();
                // These three lists are parallel: position i in each, and row i in
                // StartGameController, refer to the same server arena. Every insertion and removal
                // must keep them in step.
                arenas = new ArrayList<Arena>(numberOfArenas);
                submissionsNotifier = new ArrayList<Notifier>(numberOfArenas);
                storedMatchesNotifier = new ArrayList<Notifier>(numberOfArenas);
                
                int index = 0;
                Notifier n;
                for(Arena arenaOnServer : list){
                    n = new NotifierImpl(this,Constants.SUBMISSIONSNOTIFIER);
                    ((NotifierImpl)n).setArena(arenaOnServer);
                    arenaOnServer.registerSubmissionsChangedNotifier(n);
                    submissionsNotifier.add(index, n);

                    n = new NotifierImpl(this,Constants.STOREDMATCHESNOTIFIER);
                    ((NotifierImpl)n).setArena(arenaOnServer);
                    arenaOnServer.registerStoredMatchesChangedNotifier(n);
                    storedMatchesNotifier.add(index,n);

                    addArena(arenaOnServer, index);
                    
                    index++;
                }
                list = null;
                n = null;

                infoLog.info("Notifiers im Server registriert");

            }catch (RemoteException e) {
                StringWriter sWriter = new StringWriter();
                e.printStackTrace(new PrintWriter(sWriter));
                errorLog.severe(sWriter.getBuffer().toString());
                setOffline();
            }
        }
    }

    /**
     * Hierbei wird eine Arena aus dem Server / Notifier bekommen und eine einheitliche Arena-Liste angelegt.
     * @param arena - einreihende Arena
     * @param index - und Index
     */
    private void addArena(Arena arena, int index) throws RemoteException{
        // This always appends, so callers must pass index equal to the current arenas.size(), or
        // the StartGameController rows drift from this list.
        arenas.add(arena);
        List<Match> storedMatches = arena.getStoredMatches();
        int storedSize = storedMatches.size();

        String[] matches = new String[storedSize];
        for(int j = 0; j < storedSize; j++){
            if(matches[j] == null){

                // Each stored match must have at least one tribe name, because an empty array
                // throws ArrayIndexOutOfBoundsException at tribeNames[0]. For the names A, B, C
                // the label becomes "3 Stämme:   A  -  B  -  C".
                String[] tribeNames = storedMatches.get(j).getTribeNames();
                matches[j] = tribeNames.length+" Stämme:   "+tribeNames[0];
                for(int i = 1; i < tribeNames.length; i++){
                    matches[j] += "  -  "+tribeNames[i];
                }

            }
        }
        // A null from the server becomes an empty array, so the controller never receives null
        // tribe names.
        String[] tribeNames = new String[0];
        if(arena.getTribeNames() != null)
            tribeNames = arena.getTribeNames();

        startGameController.addArena(index, arena.getName(), tribeNames, arena.getNumberOfColours(),
                arena.getAntHillSize(), arena.submissionAllowed(), matches);
        storedMatches = null;
    }

    /**
     * Bei ausgewähltem Stamm wird dieser eingereicht und bei einer Antwort darauf reagiert
     * @param arenaIndex - Index der Arena, in der eingereicht wird
     * @param editorTribeIndex - Index des Stammes im AntEditor
     */
    public void submitTribe(int arenaIndex, int editorTribeIndex){
        // Only an index past the end is caught. The server answer arrives later through the
        // ResultNotifierImpl and is not returned by this call.
        if(arenaIndex >= arenas.size()){
            errorLog.warning("Synchronisationsfehler zwischen Client und StartGameGUI");
            return;
        }

        try {
            arenas.get(arenaIndex).submitTribe(antEditorController.getTribeName(editorTribeIndex),
                    antEditorController.getTribe(editorTribeIndex), new ResultNotifierImpl<>(this, Constants.SUBMITTRIBENOTIFIER));
        } catch (RemoteException e) {
            StringWriter sWriter= new StringWriter();
            e.printStackTrace(new PrintWriter(sWriter));
            errorLog.severe(sWriter.getBuffer().toString());
            setOffline();
        }
        
    }

    /**
     * Der Match m wird gestartet.
     * @param m - ist der gewünschte Match
     */
    public void startMatch(Match m){
        try {
            BoardServerToClient board = m.getStartBoard();
            int numberOfRounds = m.getNumberOfRounds();
            // Only the first Constants.ROUNDPUFFER rounds are fetched here. Later rounds are
            // requested through loadNextRounds.
            Match.Action[][] actions = m.getActionsInRounds(0, Constants.ROUNDPUFFER); // Höchste Anzahl der Runden als Parameter
            String[] tribeNames = m.getTribeNames();

            // This is set only after all remote reads succeeded, so a RemoteException leaves the
            // previous activeMatch in place.
            activeMatch = m;

            viewGameController.startMatch(board, actions, tribeNames, numberOfRounds);
            startGameController.matchStarted();

            // This closes the loading panel opened by startMatch(int, int).
            hideLoading();
            infoLog.info("Match erfolgreich gestartet");

        } catch (RemoteException e) {
            StringWriter sWriter= new StringWriter();
            e.printStackTrace(new PrintWriter(sWriter));
            errorLog.severe(sWriter.getBuffer().toString());
            setOffline();
        }
    }

    /**
     * @param arenaIndex - Index der Arena, aus der der Match benutzt werden soll
     * @param matchIndex - Index des gewünschten Matches
     */
    public void startMatch(int arenaIndex, int matchIndex){
        // The panel is shown before the guard, so every early return must hide it again.
        showLoading("Spielfeld wird geladen ...");

        if(arenaIndex >= arenas.size()){
            errorLog.warning("Synchronisationsfehler zwischen Client und StartGameGUI");
            hideLoading();
            return;
        }

        try {
            // matchIndex is not range-checked here. An invalid value surfaces as
            // IndexOutOfBoundsException from the list and is not caught in this method.
            startMatch(arenas.get(arenaIndex).getStoredMatches().get(matchIndex));

        } catch (RemoteException e) {
            StringWriter sWriter = new StringWriter();
            e.printStackTrace(new PrintWriter(sWriter));
            errorLog.severe(sWriter.getBuffer().toString());
            setOffline();
        }
    }

    /**
     * In einem neuen Thread wird der aktuelle Match nach weiteren Runden abgefragt. Ist der Index für die gewünschten Runden
     * zu groß, so wird eine Warnung ausgegeben. Anschließend wird das Spielfeld mit weiteren Runden aufgefüllt.
     * @param round - Startrunde zum Laden der weiteren Runden
     * @param nRounds - Anzahl der Runden, deren Aktionen geladen werden
     */
    public void loadNextRounds(int round, int nRounds){
        // The thread below uses the method parameters, not these fields. It reads activeMatch when
        // it runs, not when this method is called.
        loadRound = round;
        loadNRounds = nRounds;
        // The remote fetch runs on its own thread so the caller is not blocked. setNextRounds is
        // therefore called from that thread.
        Thread newThread = new Thread(){
            @Override
            public void run(){
                try {
                    viewGameController.setNextRounds(activeMatch.getActionsInRounds(round, nRounds));
                } catch (RemoteException e) {
                    StringWriter sWriter = new StringWriter();
                    e.printStackTrace(new PrintWriter(sWriter));
                    errorLog.severe(sWriter.getBuffer().toString());
                    setOffline();
                } catch (IndexOutOfBoundsException e){
                    errorLog.severe(e.getMessage());
                    errorLog.severe("Startrunde "+round+" + "+nRounds+" ist Größer als die maximale Rundenanzahl!");
                }
            }
        };
        newThread.start();
    }

    /**
     * Der Match wird auf Round gesetzt und das BoardServerToClient mitgeliefert.
     * @param round - Startrunde
     */
    public BoardServerToClient getBoardBeforeRound(int round){
        showLoading("Spielfeld wird geladen ...");
        try {
            // This returns null after a RemoteException or an out-of-range round, so callers must
            // handle null. Both paths hide the loading panel.
            BoardServerToClient board = activeMatch.getBoardBeforeRound(round);

            hideLoading();
            return board;
        } catch (RemoteException e) {
            StringWriter sWriter= new StringWriter();
            e.printStackTrace(new PrintWriter(sWriter));
            errorLog.severe(sWriter.getBuffer().toString());
            setOffline();
        } catch (IndexOutOfBoundsException e){
            errorLog.severe(e.getMessage());
            errorLog.severe("Runde "+round+" ist Größer als die maximale Rundenanzahl!");
        }
        hideLoading();
        return null;
    }

    /**
     * Der Match wird auf Round gesetzt und alle Actions mitgeliefert.
     * @param startRound - erste Runde
     * @param nRounds - Anzahl der Runden
     */
    public Match.Action[][] getActionsInRounds(int startRound, int nRounds){
        showLoading("Runden werden geladen ...");
        try {
            // This returns null on failure, in the same way as getBoardBeforeRound.
            Match.Action[][] actions = activeMatch.getActionsInRounds(startRound, nRounds);
            
            hideLoading();
            return actions;
        } catch (RemoteException e) {
            StringWriter sWriter= new StringWriter();
            e.printStackTrace(new PrintWriter(sWriter));
            errorLog.severe(sWriter.getBuffer().toString());
            setOffline();
        } catch (IndexOutOfBoundsException e){
            errorLog.severe(e.getMessage());
            errorLog.severe("Startrunde "+startRound+" + "+nRounds+" ist Größer als die maximale Rundenanzahl!");
        }
        hideLoading();
        return null;
    }

    /**
     * Beim Verändern des Boards wird diese Methode ausgeführt. Hier wird geprüft ob eine neue Arena im Spiel erzeugt wurde oder
     * sich welche verändert hat. Dies wird durch Iterationen durch das arenas(Client)-Feld und durch das Server-Feld realisiert.
     */
    public void boardChanged(){
        try {
            List<Arena> list = server.getArenas();
            int serverArenaSize = list.size();
            int clientArenaSize = arenas.size();

            int i = 0;
            Notifier n;
            // Only one arena is added or removed per call. The lists arenas, submissionsNotifier
            // and storedMatchesNotifier, and the StartGameController rows, must stay aligned by
            // index, so every change here touches all of them at the same position. Membership is
            // tested with contains, so it relies on the equals of the Arena objects.
            if(clientArenaSize < serverArenaSize){
                for(Arena arenaOnServer : list){
                    if(!arenas.contains(arenaOnServer)){
                        n = new NotifierImpl(this,Constants.SUBMISSIONSNOTIFIER);
                        ((NotifierImpl)n).setArena(arenaOnServer);
                        arenaOnServer.registerSubmissionsChangedNotifier(n);
                        // With clientArenaSize as the index, this appends to the list, matching
                        // addArena, which appends to arenas.
                        submissionsNotifier.add(clientArenaSize, n);

                        n = new NotifierImpl(this,Constants.STOREDMATCHESNOTIFIER);
                        ((NotifierImpl)n).setArena(arenaOnServer);
                        arenaOnServer.registerStoredMatchesChangedNotifier(n);
                        storedMatchesNotifier.add(clientArenaSize, n);

                        addArena(arenaOnServer, clientArenaSize);
                        
                        break;
                    }
                }
            }else{
                while(i < clientArenaSize){
                    if(!list.contains(arenas.get(i))){

                        submissionsNotifier.remove(i);
                        storedMatchesNotifier.remove(i);
                        startGameController.removeArena(i);
                        arenas.remove(i);
                        break;
                    }
                    i++;
                }
                // Here i < clientArenaSize means the loop broke after a removal. With equal sizes,
                // a removed arena implies a new one on the server, and the recursive call then
                // takes the add branch because the client list is now one shorter. Example: client
                // [A,B,C] and server [A,D,C] gives [A,C] and then [A,C,D], so the client order can
                // differ from the server order.
                if(clientArenaSize == serverArenaSize && i < clientArenaSize){ // eine Arena wurde ersetzt
                    boardChanged();
                }
            }
            list = null;
            n = null;
        } catch (RemoteException e) {
            StringWriter sWriter = new StringWriter();
            e.printStackTrace(new PrintWriter(sWriter));
            errorLog.severe(sWriter.getBuffer().toString());
            setOffline();
        }
    }

    /**
     * Der Match am StartGameGui wird nach einer Meldung über das automatische Stoppen des Matches unterbunden.
     */
    public void matchStopped() {
        startGameController.matchStopped();
    }

    /**
     * Bei einer Meldung vom Server über Arena-Änderungen wird diese dem StartGameContoller mitgeteilt und dort verarbeitet.
     * @param arena - Arena, die sich verändert hat
     */
    public void submissionsChanged(Arena arena) {
        try {
            String[] tribeNames = new String[0];
            if(arena.getTribeNames() != null)
                tribeNames = arena.getTribeNames();
            // indexOf returns -1 if the arena is no longer in the client list, and that value is
            // passed on unchanged.
            startGameController.changeArena(arenas.indexOf(arena), arena.submissionAllowed(), tribeNames);
        } catch (RemoteException e) {
            StringWriter sWriter = new StringWriter();
            e.printStackTrace(new PrintWriter(sWriter));
            errorLog.severe(sWriter.getBuffer().toString());
            setOffline();
        }
    }

    /**
     * Bei einer Meldung vom Server über Match-Änderungen wird diese dem StartGameContoller mitgeteilt und dort verarbeitet.
     * @param arena - Arena, die sich verändert hat
     */
    public void storedMatchesChanged(Arena arena) {
        try {
            List<Match> storedMatches = arena.getStoredMatches();
            
            int storedSize = storedMatches.size();
            String[] matches = new String[storedSize];
            for(int j = 0; j < storedSize; j++){
                if(matches[j] == null){
                    String[] tribeNames = storedMatches.get(j).getTribeNames();
                    matches[j] = (tribeNames.length+" Stämme:   "+tribeNames[0]);
                    for(int k = 1; k < tribeNames.length; k++){
                        matches[j] += ("  -  "+tribeNames[k]);
                    }
                }
            }
            storedMatches = null;
            
            startGameController.changeStoredMatches(arenas.indexOf(arena), matches);

        } catch (RemoteException e) {
            StringWriter sWriter = new StringWriter();
            e.printStackTrace(new PrintWriter(sWriter));
            errorLog.severe(sWriter.getBuffer().toString());
            setOffline();
        }
    }

    public void editorTribesChanged(String[] tribes){
        startGameController.editorTribesChanged(tribes);
    }

    /**
     * Einen neuen Match im Server erstellen
     * @param arenaIndex - Index der benutzten Arena
     * @param tribeNames - Namen der verwendeten Stämme
     */
    public void newMatch(int arenaIndex, String[] tribeNames){
        showLoading("Spielfeld wird geladen ...");
        if(arenaIndex >= arenas.size()){
            errorLog.warning("Synchronisationsfehler zwischen Client und StartGameGUI");
            hideLoading();
            return;
        }

        try {
            // On a successful request the loading panel is not hidden here. Only the guard and the
            // RemoteException path hide it.
            arenas.get(arenaIndex).newMatch(tribeNames, new ResultNotifierImpl<>(this, Constants.NEWMATCHNOTIFIER));
        } catch (RemoteException e) {
            StringWriter sWriter = new StringWriter();
            e.printStackTrace(new PrintWriter(sWriter));
            errorLog.severe(sWriter.getBuffer().toString());
            setOffline();
        }
    }

    /**
     * Zum wechsel des Tabs, damit man zum gewünschten Editor/Controller gelange.
     * Es wird vorausgesetzt, dass der CardLayout ein dem String name übereinstimmendes Objekt enthält.
     * Gleichzeitig wird der Button im Menü getoggelt.
     * @param name - Name des gewünschten Tabs
     */
    public void changeTab(String name){
        // The name must be one of the keys used with content.add in startClient. Only the start
        // and view tabs have a menu button to toggle.
        card.show(content,name);
        if(Constants.STARTGAME.equals(name) || Constants.VIEWGAME.equals(name))
            mainFrame.setActiveTab(name);
    }

    /**
     * Fragt nach, ob der brareLia-Client wirklich beendet werden soll, und beendet ihn bei Bestätigung.
     */
    public void quit(){
        Object[] options = {"Ja", "Nein"};
        int result = JOptionPane.showOptionDialog(mainFrame,
                "Soll brareLia wirklich beendet werden?", "brareLia beenden",
                JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
                null, options, options[0]);
        // Result 0 is the first option, "Ja". Closing the dialog returns a negative value and
        // keeps the client running.
        if(result == 0){
            mainFrame.setVisible(false);
            System.exit(0);
        }
    }

    /**
     * Entfernt die zusätzlichen Info-Handler und wechselt zurück zum LogIn-Screen,
     * wo zwischen Online- und Offline-Modus neu gewählt werden kann.
     */
    public void connectOrDisconnect(){
        ClientLogging.removeInfoHandlers();
        startLogin();
        infoLog.info("Wechsel zum Login-Screen");
    }

    /**
     * Beim offline-Wechsel während eines Online-Spiels (Verbindungsabbruch) soll über den Abbruch informiert werden,
     * wobei keine Verbindung mehr zum Server besteht. Hierbei wird der Modus auch gewechselt.
     */
    private void setOffline(){
        // This needs viewGameController and startGameController to be non-null, so it may only run
        // after startClient has built them. The server reference is not cleared.
        online = false;
        hideLoading();
        viewGameController.setOffline();
        startGameController.setOffline(true);
        infoLog.info("# Die Verbindung zum Server wurde unerwartet getrennt! #");
    }

    /**
     * Beim starten des Laden-Panels soll der Standardtext im Laden-Label geändert werden.
     * @param msg - neuer Text im Laden-Label
     */
    public void showLoading(String msg){
        loadingPanel.setText(msg);
        loadingPanel.setVisible(true);
    }

    /**
     * Blendet das Laden-Panel aus.
     */
    public void hideLoading(){
        loadingPanel.setVisible(false);
    }

    /**
     * Bei akzeptiertem Stamm wird dies dem StartGameController mitgeteilt.
     */
    public void tribeAccepted(){
        infoLog.info("Stamm erfolgreich eingereicht");
        // Controllers are null after startLogin, and server callbacks can still arrive then.
        if(startGameController != null)
            startGameController.tribeAccepted();
    }

    /**
     * Bei einem vorübergehenden ResultPending-Result wird dies dem StartGameController mitgeteilt.
     * @param msg - Meldung, die von Server kommt und u.U. ausgegeben werden soll
     */
    public void resultPending(String msg){
        hideLoading();
        infoLog.info(msg);
        if(startGameController != null)
            startGameController.resultPending(msg);
    }

    /**
     * Bei einem abgelehnten ResultRejected-Result wird dies dem StartGameController mitgeteilt.
     * @param msg - Meldung, die von Server kommt und u.U. ausgegeben werden soll
     */
    public void resultRejected(String msg){
        hideLoading();
        infoLog.info(msg);
        if(startGameController != null)
            startGameController.resultRejected(msg);
    }

    /**
     * Durch Drücken auf einen der Knöpfe im LogIn-Panel kommt es hier zur Verzweigung zu den verschiedenen Start-Methoden.
     * @param e - ActionEvent, woraus der ActionCommand extrahiert wird
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if(command.equals("online")) {
            showLoading("Verbindung zum Server wird hergestellt ...");
            // startClient does blocking network setup, so it runs off the event thread to keep the
            // loading panel painted. A bad port text fails in parseInt before any connection
            // attempt.
            Thread t = new Thread(){
                @Override
                public void run(){
                    try {
                    startClient(
                                mainFrame.getHost(),
                                Integer.parseInt(mainFrame.getPort()),
                                true, mainFrame.isFastPC());
                    } catch(NumberFormatException ex){
                        hideLoading();
                        JOptionPane.showMessageDialog(mainFrame, "Bei der Port-Eingabe sind nur Zahlen erlaubt!",
                                "LogIn-Information", JOptionPane.INFORMATION_MESSAGE);
                        infoLog.info("Bei der Port-Eingabe sind nur Zahlen erlaubt!");
                    }
                super.run();
                }
            };
            t.start();
        }
        if(command.equals("offline")){
            showLoading("Starte Client im Offline-Modus ...");
            Thread t = new Thread(){
                @Override
                public void run(){
                    // Host and port are used for connecting only when connect is true. Here they
                    // are still handed to StartGameController.
                    startClient("", 0, false, mainFrame.isFastPC());
                super.run();
                }
            };
            t.start();
        }
    }

    /**
     * Simple Main-Methode
     * @param args
     */
    public static void main(String[] args) {
        new Client();
    }
}
