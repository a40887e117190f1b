/*
 * A plain holder for four colour ints that are set one by one; only the toolbar colour can be read
 * back.
 */
package com.braradex.braradex.webtv.network.mvvm.models;

/**
 * Colours taken from an image's palette for a screen's bars and texts.
 */
public class PaletteColors {
    /**
     * Android colours are packed ARGB ints, so any colour not yet set stays 0, which is fully
     * transparent black.
     */
    private int toolbarBackgroundColor;
    private int statusBarColor;
    private int textColor;
    private int titleColor;

    public int getToolbarBackgroundColor() {
        return toolbarBackgroundColor;
    }

    public void setToolbarBackgroundColor(int toolbarBackgroundColor) {
        this.toolbarBackgroundColor = toolbarBackgroundColor;
    }

    public void setStatusBarColor(int statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
