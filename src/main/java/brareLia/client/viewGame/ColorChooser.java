/*
 * Opens a window where the user picks a colour for each tribe and sees it on a tinted ant preview.
 * The list shows the given tribe names, followed by numbered placeholder entries for any extra
 * slots in startColours. Choosing a list entry redraws the preview with that slot's stored colour.
 * Changing the colour in the chooser writes it into the selected slot and redraws the preview. The
 * button passes the action command "setColour" to the controller, which can then read the result
 * through getColors.
 */
package brareLia.client.viewGame;

import brareLia.client.ClientUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Öffnet ein Fenster womit man die Farben für die Tribes auswählen kann.
 *
 */
public class ColorChooser extends JFrame implements ChangeListener, ListSelectionListener {

    /**
     * Wählt die Farbe aus.
     */
    private JColorChooser chooser;
    /**
     * Verwaltet alle Stammsnamen.
     */
    private DefaultListModel listModel;
    /**
     * Zeigt eine Vorschau an.
     */
    private JPanel antPreview;
    /**
     * Das Unterrteil des Frames.
     */
    private JPanel bottom;
    /**
     * Ist Teil des Frontends, der alle Elemente, die die Stammsauswahl betreffen enthält.
     */
    private JPanel select;
    /**
     * Der Hintergrund des Frames.
     */
    private JPanel background;
    /**
     * Wählt den Stamm aus.
     */
    private JList tribes;
    /**
     * Speichert das Bild der Ameise.
     */
    private BufferedImage antImg;
    /**
     * Speichert die bisher gewählten Farben.
     */
    private int[] colors;

    /**
     * Erstellen ein ColorChooser.
     *
     * @param controller Ein zu benutzender ViewGameController.
     * @param tribeNames Die Namen der Stämme.
     * @param startColours Die aktuelle Farben für alle Stämme.
     */
    public ColorChooser(ViewGameController controller, String[] tribeNames, int[] startColours) {
        super("Farbauswahl:");
        setSize(750, 650);
        setVisible(true);
        setResizable(false);
        // The array is kept by reference, not copied, so stateChanged writes straight into the
        // caller's startColours and getColors returns that same array.
        this.colors = startColours;

        // Draws whatever antImg currently holds at the panel origin; updatePreview replaces antImg
        // and then asks this panel to repaint.
        antPreview = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                Graphics2D gPanel = (Graphics2D) g;
                gPanel.setPaint(Color.WHITE);
                gPanel.drawImage(antImg, null, 0, 0);
            }
        };
        antPreview.setPreferredSize(new Dimension(740, 460));
        antPreview.setOpaque(false);
        antPreview.setLayout(null);
        antPreview.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.GRAY, 1), "Vorschau des Stammes:"));

        chooser = new JColorChooser();
        // Listening on the selection model means every colour change in the chooser calls
        // stateChanged, which stores the colour for the selected tribe.
        chooser.getSelectionModel().addChangeListener(this);
        chooser.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.GRAY, 0), "Wähle Farbe der Ameise:"));

        // An empty transparent panel replaces the chooser's own preview, so antPreview is the only
        // preview shown.
        JPanel noPreview = new JPanel();
        noPreview.setBackground(new Color(255, 255, 255, 0));
        noPreview.setOpaque(false);
        chooser.setPreviewPanel(noPreview);

        chooser.setOpaque(false);

        AbstractColorChooserPanel[] oldPanels = chooser.getChooserPanels();
        // The loop starts at index 1, so the first panel in the array stays even if its class
        // matches one of the three names below.
        for (int i = 1; i < oldPanels.length; i++) {
            String clsName = oldPanels[i].getClass().getName();
            if (clsName.equals("javax.swing.colorchooser.DefaultSwatchChooserPanel")) {
                chooser.removeChooserPanel(oldPanels[i]);
            } else if (clsName.equals("javax.swing.colorchooser.DefaultRGBChooserPanel")) {
                chooser.removeChooserPanel(oldPanels[i]);
            } else if (clsName.equals("javax.swing.colorchooser.DefaultHSBChooserPanel")) {
                chooser.removeChooserPanel(oldPanels[i]);
            }
        }


        listModel = new DefaultListModel<>();
        for (int i = 0; i < tribeNames.length; i++) {
            listModel.addElement(tribeNames[i]);
        }
        // For example, 4 start colours and 2 names add "Leerer Hügel 1" and "Leerer Hügel 2" at
        // indices 2 and 3, so list indices line up with colors indices. If there are more names
        // than colours, the count is negative and nothing is added.
        int emptyHills = startColours.length - tribeNames.length;
        for (int i = 0; i < emptyHills; i++) {
            listModel.addElement("Leerer Hügel " + (i + 1));
        }

        tribes = new JList<>(listModel);
        tribes.setName("Stämme");
        tribes.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The selection is set before the listener is registered, so no valueChanged fires here;
        // the constructor's final updatePreview(0) draws the first preview instead.
        tribes.setSelectedIndex(0);
        tribes.addListSelectionListener(this);

        JButton setColour = new JButton("Farben setzen");
        setColour.addActionListener(controller);
        setColour.setActionCommand("setColour");

        select = new JPanel();
        select.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.GRAY, 0), "Stamm auswählen:"));
        select.setOpaque(false);
        select.setLayout(new BorderLayout());
        select.add(tribes, BorderLayout.WEST);
        select.add(setColour, BorderLayout.EAST);

        bottom = new JPanel();
        bottom.setOpaque(false);
        bottom.add(chooser, BorderLayout.WEST);
        bottom.add(select, BorderLayout.EAST);

        background = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                Graphics2D gPanel = (Graphics2D) g;
                gPanel.drawImage(ClientUtil.getImage("chooserBg.background.graphic"), null, 0, 0);
            }
        };
        background.add(antPreview, BorderLayout.PAGE_START);
        background.add(bottom, BorderLayout.PAGE_END);

        add(background);

        // Requires colors to have at least one element, since colors[0] is read.
        updatePreview(0);

    }

    /**
     * Erstellt das Ameisenvorschaubild neu.
     * @param index Der Index des Stammes, dessen Farbe angezeigt werden soll.
     */
    protected void updatePreview(int index) {
        // The base image is fetched again before tinting, rather than tinting the previous antImg,
        // so tints from earlier colours are not applied on top of each other.
        this.antImg = ClientUtil.getImage("antChooser.background.graphic");
        this.antImg = ClientUtil.setColor(antImg, colors[index]);
        antPreview.repaint();
    }

    /**
     * Liefert die bisher gewählten Farben.
     *
     * @return die ausgewählten Farben.
     */
    public int[] getColors() {
        return this.colors;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        tribes = (JList) e.getSource();
        // The selected index is -1 when the selection is cleared; returning early avoids reading
        // colors[-1].
        if (tribes.getSelectedIndex() < 0) return;
        updatePreview(tribes.getSelectedIndex());
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        if (tribes.getSelectedIndex() < 0) return;
        // getRGB packs alpha, red, green and blue into one int; for example, opaque pure red gives
        // 0xFFFF0000.
        colors[tribes.getSelectedIndex()] = chooser.getColor().getRGB();
        updatePreview(tribes.getSelectedIndex());
    }

}
