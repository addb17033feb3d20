/*
 * Builds the drawer's menu list and acts on taps in it. createMenuItems reads the current state
 * from the host MainActivity (title shown or not) and from the "show_home_lock" preference. It
 * runs again each time the drawer opens, so the toggles reflect changes made elsewhere. A tap on a
 * selectable item (type 1) switches the clock title or the home lock. A tap on a plain item (type
 * 0) opens the colour picker in mode 0, 1 or 2. Every tap then closes the drawers. The host
 * activity must be a MainActivity, since it is cast to one.
 */
package com.cyrilio.timecorona.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cyrilio.timecorona.activity.MainActivity;
import com.cyrilio.timecorona.adapter.MenuRvAdapter;
import com.cyrilio.timecorona.bean.MenuItem;
import com.cyrilio.timecorona.bean.MenuSelectableItem;
import com.cyrilio.timecorona.preferences.PreferenceHelper;
import com.mera.time.R;

import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends Fragment implements DrawerLayout.DrawerListener {
    private MenuRvAdapter adapter;
    /**
     * Assigned in onCreateView. The click listener and createMenuItems dereference it without a
     * null check.
     */
    private MainActivity mainActivity;
    /**
     * Replaced with a fresh list on each createMenuItems call.
     */
    private List<MultiItemEntity> menuItems;
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The outer field is named explicitly because the listener's parameter shadows it.
            MultiItemEntity item = MenuFragment.this.adapter.getItem(position);
            // A null item matches neither branch, but the drawer still closes below.
            if (item!=null){
                // Type 1: toggleable entries
                if (item.getItemType()==1){
                    // Selectable items are told apart by their icon resource id, not by position.
                    MenuSelectableItem selectableItem=(MenuSelectableItem)item;
                    // Turning an item off hides the title or clears the lock preference. Any
                    // selectable item then loses its check.
                    if (selectableItem.isChoice()) {
                        if (selectableItem.getImgId() == R.drawable.ic_corona_show_time) {
                            mainActivity.setShowTitle(false);
                        } else {
                            if (selectableItem.getImgId() == R.drawable.ic_corona_lock) {
                                PreferenceHelper.getInstance().putBoolean(mainActivity, "show_home_lock", false);
                            }
                        }
                        selectableItem.setChoice(false);
                        MenuFragment.this.adapter.notifyDataSetChanged();
                    }else{
                        // The show-time item always switches on.
                        if (selectableItem.getImgId() == R.drawable.ic_corona_show_time) {
                            mainActivity.setShowTitle(true);
                            selectableItem.setChoice(true);
                        } else {
                            if (selectableItem.getImgId() == R.drawable.ic_corona_lock) {
                                // The lock switches on only if enableHomeLock returns true.
                                // Otherwise the item stays unchecked and the preference is left as
                                // it was.
                                if (mainActivity.enableHomeLock()) {
                                    selectableItem.setChoice(true);
                                    PreferenceHelper.getInstance().putBoolean(mainActivity, "show_home_lock", true);
                                }
                            }
                        }
                        MenuFragment.this.adapter.notifyDataSetChanged();
                    }
                }
            }
            if (item!=null) {
                // Type 0: colour picker entries
                if (item.getItemType()==0) {
                    MenuItem menuItem=(MenuItem)item;
                    // Plain items are matched by their label text against the same string
                    // resources used in createMenuItems, so the labels must stay in step. Text
                    // colour opens mode 0, selected-text colour mode 2 and background colour mode
                    // 1.
                    if (TextUtils.equals(menuItem.getContent(),mainActivity.getResources().getString(R.string.fragment_corona_text_color))) {
                        mainActivity.showColorPicker(0);
                    } else if (TextUtils.equals(menuItem.getContent(),mainActivity.getResources().getString(R.string.fragment_corona_text_select_color))) {
                        mainActivity.showColorPicker(2);
                    } else if (TextUtils.equals(menuItem.getContent(),mainActivity.getResources().getString(R.string.fragment_corona_text_background_color))) {
                        mainActivity.showColorPicker(1);
                    }
                }
            }
            // Runs for every tap, including a null item or one that matches no label.
            mainActivity.getDrawerLayout().closeDrawers();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_menu,container,false);
        // getActivity can be null when the fragment is detached. Only the listener registration
        // below is guarded, while createMenuItems dereferences this field.
        mainActivity=(MainActivity)getActivity();
        if (mainActivity!=null && mainActivity.getDrawerLayout()!=null) {
            // Registered so onDrawerOpened can rebuild the list on each opening.
            mainActivity.getDrawerLayout().addDrawerListener(this);
        }
        RecyclerView recyclerView=view.findViewById(R.id.menu_rv);
        adapter=new MenuRvAdapter(createMenuItems());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private List<MultiItemEntity> createMenuItems(){
        menuItems = new ArrayList<>();
        // The list order set below (show time, lock, then the three colour entries) is the display
        // order. Clicks fetch the item by position from the adapter, so no index is hard-coded.
        MenuSelectableItem showTime=new MenuSelectableItem(R.drawable.ic_corona_show_time,
                mainActivity.getResources().getString(R.string.fragment_corona_title),mainActivity.isShowTitle());
        // Defaults to false when the preference has never been written.
        boolean lockEnabled = PreferenceHelper.getInstance().getBoolean(mainActivity,"show_home_lock",false);
        MenuItem color=new MenuItem(R.drawable.ic_corona_text_color,
                mainActivity.getResources().getString(R.string.fragment_corona_text_color));
        MenuItem selectColor=new MenuItem(R.drawable.ic_corona_text_select_color,
                mainActivity.getResources().getString(R.string.fragment_corona_text_select_color));
        MenuItem backgroundColor=new MenuItem(R.drawable.ic_corona_background,
                mainActivity.getResources().getString(R.string.fragment_corona_text_background_color));

        MenuSelectableItem lock=new MenuSelectableItem(R.drawable.ic_corona_lock,
                mainActivity.getResources().getString(R.string.fragment_home_lock),lockEnabled);
        menuItems.add(showTime);
        menuItems.add(lock);
        menuItems.add(color);
        menuItems.add(selectColor);
        menuItems.add(backgroundColor);
        return menuItems;
    }

    @Override
    public void onDrawerOpened(@NonNull View view) {
        // Rebuilding from the live state keeps the checks correct after the title or lock changed
        // while the drawer was closed.
        adapter.replaceData(createMenuItems());
    }

    @Override
    public void onDrawerClosed(@NonNull View view) {

    }

    @Override
    public void onDrawerSlide(@NonNull View view, float slideOffset) {

    }

    @Override
    public void onDrawerStateChanged(int i) {

    }
}
