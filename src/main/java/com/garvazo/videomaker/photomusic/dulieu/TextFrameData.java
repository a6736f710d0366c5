/*
 * Describes one overlay text: its content, the frames it spans, and its position, size, colours,
 * font, shadow, effect and theme. Every single value starts from a default. The per-frame lists
 * start empty and are replaced as whole lists by their setters, never merged with the old ones.
 */
package com.garvazo.videomaker.photomusic.dulieu;

import android.graphics.Color;

import java.util.ArrayList;

/**
 * A text shown on the video from startFrame to endFrame, with its style. The per-frame lists,
 * when not empty, hold one value for each frame of the range and win over the single values.
 * Each value has one field; the getters and setters that come in two names read and write it.
 */
public class TextFrameData {
    private String text;
    /**
     * Until set, a text spans frames 0 to 30 and sits at x 100, y 200, with size 60, white text
     * and a black shadow colour.
     */
    private int startFrame = 0;
    private int endFrame = 30;
    private float x = 100;
    private float y = 200;
    private int textSize = 60;
    private int textColor = Color.WHITE;
    private int shadowColor = Color.BLACK;
    /**
     * Shadow radius and offsets start at 0, as do effect and theme. fontPath and text start as
     * null.
     */
    private float shadowRadius;
    private float shadowDx;
    private float shadowDy;
    private String fontPath;
    private int effect;
    private int theme;
    /**
     * The lists start empty, which leaves the single values in force. They are never null unless a
     * setter passes null.
     */
    private ArrayList<Integer> colorList = new ArrayList<>();
    private ArrayList<Integer> shadowColorList = new ArrayList<>();
    private ArrayList<PointPosition> positionList = new ArrayList<>();
    private ArrayList<Integer> sizeList = new ArrayList<>();

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Nothing here checks that startFrame stays at or below endFrame, so callers must keep that
     * order.
     */
    public int getStartFrame() {
        return startFrame;
    }

    public void setStartFrame(int startFrame) {
        this.startFrame = startFrame;
    }

    public int getEndFrame() {
        return endFrame;
    }

    public void setEndFrame(int endFrame) {
        this.endFrame = endFrame;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Same field as getTextColor, so setColor and setTextColor overwrite each other.
     */
    public int getColor() {
        return textColor;
    }

    public void setColor(int color) {
        this.textColor = color;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    public void setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public float getShadowDx() {
        return shadowDx;
    }

    public void setShadowDx(float shadowDx) {
        this.shadowDx = shadowDx;
    }

    public float getShadowDy() {
        return shadowDy;
    }

    public void setShadowDy(float shadowDy) {
        this.shadowDy = shadowDy;
    }

    public String getFontPath() {
        return fontPath;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public int getEffect() {
        return effect;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public ArrayList<Integer> getColorList() {
        // Returns the live list, so callers can add per-frame values to it directly.
        return colorList;
    }

    public void setColorList(ArrayList<Integer> colorList) {
        // Replaces the list reference, after which the old list is no longer read.
        this.colorList = colorList;
    }

    /**
     * Alias of getColorList. The same holds for getShadowColors, getPositions and getTextSizes
     * with their lists.
     */
    public ArrayList<Integer> getColors() {
        return colorList;
    }

    public void setColors(ArrayList<Integer> colors) {
        this.colorList = colors;
    }

    public ArrayList<Integer> getShadowColorList() {
        return shadowColorList;
    }

    public void setShadowColorList(ArrayList<Integer> shadowColorList) {
        this.shadowColorList = shadowColorList;
    }

    public ArrayList<Integer> getShadowColors() {
        return shadowColorList;
    }

    /**
     * Writes the same field as setShadowColorList.
     */
    public void setShadowColors(ArrayList<Integer> shadowColors) {
        this.shadowColorList = shadowColors;
    }

    public ArrayList<PointPosition> getPositionList() {
        return positionList;
    }

    public void setPositionList(ArrayList<PointPosition> positionList) {
        this.positionList = positionList;
    }

    public ArrayList<PointPosition> getPositions() {
        return positionList;
    }

    /**
     * Same field as setPositionList. Passing a new list drops the positions held in the old one.
     */
    public void setPositions(ArrayList<PointPosition> positions) {
        this.positionList = positions;
    }

    public ArrayList<Integer> getSizeList() {
        return sizeList;
    }

    public void setSizeList(ArrayList<Integer> sizeList) {
        this.sizeList = sizeList;
    }

    public ArrayList<Integer> getTextSizes() {
        return sizeList;
    }

    /**
     * Writes the same field as setSizeList.
     */
    public void setTextSizes(ArrayList<Integer> textSizes) {
        this.sizeList = textSizes;
    }
}
