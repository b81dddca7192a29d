package edu.zalnefen.fishhook.gui.inventory;

/**
 * This interface defines the contract for any object that will act as an item in the
 * tool tip jlist in the inventory panel.
 */
public interface ToolTipListItem {
    /**
     * @return the tool tip text for this object. 
     */
    String getToolTipText();
}
