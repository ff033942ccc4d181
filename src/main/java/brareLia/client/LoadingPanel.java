/*
 * Shows a white, black-bordered panel with a loading icon above a read-only message; it starts
 * hidden, and setText swaps the message, reloads the icon and centres the panel in its parent, so
 * it must already be added to a parent.
 */
package brareLia.client;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class LoadingPanel extends JPanel {

	JLabel load;
	JTextArea info;

	public LoadingPanel() {
		setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
		setBackground(Color.WHITE);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		load = new JLabel(ClientUtil.getIcon("loading.foreground.icon"), SwingConstants.CENTER);
		load.setBorder(BorderFactory.createEmptyBorder(15, 25, 0, 25));
		load.setAlignmentX(CENTER_ALIGNMENT);
		add(load);
		
		info = new JTextArea("Lade ...");
		info.setEditable(false);
		info.setFocusable(false);
		info.setBorder(BorderFactory.createEmptyBorder(10, 25, 15, 25));
		add(info);
        
		// Hidden until a caller shows it.
		setVisible(false);
	}
	
	public void setText(String msg) {
		this.info.setText(msg);
        this.load.setIcon(ClientUtil.getIcon("loading.foreground.icon"));
		
		// Preferred size sets the bounds, e.g. 200x100 inside an 800x600 parent gives position
		// (300, 250).
		int width = getPreferredSize().width;
		int height = this.getPreferredSize().height;

		// Panel mittig im Elternelement platzieren
		setBounds((getParent().getWidth()- width)/2, (getParent().getHeight() - height)/2, width, height);
	}
}
