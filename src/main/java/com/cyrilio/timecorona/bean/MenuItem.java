/*
 * Immutable data for one drawer row, an icon resource id and its text, with a fixed item type that
 * the menu's multi-type adapter can use to choose the row layout.
 */
package com.cyrilio.timecorona.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A plain drawer entry: icon and text, item type 0.
 */
public class MenuItem implements MultiItemEntity {
    private int imgId;
    private String content;

    public MenuItem(int imgId, String content) {
        this.imgId = imgId;
        this.content = content;
    }

    public int getImgId() {
        return imgId;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
