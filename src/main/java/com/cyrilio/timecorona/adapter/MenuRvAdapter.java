/*
 * Maps menu entries to row layouts and fills in each row. Type 1 is a selectable row with an
 * on/off indicator, and types 0 and 2 share the plain row layout. convert hands every row to
 * bindItem, which picks the binding by view type and casts the item to match.
 */
package com.cyrilio.timecorona.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cyrilio.timecorona.bean.MenuItem;
import com.cyrilio.timecorona.bean.MenuSelectableItem;
import com.mera.time.R;

import java.util.List;

public class MenuRvAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

  public MenuRvAdapter(List<MultiItemEntity> data) {
    super(data);
    // The number passed to addItemType must equal the item's own type value, because the base
    // adapter uses it to pick the layout before convert runs.
    addItemType(1, R.layout.item_rv_menu_selectable);
    addItemType(0, R.layout.item_rv_menu);
    addItemType(2, R.layout.item_rv_menu);
  }

  @Override
  protected void convert(BaseViewHolder helper, MultiItemEntity item) {
    bindItem(helper, item);
  }

  protected void bindItem(BaseViewHolder helper, MultiItemEntity item) {
    // The switch uses the holder's view type rather than an instanceof check, so a type-0 item
    // must really be a MenuItem and a type-1 item a MenuSelectableItem, or the cast fails.
    switch (helper.getItemViewType()) {
      case 0: {
        MenuItem menuItem = (MenuItem) item;
        helper.setImageResource(R.id.menu_item_icon_iv, menuItem.getImgId());
        helper.setText(R.id.menu_item_content_tv, menuItem.getContent());
        break;
      }
      case 1: {
        MenuSelectableItem selectableItem = (MenuSelectableItem) item;
        helper.setImageResource(R.id.menu_item_sel_icon_iv, selectableItem.getImgId());
        helper.setText(R.id.menu_item_sel_content_tv, selectableItem.getContent());
        // The indicator is set in both branches because recycled rows keep the previous row's
        // image.
        if (selectableItem.isChoice()) {
          helper.setImageResource(R.id.menu_item_sel_choice_iv, R.drawable.on);
        } else {
          helper.setImageResource(R.id.menu_item_sel_choice_iv, R.drawable.off);
        }
        break;
      }
    }
  }
}
