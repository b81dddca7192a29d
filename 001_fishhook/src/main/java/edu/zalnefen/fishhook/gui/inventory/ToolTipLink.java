package edu.zalnefen.fishhook.gui.inventory;

import javax.swing.ImageIcon;

/**
 * List entry pairing an item with its two icons.
 */
public class ToolTipLink {
    private ImageIcon selected;
    private ImageIcon unselected;
    private ToolTipListItem item;

    /**
     * @param selected the ImageIcon to be displayed when the list item is selected.
     * @param unselected the ImageIcon to be displayed when the list item is NOT selected.
     * @param item the list item, whose tool tip text is shown when the mouse cursor hovers over the list link.
     */
    public ToolTipLink(ImageIcon selected, ImageIcon unselected, ToolTipListItem item) {
        this.selected = selected;
        this.unselected = unselected;
        this.item = item;
    }

    /**
     * @return the text to be displayed when the mouse cursor hovers over the list item.
     */
    public String getToolTipText(){
        // Asks the item on every call, so the tooltip follows changes to the item. A null item
        // throws NullPointerException here.
        return item.getToolTipText();
    }
    /**
     * @return the list item referenced by the list link.
     */
    public ToolTipListItem getToolTipListItem(){
        return item;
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
