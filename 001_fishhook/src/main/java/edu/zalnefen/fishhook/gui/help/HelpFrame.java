/*
 * Builds a fixed-size help window with four tabs. Each tab is made by one create*Help method as a
 * centered title, a screenshot loaded through ResourceManager and a read-only wrapped text area.
 * Each builder gives its panel its own GridBagLayout with preset row heights and column widths,
 * places every component through add_comp by grid cell, span and fill, and wraps the result in a
 * BorderLayout panel. The constructor runs jbInit, which adds the tabs and then packs the frame,
 * so the window takes its size from the tabs' preferred sizes.
 */
package edu.zalnefen.fishhook.gui.help;

import edu.zalnefen.fishhook.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

public class HelpFrame extends JFrame {
    /**
     * Used as gridwidth for each title so it spans the rest of row 0; in the log book tab that
     * covers both columns.
     */
    private static final int REMAIN = GridBagConstraints.REMAINDER;

    private static final int BOTH = GridBagConstraints.BOTH;

    /**
     * Anchor for screenshots and text, so a cell with spare room keeps its content in the top-left
     * corner.
     */
    private static final int NW = GridBagConstraints.NORTHWEST;

    private static final int CENTER = GridBagConstraints.CENTER;

    /**
     * Constructor.
     */
    public HelpFrame() {
        // Any failure while building is printed and not rethrown, so the constructor still returns
        // a frame, possibly with only the tabs added before the failure.
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tabs appear in the order of the addTab calls, not the order the builder methods are
     * declared.
     */
    private void jbInit() throws Exception {
        this.setTitle("Geology Explorer 3D Help");
        this.setResizable(false);
        this.getContentPane().setBounds(30, 30, 550, 500);

        JTabbedPane jtp = new JTabbedPane();
        this.getContentPane().add(jtp, BorderLayout.CENTER);

        jtp.addTab("Browser Window", createBrowserWindowHelp());
        jtp.addTab("Geology Log Book", createMAGHelp());
        jtp.addTab("Map", createMapHelp());
        jtp.addTab("Communication", createMooCommHelp());

        // pack sizes the frame to the largest tab's preferred size, and setResizable(false) stops
        // the user from changing that size.
        this.pack();
    }

    private JPanel createBrowserWindowHelp() {
        GridBagLayout gb = null;
        Insets insets = null;

        JPanel r_panel = new JPanel(new BorderLayout());

        gb = new GridBagLayout();
        // These override the minimum heights of rows 0 and 1: at least 20 px for the title and 280
        // px for the screenshot. The text sits in row 2, which has no preset height.
        gb.rowHeights = (new int[] { 20, 280 });
        // A single column at least 400 px wide, so the title, screenshot and text stack
        // vertically.
        gb.columnWidths = (new int[] { 400 });
        insets = new Insets(5, 5, 5, 5);
            
        JPanel center_panel = new JPanel(gb);
        // The preferred size of this tab, 550x500, is what pack uses when this is the largest tab.
        center_panel.setPreferredSize(new Dimension(550, 500));
        JLabel browser_window = new JLabel(new ImageIcon(
                ResourceManager.getResourceAsURL("resources/images/help/browser_panel.png")));

        JLabel title_text = new JLabel("The Browser Window", JLabel.CENTER);
        JTextArea browser_panel_text = new JTextArea("This is the Geology Explorer 3D Browser Window.  It's "
                + "where you navigate the virtual "
                + "world and communicate with any "
                + "inhabitants you encounter.\n\n");
        browser_panel_text.append("Movement is controlled by clicking on the browser window "
                + "to activate it and using either the mouse or the arrow keys to move forward and "
                + "back, or turn left and right. Use the A and Z keys to look up and down.\n\n");
        browser_panel_text.append("To communicate with one of the inhabitants, use the mouse to "
                + "click on them.  You should see the cursor change when you hover over a clickable "
                + "object.\n\n");
        browser_panel_text.append("Some items in the world can be picked up and examined.  "
                + "You will see the cursor change when you hover over these.");
        // Shared styling keeps every tab's text read-only and word-wrapped to the width of its
        // cell.
        setupTextArea(browser_panel_text);

        // Use all of the space
        add_comp(title_text, gb, center_panel, insets, 1, 1, REMAIN,
                1, 0, 0, BOTH, CENTER);
        // The screenshot goes in column 0 of row 1 and the text in row 2 below it. Each component
        // has weight 1 on both axes, so spare space is shared between the rows rather than all
        // going to one.
        add_comp(browser_window, gb, center_panel, insets, 1, 1, 1,
                1, 0, 1, BOTH, NW);

        // Use all of the space
        add_comp(browser_panel_text, gb, center_panel, insets, 1, 1,
                1, 1, 0, 2,
                BOTH, NW);

        r_panel.add(center_panel, BorderLayout.CENTER);
        return r_panel;
    }

    private JPanel createMAGHelp() {
        GridBagLayout gb = null;
        Insets insets = null;

        JPanel r_panel = new JPanel(new BorderLayout());

        gb = new GridBagLayout();
        gb.rowHeights = (new int[] { 20, 400 });
        // This tab has two columns: the screenshot on the left (at least 280 px) and the text on
        // the right (at least 220 px). The other tabs stack everything in one column.
        gb.columnWidths = (new int[] { 280, 220 });
        insets = new Insets(5, 5, 5, 5);

        JPanel center_panel = new JPanel(gb);
        // This preferred size is smaller than the 500x420 minimum implied by the row and column
        // sizes. After pack, the frame's size still comes from the largest tab.
        center_panel.setPreferredSize(new Dimension(150, 180));
        JLabel mag_window = new JLabel(new ImageIcon(
            		ResourceManager.getResourceAsURL("resources/images/help/mag_panel.png")));
        JLabel title_text = new JLabel("The Geology Explorer Log Book",
                JLabel.CENTER);
        JTextArea mag_panel_text = new JTextArea("This is the Geology Explorer Log Book Window.  It contains "
                        + "information you will need to complete the "
                        + "game.\n\n");
        mag_panel_text.append("Tasks: Communications from the excavation team and assigned "
                + "tasks are listed here.\n");
        mag_panel_text.append("   Questions to figure out: A list of questions that " +
        		 "the excavation team would like you to figure out.\n");
        mag_panel_text.append("   My answer: For multiple choice questions, choose your " +
                "answer(s) from the drop down list. " +
                "For short answer questions, type you answer in the box.\n");
        mag_panel_text.append("   Send Entry to Base:  Click this button when you think " +
        "you've answered the questions correctly.\n\n");
        mag_panel_text
                .append("Chats: This is a record of all the conversations you've "
                        + "had with the world's inhabitants.\n\n");
        mag_panel_text
        		.append("History: This is a record of all your previous task information.\n\n");
        mag_panel_text			
                .append("Dictionary: Look here for definitions of terms used in the game.");
        setupTextArea(mag_panel_text);

        // Use all of the space
        add_comp(title_text, gb, center_panel, insets, 1, 1, REMAIN,
                1, 0, 0, BOTH, CENTER);
        // The screenshot is at (0, 1) and the text that follows is at (1, 1), so they sit side by
        // side in the same row under the title that spans both columns.
        add_comp(mag_window, gb, center_panel, insets, 1, 1, 1,
                1, 0, 1, BOTH, NW);

        // Use all of the space
        add_comp(mag_panel_text, gb, center_panel, insets, 1, 1,
                1, 1, 1, 1, BOTH, NW);

        r_panel.add(center_panel, BorderLayout.CENTER);
        return r_panel;
    }

    private JPanel createMooCommHelp() {
        GridBagLayout gb = null;
        Insets insets = null;

        JPanel r_panel = new JPanel(new BorderLayout());

        // Setup wrapper panel
        gb = new GridBagLayout();
        // Three rows here: title, screenshot (at least 270 px) and text (at least 190 px). Unlike
        // the browser and map tabs, the text row has its own minimum height.
        gb.rowHeights = (new int[] { 20, 270, 190 });
        gb.columnWidths = (new int[] { 400 });
        insets = new Insets(5, 5, 5, 5);

        JPanel center_panel = new JPanel(gb);
        center_panel.setPreferredSize(new Dimension(150, 180));
        JLabel moo_window = new JLabel(new ImageIcon(
            ResourceManager.getResourceAsURL("resources/images/help/moo_panel.png")));
        JLabel title_text = new JLabel("Player Communication", JLabel.CENTER);
        JTextArea moo_panel_text = new JTextArea("This is the Communication Window. It is where you can communicate with other online players.\n\n");

        moo_panel_text.append("You can communicate with each other by typing a message in the"
        		+ " text area and pressing the send button.");
        setupTextArea(moo_panel_text);

        // Use all of the space
        add_comp(title_text, gb, center_panel, insets, 1, 1, REMAIN,
                1, 0, 0, BOTH, CENTER);
        add_comp(moo_window, gb, center_panel, insets, 1, 1, 1,
                1, 0, 1, BOTH, NW);

        // Use all of the space
        add_comp(moo_panel_text, gb, center_panel, insets, 1, 1,
                1, 1, 0, 2,
                BOTH, NW);

        r_panel.add(center_panel, BorderLayout.CENTER);
        return r_panel;
    }

    private JPanel createMapHelp() {
        GridBagLayout gb = null;
        Insets insets = null;

        JPanel r_panel = new JPanel(new BorderLayout());

        // Setup wrapper panel
        gb = new GridBagLayout();
        // Same two preset rows as the browser tab. The text again falls into an unsized row 2.
        gb.rowHeights = (new int[] { 20, 280 });
        gb.columnWidths = (new int[] { 400 });
        insets = new Insets(5, 5, 5, 5);

        JPanel center_panel = new JPanel(gb);
        center_panel.setPreferredSize(new Dimension(550, 500));
        JLabel map_window = new JLabel(new ImageIcon(
        		ResourceManager.getResourceAsURL("resources/images/help/map_panel.png")));
        
        JLabel title_text = new JLabel("Map", JLabel.CENTER);
        JTextArea map_panel_text = new JTextArea("This is the Geology Explorer 3D Map Window.\n\n");
        map_panel_text
                .append("It's found in the lower left hand corner of the screen.\nClick once on the map to make it larger. "
                        + "Use the map to help guide you around the site and review information on previously visited outcrops.\n\n");
        setupTextArea(map_panel_text);

        // Use all of the space
        add_comp(title_text, gb, center_panel, insets, 1, 1, REMAIN,
                1, 0, 0, BOTH, CENTER);
        add_comp(map_window, gb, center_panel, insets, 1, 1, 1,
                1, 0, 1, BOTH, NW);

        // Use all of the space
        add_comp(map_panel_text, gb, center_panel, insets, 1, 1,
                1, 1, 0, 2,
                BOTH, NW);

        r_panel.add(center_panel, BorderLayout.CENTER);
        return r_panel;
    }

    /**
     * Makes the text read-only and gives it a light grey (225, 225, 225) background. With line
     * wrap and word-wrap style, long paragraphs break between words at the cell width instead of
     * extending as one line.
     */
    private void setupTextArea(JTextArea jta) {
        jta.setEditable(false);
        jta.setBackground(new java.awt.Color(225, 225, 225));
        jta.setLineWrap(true);
        jta.setWrapStyleWord(true);
    }

    /* Add a component to a given grid bag layout */
    public void add_comp(Component comp, GridBagLayout gb, JPanel panel,
            Insets insets, double weightx, double weighty, int gridwidth,
            int gridheight, int gridx, int gridy, int fill, int anchor) {
        // A new constraints object is built on each call, so settings from one component never
        // carry into the next.
        GridBagConstraints c = new GridBagConstraints();

        c.weightx = weightx;
        c.weighty = weighty;
        c.gridwidth = gridwidth;
        c.gridheight = gridheight;
        c.gridx = gridx;
        c.gridy = gridy;
        c.fill = fill;
        c.anchor = anchor;
        // Every caller passes the same 5-pixel Insets, giving each component a 5 px margin on all
        // sides.
        c.insets = insets;

        // These constraints take effect only because panel was created with this same gb as its
        // layout. For example, the title gets gridx 0, gridy 0, gridwidth REMAINDER, fill BOTH and
        // anchor CENTER.
        gb.setConstraints(comp, c);

        panel.add(comp);
    }
}
