/*
 * Starting offline must bring up the menu that startClient() builds, with one button for each of
 * the four tabs. The tab name is the assertion message, so a failure names the missing button.
 */
package brareLia.client;

import static brareLia.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ClientTest {

    @AfterEach
    void close() {
        closeAll();
    }

    @Test
    void loginOfflineOpensTheFourTabs() {
        startOffline();
        for (String tab : new String[] { "Spiel starten", "Spiel ansehen", "Arena-Editor", "Ameisen-Editor" }) {
            assertNotNull(find(AbstractButton.class, b -> tab.equals(b.getText())), tab);
        }
    }
}
