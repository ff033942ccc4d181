package brareLia.client.viewGame;

import brareLia.client.Client;
import brareLia.client.Constants;

import de.pritatia.SEP0809.Communication.BoardServerToClient;
import de.pritatia.SEP0809.Communication.Match;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Logger;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class implements every listener and controls the actions
 * done with the help of these listeners.
 * 
 */
public class ViewGameController implements MouseListener, MouseMotionListener, ActionListener,
		ChangeListener, KeyListener, WindowListener, Runnable {
	private static Logger errorLog = Logger.getLogger("clientErrorLog");
	private static Logger infoLog = Logger.getLogger("clientInfoLog");

	private Client client;
	private ViewGameModel model;
	private ViewGamePanel view;
	private Jungle jungle;
	private MoveBox moveBox;
	private ColorChooser colorChooser;
	
	/**
	 * These fields are written by the event thread and read by the playback thread.
	 */
	private volatile Thread showActions;
	private volatile boolean pause;
	private volatile boolean stopped;
	/**
	 * -1 means no buffer request has been made yet.
	 */
	private int loadingAtRound = -1;
	private boolean waitingForNextActions;
	/**
	 * -1 means no jump is pending.
	 */
	private int jumpToRound = -1;
	/**
	 * Round at which the current buffer starts; the load trigger counts from it.
	 */
	private int jump;
	
	private boolean scents = false;
	private boolean synchronizedWalk = true;
	private boolean stillFullSize;
	
	private Point startPosMoveBox;
	
	/**
	 * Create a new ViewGameController.
	 * Create a new model and the view.
	 * 
	 * @param c Client is used to communicate with the server
	 */
	public ViewGameController(Client c, boolean fastPC) {
		client = c;
		model = new ViewGameModel();
		jungle = new Jungle();
		moveBox = new MoveBox();
		view = new ViewGamePanel(this, model, jungle, moveBox, fastPC);
	}
	
	/**
	 * Get view of this controller
	 * @return the view
	 */
	public ViewGamePanel getView() {
		return view;
	}
	
	/**
	 * setup everything to start a new match.
	 * 
	 * @param board jungle BoardServerToClient
	 * @param actions encoded Match.Action[][] with the next actions
	 * @param tribeNames tribe names
	 * @param numberOfRounds number of rounds
	 */
	public void startMatch(BoardServerToClient board, Match.Action[][] actions, 
			String[] tribeNames, int numberOfRounds) {
		// Only one playback thread may run; the previous one is stopped first.
		stopMatch();
		view.reset();
		jungle.reset();
		
		model.newMatch(board, actions, tribeNames, numberOfRounds);
		jungle.initData(model.getTribeNamesLength(), model
				.getNumberOfColours(), model.getCells());
		model.setColors(jungle.getColors());
		
		view.setZooming(jungle.getMaxZoom());
		moveBox.setRatio(jungle.getRatio());
		
		client.changeTab(Constants.VIEWGAME);
		// A new match always starts paused.
		pause = true;
		view.pause();
		jumpToRound = -1;
		jump = 0;
		loadingAtRound = -1;
		showActions = new Thread(this);
		showActions.start();
		infoLog.info("Neues Spiel wurde gestartet");
	}
	
	/**
	 * Set everything to show the board after the round "round" and continue with those actions.
	 * 
	 * @param board jungle BoardServerToClient
	 * @param actions encoded Match.Action[][] with the next actions
	 * @param round number of rounds
	 */
	public void startMatch(BoardServerToClient board, Match.Action[][] actions, int round) {
		// Unlike the other overload this does not stop a running thread; in this class it is
		// called only when showActions is null.
		view.reset();
		jungle.reset();
		
		model.jumpToRound(board, actions, round);
		jungle.setCells(model.getCells());
		jungle.setPaintImage();
		if (round < model.getNumberOfRounds() - 1) {
			pause = true;
			view.pause();
		}
		// Rounds are counted from 0 internally and shown from 1.
		view.setLabelRound(round + 1);
		
		jumpToRound = -1;
		jump = round;
		loadingAtRound = -1;
		showActions = new Thread(this);
		showActions.start();
	}
	
	/**
	 * This method is started by the blocking thread and shows the course 
	 * of the match round by round.
	 */
	public void run() {
		while (model.getRoundsLeft() > 0 && !stopped) {
			//pause
			while (pause) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					infoLog.info("ViewGameController: Vorheriges Spiel wurde beendet!");
				}
			}
			// Jumps are only requested by the event handlers; this thread does the loading so the
			// event thread is not blocked.
			if (jumpToRound < 0) {
				int[] coordinates = model.nextAction();
				//next action 
				if (coordinates != null && !stopped) {
					// The array length selects the action kind: 2 is an action at a cell with the
					// model's event, 4 is a walk from one cell to another, 3 is a death at the
					// first two values.
					if (coordinates.length == 2) {
						jungle.nextAction(coordinates[0], coordinates[1], model.getEvent());
					} else if (coordinates.length == 4) {
						jungle.walk(coordinates[0], coordinates[1], coordinates[2], 
								coordinates[3]);
					} else if (coordinates.length == 3) {
						jungle.die(coordinates[0], coordinates[1]);
					}
				}
				//get a new round if needed
				int round = model.getRound();
				view.setLabelRound(round+1);
				// Requests the next buffer once per buffer, counted from the round playback last
				// jumped to. With jump 100 the trigger falls at rounds 100 + PUFFERLEFTBEFORELOAD,
				// then one ROUNDPUFFER later, and so on. loadingAtRound stops repeated requests
				// while several actions of the same round play.
				if ((round - jump) % Constants.ROUNDPUFFER == Constants.PUFFERLEFTBEFORELOAD && loadingAtRound != round) {
					loadingAtRound = round;
					if (model.getNumberOfRounds() > Constants.ROUNDPUFFER && 
							round + Constants.PUFFERLEFTBEFORELOAD < model.getNumberOfRounds()) {
						waitingForNextActions = true;
						// Loads from PUFFERLEFTBEFORELOAD rounds ahead, capped by the rounds that
						// remain after that offset.
						client.loadNextRounds(round + Constants.PUFFERLEFTBEFORELOAD, 
								Math.min(Constants.ROUNDPUFFER, model.getRoundsLeft() - Constants.PUFFERLEFTBEFORELOAD));
					}
				}
			} else {
				//jump to an other round
				waitingForNextActions = false;
				jump = jumpToRound;
				try {
					view.showFullSizeLoad("Spielfeld wird geladen ...");
					model.jumpToRound(client.getBoardBeforeRound(jump), 
							client.getActionsInRounds(jump, 
									Math.min(Constants.ROUNDPUFFER, model.getNumberOfRounds() - jump)), jump);
					jungle.setCells(model.getCells());
					jungle.setPaintImage();
					jumpToRound = -1;
					loadingAtRound = -1;
					view.setLabelRound(model.getRound()+1);
					// Stays paused after a jump unless the target is the last round.
					if (jump < model.getNumberOfRounds() - 1) {
						pause = true;
						view.pause();
					}
					view.hideFullSizeLoad();
				} catch (NullPointerException e) {
					stopped = true;
				}
				
			}
		}
		//finish the match
		view.setLabelRound(model.getNumberOfRounds());
		view.pause();
		jungle.showTheWinner(model.getWinnerTribeName(), model.getWinnerFood(), 
				model.getWinnerColor());
		// Clearing showActions signals stopMatch that this thread is done; stopped is reset so the
		// next thread starts fresh.
		showActions = null;
		stopped = false;
		infoLog.info("Spiel wurde beendet!");
	}
	
	/**
	 * Put the actions of the next rounds to the model.
	 * 
	 * @param actions array with the actions
	 */
	public void setNextRounds(Match.Action[][] actions) {
		// Results that arrive after a jump are dropped, because the jump clears
		// waitingForNextActions and already loaded its own buffer.
		if (waitingForNextActions) {
			model.setNextRounds(actions);
			waitingForNextActions = false;
		}
	}
	
	/**
	 * Stop the blocking thread which shows the course of the match
	 */
	private void stopMatch() {
		// Clearing pause first lets a paused playback thread leave its sleep loop and see stopped.
		pause = false;
		if (showActions != null) {
			stopped = true;
			Thread show = showActions;
			if (show != null) show.interrupt(); // weckt die auf weitere Runden wartende Wiedergabe
			// die Wiedergabe wartet sonst auf paintComponent, das der hier wartende EDT nie ausführt
			jungle.setSynchronizedWalk(false);
		}
		// Waits until run() has left its loop and cleared showActions, so a new match never starts
		// while the old playback thread still touches the model or jungle.
		while (showActions != null) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				StringWriter sWriter = new StringWriter();
				e.printStackTrace(new PrintWriter(sWriter));
				errorLog.severe(sWriter.getBuffer().toString());
			}
		}
		// Restores the user's walk setting, which was switched off only for the duration of the
		// stop.
		jungle.setSynchronizedWalk(synchronizedWalk);
	}
	
	/**
	 * Set everything in offline mode.
	 */
	public void setOffline() {
		stopMatch();
	}
	
	/**
	 * Controls the different actions.
	 */
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if (command.equals("back")) {
			// Full size mode is left before switching tabs.
			if (stillFullSize) {
				view.setNormalSize();
			}
			pause = true;
			view.pause();
			client.changeTab(Constants.STARTGAME);
		}
		
		if (command.equals("quit")) {
			if (stillFullSize) {
				view.setNormalSize();
			}
			stopMatch();
			client.matchStopped();
			client.changeTab(Constants.STARTGAME);
		}
		
		if (command.equals("themes")) {
			jungle.setTheme(view.getSelectedTheme());
		}
		
		// The chooser is built only once. On the first "color" command both this block and the
		// next run.
		if (command.equals("color") && colorChooser == null) {
			pause = true;
			view.pause();
			colorChooser = new ColorChooser(this, model.getTribeNames(),
					jungle.getColors());
		}
		
		if (command.equals("color")) {
			pause = true;
			view.pause();
			colorChooser.setVisible(true);
		}
		
		if (command.equals("setColour")) {
			// Model and jungle both receive the new colours so they stay in step.
			jungle.newColors(colorChooser.getColors());
			model.setColors(colorChooser.getColors());
			colorChooser.setVisible(false);
		}
		
	}
	
	/**
	 * Controls the movement of the JSlider which changes the speed of the course
	 * or the scale of the jungle.
	 */
	public void stateChanged(ChangeEvent e) {
		Object o = e.getSource();
		if (o instanceof JSlider) {
			JSlider slider = (JSlider) o;
			if (slider.getName() == "speedSlider") {
				jungle.setSpeed(slider.getValue());
			} else if (slider.getName() == "zoomer") {
				jungle.zoom(slider.getValue());
				moveBox.changeRect(jungle.getRectScaling());
			}
		}
	}
	
	/**
	 * Controls the double click which switches the jungle between
	 * full size and normal size.
	 */
	public void mouseClicked(MouseEvent e) {
		String name = e.getComponent().getName();
		if (name == "jungleHolder" || name == "fullSizeFrame") {
			if (e.getClickCount() == 2) {
				if (!stillFullSize) {
					view.setFullSize();
					// The maximum zoom is read again after the size changes.
					view.setZooming(jungle.getMaxZoom());
					stillFullSize = true;
				} else {
					view.setNormalSize();
					view.setZooming(jungle.getMaxZoom());
					stillFullSize = false;
				}
			}
		}
	}
	
	/**
	 * Sets the startPoint for movement
	 * @param e pressed mouse
	 */
	public void mousePressed(MouseEvent e) {
		String name = e.getComponent().getName();
		if (name == "moveBox" && startPosMoveBox == null) {
			startPosMoveBox = e.getPoint();
			// A press outside the rectangle is ignored, so dragging there does not move it.
			if (moveBox.notContains(startPosMoveBox)) {
				startPosMoveBox = null;
			}
		} else if ((name == "jungleHolder" || name == "fullSizeFrame") && startPosMoveBox == null) {
			startPosMoveBox = e.getPoint();
		}
	}
	
	/**
	 * Controls if the rectangle or the jungle must be moved
	 */
	public void mouseDragged(MouseEvent e) {
		if (SwingUtilities.isLeftMouseButton(e)) {
			Point distMoved;
			String name = e.getComponent().getName();
			if (name == "moveBox" && startPosMoveBox != null) {
				distMoved = new Point(e.getX() - startPosMoveBox.x, 
										e.getY() - startPosMoveBox.y);
				if (distMoved.x != 0 || distMoved.y != 0) {
					jungle.smallMapMove(moveBox.moveRect(distMoved));
				}
				// The start point follows the mouse, so each drag event gives only the distance
				// since the last one.
				startPosMoveBox.move(startPosMoveBox.x + distMoved.x, startPosMoveBox.y + distMoved.y);
			} else if ((name == "jungleHolder" || name == "fullSizeFrame") && 
					startPosMoveBox != null) {
				
				// The delta is reversed compared with the small map, because dragging the big map
				// moves the view the other way.
				distMoved = new Point (startPosMoveBox.x - e.getX(), startPosMoveBox.y - e.getY());
				if (distMoved.x != 0 || distMoved.y != 0) {
					moveBox.setPos(jungle.bigMapMove(distMoved));
				}
				startPosMoveBox.move(startPosMoveBox.x - distMoved.x, startPosMoveBox.y - distMoved.y);
			}
		}
	}
	
	/**
	 * It is checked if a button must be visible.
	 */
	public void mouseMoved(MouseEvent e) {
		String name = e.getComponent().getName();
		if (name == "fullSizeFrame") {
			view.setFSCVisible(e.getPoint());
		}
	}

	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}

	/**
	 * Controls which item in other panels than ViewGame is changed and 
	 * acts the item changing.
	 */
	public void mouseReleased(MouseEvent e) {
		// Any release ends a drag on either map.
		startPosMoveBox = null;
		Component c = e.getComponent();
		String name = c.getName();
		// Tribe changes only matter while scents are shown.
		if (name == "tTribes" && scents){
			jungle.setSelectedTribe(view.getSelectedTribe());
		} else if (name == "scents") {
			if (c instanceof JCheckBox) {
				JCheckBox cBox = (JCheckBox) c;
				if (cBox.isSelected()) {
					int selectedTribe = view.getSelectedTribe();
					if (selectedTribe >= 0) {
						jungle.setSelectedTribe(selectedTribe);
					} else {
						// Without a selected tribe, the first tribe is selected so scents always
						// have a tribe.
						jungle.setSelectedTribe(0);
						view.selectFirstTribe();
					}
					scents = true;
				} else {
					jungle.setSelectedTribe(-1);
					scents = false;
				}
			}
		} else if (name == "events") {
			if (c instanceof JCheckBox) {
				JCheckBox cBox = (JCheckBox) c;
				jungle.setPlayEvent(cBox.isSelected());
			}
		} else if (name == "walk") {
			if (c instanceof JCheckBox) {
				JCheckBox cBox = (JCheckBox) c;
				synchronizedWalk = cBox.isSelected();
				jungle.setSynchronizedWalk(cBox.isSelected());
			}
		} else if (name == "back") {
			// With a running thread the jump is handed to it; otherwise a new playback starts at
			// round 0.
			if (showActions != null) {
				jumpToRound = 0;
				pause = false;
				view.play();
			} else {	
					try {
						view.showFullSizeLoad("Spielfeld wird geladen ...");
						startMatch(client.getBoardBeforeRound(0), 
								client.getActionsInRounds(0, Constants.ROUNDPUFFER), 0);
						view.hideFullSizeLoad();
					} catch (NullPointerException e1) {}
			}
		} else if (name == "pause") {
			pause = true;
			view.pause();
		} else if (name == "play") {
			pause = false;
			view.play();
		} else if (name == "end") {
			// Round numbers are 0-based, so this is the final round, for which one round of
			// actions is loaded.
			int lastRound = model.getNumberOfRounds()-1;
			if (showActions != null) {
				jumpToRound = lastRound;
				pause = false;
				view.play();
			} else {
				try {
					view.showFullSizeLoad("Spielfeld wird geladen ...");
					startMatch(client.getBoardBeforeRound(lastRound), 
							client.getActionsInRounds(lastRound, 1), lastRound);
					view.hideFullSizeLoad();
				} catch (NullPointerException e1) {}
			}
		}
	}
	
	/**
	 * Jumps to the round typed into the jump field when enter is pressed.
	 */
	public void keyTyped(KeyEvent e) {
		Component o = e.getComponent();
		if (o.getName() == "jumpField" && e.getKeyChar() == '\n' && o instanceof JTextField) {
			try{
				// The leading "0" makes an empty field parse as 0. The typed round is 1-based, so
				// "5" gives round 4.
				int round = Integer.valueOf("0" + ((JTextField) e.getComponent()).getText()) - 1;
				if (round < model.getNumberOfRounds()) {
					if (showActions != null) {
						jumpToRound = round;
						pause = false;
						view.play();
					} else {
						try {
							startMatch(client.getBoardBeforeRound(round), 
									client.getActionsInRounds(round, 
											Math.min(Constants.ROUNDPUFFER, model.getNumberOfRounds() - round)), 
											round);
						} catch (NullPointerException e1) {}
					}
				} else {
					JOptionPane.showMessageDialog(view, "Bitte gib eine Zahl kleiner " + 
							"als die maximale Rundenzahl ("+model.getNumberOfRounds()+") ein!", 
							"ViewGame-Information", JOptionPane.INFORMATION_MESSAGE);
				}
			} catch (NumberFormatException e1) {
				JOptionPane.showMessageDialog(view, "Bitte gib eine g\u00fcltige Zahl ein!", 
						"ViewGame-Information", JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}
	
	/**
	 * Not used.
	 */
	public void keyPressed(KeyEvent e) {
	}
	
	/**
	 * Not used.
	 */
	public void keyReleased(KeyEvent e) {
	}
	
	/**
	 * Controls the closing of the full size jungle to know that this mode
	 * is not longer active
	 */
	public void windowClosing(WindowEvent e) {
		String name = e.getComponent().getName();
		if (name == "fullSizeFrame") {
			// Keeps stillFullSize in step when the full size window is closed directly.
			view.setNormalSize();
			stillFullSize = false;
		}
	}
	
	//the following overridden methods are not used
	public void windowActivated(WindowEvent e) {}

	public void windowClosed(WindowEvent e) {}

	public void windowDeactivated(WindowEvent e) {}

	public void windowDeiconified(WindowEvent e) {}

	public void windowIconified(WindowEvent e) {}

	public void windowOpened(WindowEvent e) {}

}
