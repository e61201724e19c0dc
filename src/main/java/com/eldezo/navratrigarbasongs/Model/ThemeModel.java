/*
 * Plain mutable holder pairing two int values, preview and background, set through the
 * two-argument constructor or the setters; the no-argument constructor leaves both at zero.
 */
package com.eldezo.navratrigarbasongs.Model;

public class ThemeModel {

    int preview;
    int background;

    public ThemeModel() {

    }

    public ThemeModel(int preview, int background) {
        this.preview = preview;
        this.background = background;
    }

    public int getPreview() {
        return preview;
    }

    public void setPreview(int preview) {
        this.preview = preview;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }
}
