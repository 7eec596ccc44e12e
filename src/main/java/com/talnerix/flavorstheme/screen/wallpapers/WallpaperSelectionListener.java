package com.talnerix.flavorstheme.screen.wallpapers;

/**
 * Callback from the wallpaper adapter to its activity.
 * Passes the selected position of the wallpaper and switches the select button
 * to its "set wallpaper" state.
 */

public interface WallpaperSelectionListener {

    /**
     * position is the adapter index of the tapped tile in the wallpapers list.
     */
    void onItemSelected(int position);

    /**
     * Switches the select button to its "set wallpaper" state.
     */
    void showSetState();
}
