package edu.zalnefen.fishhook.gui.inventory;

import javax.swing.ImageIcon;

/**
 * List entry pairing an item with its two icons. tipText holds the item itself, not its text.
 */
public class ToolTipLink {
    private ImageIcon selected;
    private ImageIcon unselected;
    private ToolTipListItem tipText;

    /**
     * @param selected the ImageIcon to be displayed when the list item is selected.
     * @param unselected the ImageIcon to be displayed when the list item is NOT selected.
     * @param tipText the text to be displayed when the mouse cursor hovers over the list link.
     */
    public ToolTipLink(ImageIcon selected, ImageIcon unselected, ToolTipListItem tipText) {
        this.selected = selected;
        this.unselected = unselected;
        this.tipText = tipText;
    }

    /**
     * @return the text to be displayed when the mouse cursor hovers over the list item.
     */
    public String getToolTipText(){
        // Asks the item on every call, so the tooltip follows changes to the item. A null item
        // throws NullPointerException here.
        return tipText.getToolTipText();
    }
    /**
     * @return the list item referenced by the list link.
     */
    public ToolTipListItem getToolTipListItem(){
        return tipText;
    }    
    /**
     * @return the ImageIcon to be displayed when the list link is selected.
     */
    public ImageIcon getSelectedIcon(){
        return selected;
    }
    /**
     * @return the ImageIcon to be displayed when the list link is NOT selected.
     */
    public ImageIcon getUnselectedIcon(){
        return unselected;
    }
}
