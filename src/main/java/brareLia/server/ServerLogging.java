package brareLia.server;

import brareLia.shared.ConsoleHandler;

import java.io.File;
import java.io.IOException;
import java.security.AccessController;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import sun.security.action.GetPropertyAction;

/**
 * Klasse, welche als Helfer fuer die Logger dient.
 * <p>
 * In dieser Klasse sind Methoden enthalten, welche die Definition des Aussehens der Ausgaben des jeweils uebergebenen
 * Loggers ermoeglichen. Außerdem handelt es sich bei dieser Klasse um die Initialisierung des jeweiligen Loggers, da
 * hier das Anmelden eines FileHandlers, sowie ConosleHandlers stattfindet.
 */
public class ServerLogging
{

    /**
     * Standard FehlerLogger
     */
    private static Logger errorLog = Logger.getLogger( "serverErrorLog" );
    /**
     * Standard InfoLogger
     */
    private static Logger infoLog  = Logger.getLogger( "serverInfoLog" );

    /**
     * Das Zeilentrennzeichen des jeweiligen Systems, gelesen innerhalb von AccessController.doPrivileged.
     */
    private static String lineSeparator = AccessController.doPrivileged( new GetPropertyAction("line.separator"));

    /**
     * Es handelt sich bei dieser Methode um eine Methode, welche beim Systemstart ausgefuehrt werden sollte, da hier
     * die nutzbaren Logger erzeugt bzw. Handler angemeldet werden.
     * <p>
     * Es wird ein ConsoleHandler mit eigenem Ausgabeformat erzeugt und auf dem infoLogger angemeldet.
     * UseParentHandlers wird auf false gesetzt, da diese typischerweise auf dem RootLogger angemeldet und damit
     * doppelte Ausgaben erzeugen wuerden.
     * <p>
     * Das Format der eigenen Handler gibt Datum, Uhrzeit und Millisekunden vor der Meldung aus.
     * <p>
     * Fuer den FileHandler beider Logs wird die Endung ".txt" angegeben, da ohne diese Attribut ein log-File erstellt
     * wird, was im allgemeinen nicht von Texteditoren gelesen wird. Außerdem wird fuer den wichtigeren errorLogger die
     * Ausgabe auf einem speziellen Handler mit dem Standard-Format vorgenommen.
     * 
     */
    public static void initLogger()
    {
        // The path is relative to the working directory, and mkdir creates only this one level. A
        // failure here surfaces when the log files cannot be created.
        File dir = new File("logfiles_server/");
        if ( !dir.exists() )
        {
            dir.mkdir();
        }

        ConsoleHandler handler = new ConsoleHandler();
        handler.setFormatter( new Formatter() {
            // SimpleDateFormat is not thread-safe; the synchronized format method keeps this
            // shared instance to one thread at a time. The prefix is day.month.two-digit year and
            // time, then milliseconds in parentheses.
            private SimpleDateFormat format = new SimpleDateFormat( "dd.MM.yy HH:mm:ss (SSS'ms'): " );

            @Override
            public synchronized String format( LogRecord rec )
            {
                Date date = new Date( rec.getMillis() );
                // Console lines end in "\n"; the file handler uses the platform separator.
                return format.format( date ) + rec.getMessage() + "\n";
            }
        } );
        infoLog.addHandler( handler );
        infoLog.setUseParentHandlers( false );

        try
        {
            // createTempFile gives each start a new uniquely named infolog….txt, so earlier logs
            // are kept. Nothing here deletes them.
            File file = File.createTempFile( "infolog", ".txt", dir );
            FileHandler fileHandler = new FileHandler( file.getAbsolutePath() );
            fileHandler.setFormatter( new Formatter() {
                private SimpleDateFormat format = new SimpleDateFormat( "dd.MM.yy HH:mm:ss (SSS'ms'): " );

                @Override
                public synchronized String format( LogRecord rec )
                {
                    Date date = new Date( rec.getMillis() );
                    return format.format( date ) + rec.getMessage()+lineSeparator;
                }
            } );
            infoLog.addHandler( fileHandler );

            // errorLog keeps its parent handlers, so its records also reach the root logger's
            // default output besides this file.
            file = File.createTempFile( "errorlog", ".txt", dir );
            fileHandler = new FileHandler( file.getAbsolutePath() );
            fileHandler.setFormatter( new SimpleFormatter() );
            errorLog.addHandler( fileHandler );
        }
        catch ( IOException e )
        {
            // If the info file fails, the error file is never created either, and this message
            // reaches only the parent handlers.
            errorLog.severe( "Fehler beim Erzeugen der Logger/Handler: " + e.getMessage() );
        }

    }

    /**
     * Es handelt sich bei dieser Methode um eine zusaetzliche Methode des ServerLoggings, um es dem Aufrufer zu
     * ermoeglichen, beliebige zusaetzliche handler hinzuzufuegen.
     * <p>
     * 
     * @param handler
     *            Der Handler, welcher dem Logging beigefuegt werden soll.
     */
    public static void addInfoHandler( Handler handler )
    {
        // Replaces any formatter the caller set. Output uses the console format with "\n" line
        // ends.
        handler.setFormatter( new Formatter() {
            private SimpleDateFormat format = new SimpleDateFormat( "dd.MM.yy HH:mm:ss (SSS'ms'): " );

            @Override
            public synchronized String format( LogRecord rec )
            {
                Date date = new Date( rec.getMillis() );
                return format.format( date ) + rec.getMessage() + "\n";
            }
        } );

        infoLog.addHandler( handler );
    }

}
