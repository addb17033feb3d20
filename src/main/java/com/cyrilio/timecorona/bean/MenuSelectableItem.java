package com.cyrilio.timecorona.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A drawer entry with an on/off choice, item type 1.
 */
public class MenuSelectableItem implements MultiItemEntity {
    private int imgId;
    private String content;
    private boolean choice;

    public MenuSelectableItem(int imgId, String content, boolean choice) {
        this.imgId = imgId;
        this.content = content;
        this.choice = choice;
    }

    public int getImgId() {
        return imgId;
    }

    public String getContent() {
        return content;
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
