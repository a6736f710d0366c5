/*
 * Describes one sticker category as an id, a boolean type flag and an icon. The icon is given as a
 * drawable resource id, unlike the asset paths its stickers use.
 */
package com.garvazo.videomaker.photomusic.bolog;

/**
 * One sticker category: its icon, a drawable resource id.
 */
public class DanhsachIconCatagory {
    private String id;
    private boolean type;
    private int drawableThumb;

    public void setID(String id) {
        this.id = id;
    }

    public void setType(boolean type) {
        this.type = type;
    }

    public boolean getType() {
        return type;
    }

    public void setDrawableThumb(int drawableThumb) {
        this.drawableThumb = drawableThumb;
    }

    public int getDrawableThumb() {
        return drawableThumb;
    }
}
