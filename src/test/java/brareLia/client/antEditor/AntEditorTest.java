/*
 * Exercises the ant editor of an offline client through its buttons, input dialogs and tables. It
 * checks the tribe table, the ant table of the selected tribe, the tribe dropdown and the files
 * saved on disk. Every test opens the editor itself and builds its tribes through makeTribe, which
 * creates a tribe, selects its new row and adds ants, so later steps on ants() act on that tribe.
 * The tribe folder on disk is shared between tests, so it is emptied before and after each test,
 * and all windows are closed afterwards.
 */
package brareLia.client.antEditor;

import static brareLia.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import brareLia.client.Constants;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Stream;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AntEditorTest {

    /**
     * The tribe folder is read when the editor opens and written by the save button; the tests
     * create, fill and delete it.
     */
    private static final Path TRIBES = Path.of(Constants.TRIBESFOLDER);

    /**
     * Runs both before and after each test, so tribes saved in one test never appear in the next.
     * The walk is sorted in reverse so each file comes before its directory, and directories are
     * already empty when they are deleted.
     */
    @BeforeEach
    @AfterEach
    void clean() throws Exception {
        if (Files.exists(TRIBES)) {
            try (Stream<Path> files = Files.walk(TRIBES)) {
                files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
            }
        }
    }

    @AfterEach
    void close() {
        closeAll();
    }


    private void openEditor() {
        startOffline();
        click("Ameisen-Editor");
        // The editor counts as open once the tribe table can be found.
        waitFor(() -> tribes() != null);
    }

    private JTable tribes() {
        return table("tTribes");
    }

    private JTable ants() {
        return table("tAnts");
    }

    private String[] dropdown() {
        // Takes the first combo box found as the tribe dropdown and copies every entry in order.
        JComboBox<?> box = find(JComboBox.class, b -> true, false);
        String[] items = new String[box.getItemCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = (String) box.getItemAt(i);
        }
        return items;
    }

    /** Stamm mit Ameisen über die Knöpfe des Editors anlegen. */
    private void makeTribe(String name, String... antNames) {
        // The row count is read before the name dialog is answered, so the new tribe's row index
        // equals the old count. Waiting for the table to grow lets select hit that row. The last
        // wait expects the new tribe to hold only the ants just added.
        click("Stamm erstellen");
        int row = tribes().getRowCount();
        answer(name);
        waitFor(() -> tribes().getRowCount() > row);
        select(tribes(), row);
        for (String ant : antNames) {
            click("Ameise erstellen");
            answer(ant);
        }
        waitFor(() -> ants().getRowCount() == antNames.length);
    }

    private void type(String program) {
        JTextPane editor = find(JTextPane.class, e -> "editor".equals(e.getName()));
        edt(() -> {
            editor.setText(program);
            // Setting the text alone is followed by a synthetic key release so the editor's key
            // handling runs; the tests then read the program length and the parse message that
            // follow from it.
            editor.dispatchEvent(new KeyEvent(editor, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
        });
    }

    @Test
    void savedTribesAreThereAtStartAndInTheDropdown() throws Exception {
        // A tribe is saved on disk before the editor opens; the file name carries a position
        // prefix, the value 3 and the name Anna, which the assertions read back from the ant
        // table.
        Files.createDirectories(TRIBES.resolve("Gelb"));
        Files.writeString(TRIBES.resolve("Gelb/0_3_Anna.txt"), "walk");
        openEditor();
        assertEquals("Gelb", tribes().getValueAt(0, 0));
        assertArrayEquals(new String[] { "Gelb" }, dropdown());
        select(tribes(), 0);
        assertEquals("Anna", ants().getValueAt(0, 0));
        assertEquals(3, ants().getValueAt(0, 1));
    }

    @Test
    void newTribeAsksForANameAndIgnoresCancelAndEmpty() {
        openEditor();
        click("Stamm erstellen");
        // A null answer cancels the dialog and "" gives an empty name; neither adds a row.
        answer(null);
        click("Stamm erstellen");
        answer("");
        assertEquals(0, tribes().getRowCount());
        makeTribe("Rot");
        // Renaming through the table model is enough to update the dropdown.
        edt(() -> tribes().setValueAt("Blau", 0, 0));
        assertArrayEquals(new String[] { "Blau" }, dropdown());
    }

    @Test
    void newAntNeedsATribeAndShowsItsProgramLength() {
        openEditor();
        click("Ameise erstellen");
        // Without a selected tribe the button only shows a message, and answer returns its text.
        assertEquals("Es wurde kein Stamm ausgewählt", answer(null));
        makeTribe("Rot", "Anna");
        edt(() -> {
            ants().setValueAt("Berta", 0, 0);
            ants().setValueAt(4, 0, 1);
        });
        assertEquals("Berta", ants().getValueAt(0, 0));
        assertEquals(4, ants().getValueAt(0, 1));
        // Column 2 holds the program length, which is 0 for a new ant; the tribe row's column 1
        // then reads 1 for its single ant.
        assertEquals(0, ants().getValueAt(0, 2));
        assertEquals(1, tribes().getValueAt(0, 1));
    }

    @Test
    void selectedAntIsEditedAndParsed() {
        openEditor();
        makeTribe("Rot", "Anna");
        select(ants(), 0);
        assertTrue(shows("Anna"));
        type("while true do walk");
        // "while true do walk" has 18 characters, so the length column follows the typed text.
        assertEquals(18, ants().getValueAt(0, 2));
        waitFor(() -> shows("AntBrain-Programm ist korrekt!"));
        // Leaving out "do" gives a parse error that names the line.
        type("while true walk");
        waitFor(() -> shows("Do erwartet bei while Anweisung!"));
        assertTrue(shows("Zeile: 1"));
    }

    @Test
    void deleteAsksAndMovesKeepOrder() {
        openEditor();
        click("Ameise löschen");
        assertEquals("Es wurde keine Ameise ausgewählt", answer(null));
        click("Stamm löschen");
        assertEquals("Es wurde kein Stamm ausgewählt", answer(null));
        makeTribe("Rot", "A", "B", "C", "D");
        select(ants(), 0);
        // Moving the first ant up and the last ant down change nothing; only the third move swaps
        // A and B, which gives B, A, C, D.
        click("Nach oben");
        select(ants(), 3);
        click("Nach unten");
        select(ants(), 0);
        click("Nach unten");
        waitFor(() -> "B".equals(ants().getValueAt(0, 0)));
        // Rows 0 and 3 now hold B and D, which the confirm dialog lists in that order.
        select(ants(), 0, 3);
        click("Ameise löschen");
        assertEquals("Sollen die Ameisen \"B\", \"D\", wirklich gelöscht werden?", answer("Ja"));
        waitFor(() -> ants().getRowCount() == 2);
        assertEquals("A", ants().getValueAt(0, 0));
        assertEquals("C", ants().getValueAt(1, 0));
        makeTribe("Gelb");
        makeTribe("Blau");
        // Rows 0 and 2 are Rot and Blau; answering Nein keeps all three tribes.
        select(tribes(), 0, 2);
        click("Stamm löschen");
        answer("Nein");
        assertEquals(3, tribes().getRowCount());
        select(tribes(), 0, 2);
        click("Stamm löschen");
        answer("Ja");
        waitFor(() -> tribes().getRowCount() == 1);
        assertArrayEquals(new String[] { "Gelb" }, dropdown());
    }

    @Test
    void savedTribesReadBackInOrderAndAntFilesLoad() throws Exception {
        openEditor();
        makeTribe("Rot", "Zora", "Anna");
        select(ants(), 0);
        type("walk");
        // Column 1 of Zora is set to 5; column 2 shows 4, the length of "walk".
        edt(() -> ants().setValueAt(5, 0, 1));
        click("Alles auf Festplatte speichern");
        assertEquals("Die Stämme und Ameisen wurden erfolgreich gespeichert!", answer(null));
        File rot = TRIBES.resolve("Rot").toFile();
        // The folder holds one file for each of the two ants.
        assertEquals(2, rot.list().length);

        click("Stamm laden");
        choose(rot);
        edt(() -> assertEquals(1, tribes().getRowCount())); // "Rot" gibt es schon
        // Renaming the existing tribe frees the name Rot, so the same folder now loads as a second
        // tribe.
        edt(() -> tribes().setValueAt("Alt", 0, 0));
        click("Stamm laden");
        choose(rot);
        waitFor(() -> tribes().getRowCount() == 2);
        select(tribes(), 1);
        assertEquals("Zora", ants().getValueAt(0, 0));
        assertEquals(5, ants().getValueAt(0, 1));
        assertEquals(4, ants().getValueAt(0, 2));
        assertEquals("Anna", ants().getValueAt(1, 0));

        // This plain file was not written by the editor; its name has a random suffix after
        // "Emil".
        Path plain = Files.writeString(Files.createTempFile("Emil", ".txt"), "turn(1)");
        click("Ameise laden");
        // The file with prefix 1_ belongs to Anna, the second ant; both files are loaded into the
        // selected tribe Rot.
        choose(rot.listFiles(f -> f.getName().startsWith("1_"))[0], plain.toFile());
        waitFor(() -> ants().getRowCount() == 4);
        String[] names = { (String) ants().getValueAt(2, 0), (String) ants().getValueAt(3, 0) };
        // The names are sorted so the check does not depend on which file is added first.
        Arrays.sort(names);
        assertEquals("Anna", names[0]);
        assertTrue(names[1].startsWith("Emil"));
        assertArrayEquals(new String[] { "Alt", "Rot" }, dropdown());
    }

    private static void edit(JTable table, int row, int column, String text) {
        // Edits through the table's cell editor as a user would: editCellAt must start editing,
        // and stopCellEditing commits the typed text.
        edt(() -> {
            assertTrue(table.editCellAt(row, column));
            ((JTextField) table.getEditorComponent()).setText(text);
            table.getCellEditor().stopCellEditing();
        });
    }

    @Test
    void tribeNamesStayUnique() {
        openEditor();
        makeTribe("Blau");
        makeTribe("Rot");
        edit(tribes(), 1, 0, "Grün");
        // Renaming Rot to Grün works; renaming it again to Blau, a name already taken, leaves
        // Grün, as the dropdown shows.
        edit(tribes(), 1, 0, "Blau");
        // Creating another tribe named Grün is refused as well, so two rows remain.
        click("Stamm erstellen");
        answer("Grün");
        edt(() -> assertEquals(2, tribes().getRowCount()));
        assertArrayEquals(new String[] { "Blau", "Grün" }, dropdown());
    }
}
