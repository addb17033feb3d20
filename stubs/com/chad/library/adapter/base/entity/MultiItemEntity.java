// Replacement for the RecyclerView adapter helper, written for this project on the support
// RecyclerView: an item that names its view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
