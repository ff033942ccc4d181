/*
 * Builds the ant editor screen. The top area holds the selected ant's name, an HTML parser report,
 * a save button and a code editor with keyword highlighting. The bottom row holds the tribe table,
 * the ant table and a column of buttons for each. Each button, both tables and the editor are
 * wired to the one controller passed in, and each button has its own action command. The
 * controller reads selections and editor text through the getters and pushes results back through
 * changeEditorValue, enableEditor and setParserInfo. The editor starts disabled and only
 * enableEditor can turn it on.
 */
package brareLia.client.antEditor;

import brareLia.client.ClientUtil;
import brareLia.client.Constants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.text.html.HTMLEditorKit;

/**
 * the panel view of MVC
 * 
 * 
 */
public class AntEditorPanel extends JPanel {
    /**
     * Grid-bag container for the name label, parser report, save button and editor scroll pane.
     */
    private Container top;
    private JLabel antName;
    private JTextPane editor;
    private JTable tTribes;
    /**
     * Ant rows; whether one is selected decides if enableEditor may enable the editor.
     */
    private JTable tAnts;
    private JEditorPane parserInfo;
    private JScrollPane scrollEditor;

    /**
     * With transparent set, the panel is neither opaque nor double-buffered, so whatever lies
     * beneath shows through where the background image leaves gaps. Both table models must expose
     * enough columns for the widths set below.
     */
    public AntEditorPanel (AntEditorController controller, AntEditorModel model, AntEditorModel.TribesModel tribesModel, boolean transparent) {
        GridBagConstraints con;
        this.setPreferredSize(new Dimension(960, 682));
        //disable DoubleBuffering and opacity if transparent = true
        this.setDoubleBuffered(!transparent);
        this.setOpaque(!transparent);
        
        //top Panel
        this.top = new Container();
        this.top.setLayout(new GridBagLayout());
        this.top.setPreferredSize(new Dimension(950, 460));
        this.top.setBackground(new Color(150, 150, 150));
        this.add(this.top, BorderLayout.NORTH);
        
        //top, left, up
        this.antName = new JLabel("Keine Ameise ausgewählt");
        // Row 0 spans both grid columns, so the ant name sits centred above both the report and
        // the editor.
        con = new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(2, 0, 10, 0), 0, 0);
        this.top.add(antName, con);
        //top, left, down
        this.parserInfo = new JEditorPane();
        // The HTML kit makes text passed to setParserInfo render as markup rather than plain text.
        this.parserInfo.setEditorKit(new HTMLEditorKit());
        this.parserInfo.setPreferredSize(new Dimension(300, 380));
        this.parserInfo.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(new Color(233, 175, 0), 1),
                BorderFactory.createEmptyBorder(10, 10, 10, 10)));
        // Read-only, so only setParserInfo changes the report.
        this.parserInfo.setEditable(false);
        this.parserInfo.setOpaque(false);
        con = new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 10, 10, 10), 0, 0);
        this.top.add(this.parserInfo, con);
        //top, left, under
        JButton saveOnDisc = new JButton("Alles auf Festplatte speichern");
        saveOnDisc.setActionCommand("saveOnDisc");
        saveOnDisc.addActionListener(controller);
        con = new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 10, 10, 10), 0, 0);
        this.top.add(saveOnDisc, con);
        //top, right
        this.editor = new JTextPane();
        this.editor.setEditable(true);
        this.editor.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        this.editor.setOpaque(false);
        // Starts disabled; only enableEditor can enable it, and only while an ant row is selected.
        this.editor.setEnabled(false);
        // One controller listens to the editor and both tables, so each gets a distinct name as a
        // tag.
        this.editor.setName("editor");
        this.editor.addKeyListener(controller);
        // Must run after the editor is created, because it installs the highlighting document on
        // it.
        this.setDocument();
        this.scrollEditor = new JScrollPane(this.editor, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        this.scrollEditor.setPreferredSize(new Dimension(620, 420));
        this.scrollEditor.setAutoscrolls(true);
        this.scrollEditor.setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));
        this.scrollEditor.setOpaque(false);
        this.scrollEditor.getViewport().setOpaque(false);
        // Column 1 spanning rows 1 and 2, so the editor runs alongside both the report and the
        // save button.
        con = new GridBagConstraints(1, 1, 1, 2, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0);
        this.top.add(scrollEditor, con);
        
        
        //bottom Panel
        JPanel bottom = new JPanel();
        bottom.setPreferredSize(new Dimension(930, 200));
        bottom.setOpaque(false);
        this.add(bottom, BorderLayout.SOUTH);
          
        //bottom, left
        this.tTribes = new JTable(tribesModel) {
            @Override
            public boolean isCellEditable (int rowIndex, int columnIndex) {
                // Only column 0 can be edited in place; every other tribe column is display only.
                if (columnIndex == 0) {
                    return true;
                }
                return false;
            }
        };
        this.tTribes.setName("tTribes");
        this.tTribes.setBackground(new Color(235, 216, 156));
        this.tTribes.addMouseListener(controller);
        // Multiple rows may be selected, which is why getSelectedTribeIndices exists alongside the
        // single-row getter.
        this.tTribes.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        JTableHeader tribeHeader = this.tTribes.getTableHeader();
        tribeHeader.setBackground(new Color(180, 180, 180, 200));
        TableColumnModel tribeColumns = this.tTribes.getColumnModel();
        tribeColumns.setColumnSelectionAllowed(false);
        // Widths are set on columns 0 and 1, so tribesModel needs at least two columns or
        // getColumn throws.
        tribeColumns.getColumn(0).setPreferredWidth(200);
        tribeColumns.getColumn(1).setPreferredWidth(100);
        JScrollPane scrollTTribes = new JScrollPane(this.tTribes);
        scrollTTribes.setPreferredSize(new Dimension(300, 190));
        scrollTTribes.setOpaque(false);
        scrollTTribes.getViewport().setBackground(new Color(235, 216, 156));
        scrollTTribes.setBackground(new Color(80, 80, 80));
        bottom.add(scrollTTribes);
        //bottom, middle
        Container tribeActions = new Container();
        tribeActions.setLayout(new FlowLayout(FlowLayout.LEFT));
        tribeActions.setPreferredSize(new Dimension(150, 190));
        bottom.add(tribeActions);
        JButton newTribe = new JButton("Stamm erstellen");
        newTribe.setPreferredSize(new Dimension(140, 25));
        newTribe.addActionListener(controller);
        newTribe.setActionCommand("newTribe");
        tribeActions.add(newTribe);
        JButton loadTribe = new JButton("Stamm laden");
        loadTribe.setPreferredSize(new Dimension(140, 25));
        loadTribe.addActionListener(controller);
        loadTribe.setActionCommand("loadTribe");
        tribeActions.add(loadTribe);
        JButton deleteTribe = new JButton("Stamm löschen");
        deleteTribe.setPreferredSize(new Dimension(140, 25));
        deleteTribe.addActionListener(controller);
        deleteTribe.setActionCommand("deleteTribe");
        tribeActions.add(deleteTribe);
        
        ///bottom, right
        this.tAnts = new JTable(model) {
            @Override
            public boolean isCellEditable (int rowIndex, int columnIndex) {
                // Columns 0 and 1 are editable in place; column 2 and beyond are display only.
                if (columnIndex < 2) {
                    return true;
                }
                return false;
            }
        };
        this.tAnts.setName("tAnts");
        this.tAnts.setBackground(new Color(235, 216, 156));
        this.tAnts.addMouseListener(controller);
        this.tAnts.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        JTableHeader antHeader = this.tAnts.getTableHeader();
        antHeader.setBackground(new Color(180, 180, 180, 200));
        TableColumnModel antColumns = this.tAnts.getColumnModel();
        antColumns.setColumnSelectionAllowed(false);
        // Widths are set on columns 0 to 2, so the ant model needs at least three columns.
        antColumns.getColumn(0).setPreferredWidth(200);
        antColumns.getColumn(1).setPreferredWidth(50);
        antColumns.getColumn(2).setPreferredWidth(50);
        JScrollPane scrollTAnts = new JScrollPane(this.tAnts);
        scrollTAnts.setPreferredSize(new Dimension(300, 190));
        scrollTAnts.setOpaque(false);
        scrollTAnts.getViewport().setBackground(new Color(235, 216, 156));
        scrollTAnts.setBackground(new Color(80, 80, 80));
        bottom.add(scrollTAnts);
        //bottom, right
        Container antActions = new Container();
        antActions.setLayout(new FlowLayout(FlowLayout.LEFT));
        antActions.setPreferredSize(new Dimension(150, 190));
        bottom.add(antActions);
        JButton newAnt = new JButton("Ameise erstellen");
        newAnt.setPreferredSize(new Dimension(140, 25));
        newAnt.addActionListener(controller);
        newAnt.setActionCommand("newAnt");
        antActions.add(newAnt);
        JButton loadAnt = new JButton("Ameise laden");
        loadAnt.setPreferredSize(new Dimension(140, 25));
        loadAnt.addActionListener(controller);
        loadAnt.setActionCommand("loadAnt");
        antActions.add(loadAnt);
        JButton deleteAnt = new JButton("Ameise löschen");
        deleteAnt.setPreferredSize(new Dimension(140, 25));
        deleteAnt.addActionListener(controller);
        deleteAnt.setActionCommand("deleteAnt");
        antActions.add(deleteAnt);
        JButton moveUp = new JButton("Nach oben");
        moveUp.setPreferredSize(new Dimension(140, 25));
        moveUp.addActionListener(controller);
        // The move buttons carry the short commands "up" and "down".
        moveUp.setActionCommand("up");
        antActions.add(moveUp);
        JButton moveDown = new JButton("Nach unten");
        moveDown.setPreferredSize(new Dimension(140, 25));
        moveDown.addActionListener(controller);
        moveDown.setActionCommand("down");
        antActions.add(moveDown);
    }

    
    /**
     * Installs a fresh highlighting document on the editor, which discards any text it held. Since
     * HashMap.put overwrites, a word in several lists gets the colour of the last list holding it.
     * For example, a word only in HIGHLIGHTS01 and HIGHLIGHTS03 ends up with HIGHLIGHTCOLOR03.
     */
    public void setDocument () {
        AntEditorDocument doc = new AntEditorDocument();
        Map<String, Color> keywords = new HashMap<String, Color>();
        int i;
        for (i = 0; i < Constants.HIGHLIGHTS01.length; i++) {
            keywords.put(Constants.HIGHLIGHTS01[i], Constants.HIGHLIGHTCOLOR01);
        }
        for (i = 0; i < Constants.HIGHLIGHTS02.length; i++) {
            keywords.put(Constants.HIGHLIGHTS02[i], Constants.HIGHLIGHTCOLOR02);
        }
        for (i = 0; i < Constants.HIGHLIGHTS03.length; i++) {
            keywords.put(Constants.HIGHLIGHTS03[i], Constants.HIGHLIGHTCOLOR03);
        }
        for (i = 0; i < Constants.HIGHLIGHTS04.length; i++) {
            keywords.put(Constants.HIGHLIGHTS04[i], Constants.HIGHLIGHTCOLOR04);
        }
        doc.setKeywords(keywords);
        this.editor.setDocument(doc);
    }
    
    public int getSelectedTribeIndex () {
        // Returns the first selected row, or -1 when none is selected. No row sorter is set, so
        // the view row equals the model row.
        return this.tTribes.getSelectedRow();
    }
    
    public int[] getSelectedTribeIndices () {
        // Returns an empty array when nothing is selected.
        return this.tTribes.getSelectedRows();
    }
    
    public int getSelectedAntIndex () {
        return this.tAnts.getSelectedRow();
    }
    
    public int[] getSelectedAntIndices () {
        return this.tAnts.getSelectedRows();
    }
    
    /**
     * Replaces the label and the editor content; the text goes into the highlighting document
     * installed by setDocument.
     */
    public void changeEditorValue (String antName, String value) {
        this.antName.setText(antName);
        this.editor.setText(value);
    }
    
    public void enableEditor (boolean value) {
        // Enables the editor only when value is true and an ant row is selected. For example,
        // enableEditor(true) with no ant selected gives getSelectedRow -1 and leaves the editor
        // disabled. The grey border drops any green or red set by setParserInfo.
        this.editor.setEnabled(value && this.tAnts.getSelectedRow() >= 0);
        this.scrollEditor.setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));
    }
    
    /**
     * Shows info as HTML and colours the editor border green when correct is true, red otherwise.
     * A later enableEditor call resets the border to grey.
     */
    public void setParserInfo (String info, boolean correct) {
        this.parserInfo.setText(info);
        if (correct) {
            this.scrollEditor.setBorder(BorderFactory.createLineBorder(new Color(102, 148, 0), 1));
        }
        else {
            this.scrollEditor.setBorder(BorderFactory.createLineBorder(new Color(190, 46, 0), 1));
        }
    }
    
    public String getBrain () {
        // Returns the editor's current text as typed.
        return this.editor.getText();
    }
    
    @Override
    protected void paintComponent (Graphics g) {
        super.paintComponent(g);
        Graphics2D gPanel = (Graphics2D) g;
        gPanel.drawImage(ClientUtil.getImage("content04.background.graphic"), null, 0 , 0);
    }
}
