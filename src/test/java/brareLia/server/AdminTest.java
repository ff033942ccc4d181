package brareLia.server;

import static brareLia.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import brareLia.server.GUI.AdminController;

import javax.swing.JTabbedPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AdminTest {

    @AfterEach
    void close() {
        closeAll();
    }

    @Test
    void adminWindowOpensWithOptionsAndLog() {
        AdminController.main(new String[0]);
        waitFor(() -> find(JTabbedPane.class, t -> t.getTabCount() == 2) != null);
        JTabbedPane tabs = find(JTabbedPane.class, t -> true);
        assertEquals("Options", tabs.getTitleAt(0));
        assertEquals("Log", tabs.getTitleAt(1));
    }
}
