/*
 * Sets up the client's two named loggers: informational messages go to the console and a text
 * file, errors go to a separate file. initLogger is meant to run once at startup, before other
 * classes log through the same logger names. Extra info handlers can be attached later through
 * addInfoHandler and detached together through removeInfoHandlers, while the console and file
 * handlers from initLogger stay in place.
 */
package brareLia.client;

import brareLia.shared.ConsoleHandler;

import java.io.File;
import java.io.IOException;
import java.security.AccessController;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import sun.security.action.GetPropertyAction;

/**
 * Richtet die Info- und Fehler-Logger des Clients ein.
 */
public class ClientLogging {

    /**
     * Logger.getLogger returns the same instance for the same name, so these are the loggers
     * Client writes to; the static fields also keep them from being discarded.
     */
    private static Logger errorLog = Logger.getLogger("clientErrorLog");
    private static Logger infoLog = Logger.getLogger("clientInfoLog");

    private static String lineSeparator = AccessController.doPrivileged(new GetPropertyAction("line.separator"));
    private static List<Handler> infoHandlers = new LinkedList<Handler>();

    /**
     * In dieser Methode wird der InfoLogger um einen ConsoleHandler und einen Datei-Handler erweitert,
     * der ErrorLogger um einen Datei-Handler.
     */
    public static void initLogger(){

        File dir = new File("logfiles_client/");
        if(!dir.exists()){
            dir.mkdir();
        }

        ConsoleHandler handler = new ConsoleHandler();
        handler.setFormatter(new Formatter(){
            // format is synchronized because SimpleDateFormat is not thread-safe and the client
            // logs from several threads; a record becomes e.g. "05.03.09 14:02:07 (042ms):
            // message".
            private SimpleDateFormat format = new SimpleDateFormat("dd.MM.yy HH:mm:ss (SSS'ms'): ");
            @Override
            public synchronized String format(LogRecord rec){
                Date date = new Date(rec.getMillis());
                return format.format(date)+rec.getMessage()+"\n";
            }
        });
        infoLog.addHandler(handler);
        // Without this the root logger's default console handler would print every info message a
        // second time.
        infoLog.setUseParentHandlers(false);

        try {

            // createTempFile gives each run a new, unique file name inside logfiles_client, so
            // earlier logs are not overwritten.
            File file = File.createTempFile("infolog", ".txt", dir);
            FileHandler fileHandler = new FileHandler(file.getAbsolutePath());
            fileHandler.setFormatter(new Formatter(){
                private SimpleDateFormat format = new SimpleDateFormat("dd.MM.yy HH:mm:ss (SSS'ms'): ");
                @Override
                public synchronized String format(LogRecord rec){
                    Date date = new Date(rec.getMillis());
                    return format.format(date)+rec.getMessage()+lineSeparator;
                }
            });

            infoLog.addHandler(fileHandler);

            file = File.createTempFile("errorlog", ".txt", dir);
            fileHandler = new FileHandler(file.getAbsolutePath());
            fileHandler.setFormatter(new SimpleFormatter());
            errorLog.addHandler(fileHandler);

        } catch (IOException e) {
            // If this fails before the error file handler exists, errorLog still has its parent
            // handlers, so the message reaches the default console output.
            errorLog.severe("Fehler beim Erzeugen der Logger/Handler: "+e.getMessage());
        }
    }

    /**
     * Access to the Logger for other Handlers
     * @param handler
     */
    public static void addInfoHandler(Handler handler) {
        handler.setFormatter(new Formatter(){
                 private SimpleDateFormat format = new SimpleDateFormat("dd.MM.yy HH:mm:ss (SSS'ms'): ");
                 @Override
                 public synchronized String format(LogRecord rec){
                     Date date = new Date(rec.getMillis());
                     return format.format(date)+rec.getMessage()+"\n";
                 }
             });
        // Recording the handler here lets removeInfoHandlers detach exactly these, and not the
        // handlers added by initLogger.
        infoHandlers.add(handler);
        infoLog.addHandler(handler);
    }

    /**
     * Removes the additional customized InfoHandler
     */
    public static void removeInfoHandlers() {
        for(Handler h : infoHandlers){
            infoLog.removeHandler(h);
        }
        infoHandlers = new LinkedList<Handler>();
    }
}
