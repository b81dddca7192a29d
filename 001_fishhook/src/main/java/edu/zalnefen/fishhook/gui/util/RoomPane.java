/*
 * Shows the current room's name and description in an internal frame, with eight compass buttons
 * that are enabled only for exits the room has. A room change event or a call to setRoom switches
 * the room being watched. Every change event from that room refreshes the buttons. A button press
 * sends a move command for that exit's name through the game communicator. Each enabled button's
 * action command is the exit name, which the single shared MoveAction sends as it is.
 */
package edu.zalnefen.fishhook.gui.util;

import edu.zalnefen.fishhook.app.GameState;
import edu.zalnefen.fishhook.event.RoomChangeEvent;
import edu.zalnefen.fishhook.event.RoomChangeListener;
import edu.zalnefen.fishhook.util.ObjectReference;
import edu.zalnefen.fishhook.util.Room;
import edu.zalnefen.fishhook.util.RoomExit;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class RoomPane extends JInternalFrame implements RoomChangeListener,
    ChangeListener {
  /**
   * Create an instance of RoomPane
   */
  public RoomPane() {
    // Title, resizable, not closable, not maximizable, iconifiable.
    super("Room Navigation", true, false, false, true);
    init();
  }

  /**
   * Initialize layout
   */
  private void init() {
    description.setLineWrap(true);
    description.setWrapStyleWord(true);
    description.setRows(4);
    description.setColumns(25);

    // Rows: name across the top, then NW N NE, then W, an empty centre cell and E, then SW S SE,
    // then the description across the bottom.
    JPanel panel = new JPanel(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    panel.add(name, gbc);
    gbc.gridwidth = 1;
    gbc.gridy++;

    panel.add(northwest, gbc);
    gbc.gridx++;

    panel.add(north, gbc);
    gbc.gridx++;

    panel.add(northeast, gbc);
    gbc.gridx = 0;
    gbc.gridy++;

    panel.add(west, gbc);
    gbc.gridx++;
    // Skips column 1 so the centre of the compass stays empty.
    gbc.gridx++;

    panel.add(east, gbc);
    gbc.gridy++;
    gbc.gridx = 0;

    panel.add(southwest, gbc);
    gbc.gridx++;

    panel.add(south, gbc);
    gbc.gridx++;

    panel.add(southeast, gbc);
    gbc.gridy++;
    gbc.gridx = 0;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    panel.add(description, gbc);

    getContentPane().add(panel);
    MoveAction m = new MoveAction();
    north.addActionListener(m);
    northeast.addActionListener(m);
    east.addActionListener(m);
    southeast.addActionListener(m);
    south.addActionListener(m);
    southwest.addActionListener(m);
    west.addActionListener(m);
    northwest.addActionListener(m);
    description.setEditable(false);

    // Hiding keeps the frame and its room listener, so it can be shown again.
    setDefaultCloseOperation(HIDE_ON_CLOSE);
    setVisible(true);
    pack();
  }

  /**
   * Internal class for movement actions on the room pane
   */
  private class MoveAction implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      String cmd = e.getActionCommand();

      // Builds a command string for the communicator; for the north button it reads
      // ;$g.client_utils:move_player("north").
      RoomPane.this.state.getCommunicator().write(
          ";$g.client_utils:move_player(\"" + cmd + "\")");
    }
  }

  /**
   * Listen for room changes
   * 
   * @param evt
   *          the room change event
   */
  public void roomChange(RoomChangeEvent evt) {
    setRoom((Room) evt.getSource());
  }

  /**
   * Set the currently viewed room
   * 
   * @param room
   *          The room to set it with
   */
  public void setRoom(Room room) {
    // Stops listening to the previous room so its changes can no longer refresh the buttons; the
    // placeholder room gives the first call something to detach from.
    currentRoom.removeChangeListener(this);
    currentRoom = room;
    room.addChangeListener(this);

    name.setText(room.getName());
    description.setText(room.getDescription());

    northwest.setEnabled(false);
    north.setEnabled(false);
    northeast.setEnabled(false);
    east.setEnabled(false);
    southeast.setEnabled(false);
    south.setEnabled(false);
    southwest.setEnabled(false);
    west.setEnabled(false);

    if (room.getExitCount() == 0)
      room.addChangeListener(this);

    Vector exits = room.getExits();
    updateExits(exits);
  }

  private void updateExits(Vector<RoomExit> exits) {
    northwest.setEnabled(false);
    north.setEnabled(false);
    northeast.setEnabled(false);
    east.setEnabled(false);
    southeast.setEnabled(false);
    south.setEnabled(false);
    southwest.setEnabled(false);
    west.setEnabled(false);

    // Only the eight exact lowercase compass names enable a button, so an exit named "up" or
    // "North" enables nothing. A repeated name just sets the same button again.
    for (int i = 0; i < exits.size(); i++) {
      RoomExit e = exits.get(i);

      String name = e.getName();
      if (name.equals("north")) {
        north.setEnabled(true);
        north.setActionCommand(e.getName());
      } else if (name.equals("northeast")) {
        northeast.setEnabled(true);
        northeast.setActionCommand(e.getName());
      } else if (name.equals("east")) {
        east.setEnabled(true);
        east.setActionCommand(e.getName());
      } else if (name.equals("southeast")) {
        southeast.setEnabled(true);
        southeast.setActionCommand(e.getName());
      } else if (name.equals("south")) {
        south.setEnabled(true);
        south.setActionCommand(e.getName());
      } else if (name.equals("southwest")) {
        southwest.setEnabled(true);
        southwest.setActionCommand(e.getName());
      } else if (name.equals("west")) {
        west.setEnabled(true);
        west.setActionCommand(e.getName());
      } else if (name.equals("northwest")) {
        northwest.setEnabled(true);
        northwest.setActionCommand(e.getName());
      }
    }
  }

  /**
   * Set state changed
   * 
   * @param event
   *          the change event
   */
  public void stateChanged(ChangeEvent event) {
    Room r = (Room) event.getSource();

    // A room can still fire after the view has moved on, so only events from the room with the
    // current room's id update the buttons.
    if (r.getId().equals(currentRoom.getId())) {
      Vector<RoomExit> exits = r.getExits();
      updateExits(exits);
    }
  }

  private GameState state = GameState.getInstance();

  private JButton northwest = new JButton("NW");

  private JButton north = new JButton("N");

  private JButton northeast = new JButton("NE");

  private JButton east = new JButton("E");

  private JButton southeast = new JButton("SE");

  private JButton south = new JButton("S");

  private JButton southwest = new JButton("SW");

  private JButton west = new JButton("W");

  private JLabel name = new JLabel("Name");

  private JTextArea description = new JTextArea("Description");

  /**
   * Placeholder room with id reference -1, used only until the first setRoom replaces it.
   */
  private Room currentRoom = new Room("", new Object[] { "null",
      new ObjectReference(-1), "null" });
}
