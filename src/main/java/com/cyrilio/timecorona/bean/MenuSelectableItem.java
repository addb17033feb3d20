/*
 * Extends the drawer row data with an on/off flag that setChoice changes in place, and reports
 * type 1 so selectable rows can get a different layout from plain ones.
 */
package com.cyrilio.timecorona.bean;

/**
 * A drawer entry with an on/off choice, item type 1.
 */
public class MenuSelectableItem extends MenuItem {
    private boolean choice;

    public MenuSelectableItem(int imgId, String content, boolean choice) {
        super(imgId, content);
        this.choice = choice;
    }

    public boolean isChoice() {
        return choice;
    }

    public void setChoice(boolean choice) {
        this.choice = choice;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
