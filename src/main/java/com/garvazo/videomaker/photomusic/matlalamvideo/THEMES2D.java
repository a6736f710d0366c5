/*
 * Defines the fixed set of 2D slideshow themes, each tying a display label to an ordered list of
 * FinalMaskBitmap2D.EFFECT2D values, a drawable resource ID and a raw audio resource ID. Each
 * constant overrides the four abstract methods in its own body, so a caller picks a constant and
 * asks it for its effects, icon and sound. Shine and Love return several effects, and the other
 * sixteen constants each return one effect with the same identifier as the constant. Every
 * getTheme() call builds a new list, so no list state is shared between callers or calls.
 */
package com.garvazo.videomaker.photomusic.matlalamvideo;

import com.garvazo.videomaker.photomusic.R;

import java.util.ArrayList;

/**
 * Every constant must supply a body that implements all four abstract methods declared at the
 * bottom; adding a constant without one fails to compile. Constants appear in values() in
 * declaration order, Shine first and VERTICAL_RECT last.
 */
public enum THEMES2D {


    /**
     * Shine returns fifteen distinct effects, the most of any constant, and holds no duplicates.
     */
    Shine("Shine") {
        @Override
        public ArrayList<FinalMaskBitmap2D.EFFECT2D> getTheme() {
            // A new ArrayList is built on every call, so a caller may reorder, shuffle or trim the
            // result without changing what the next call returns.
            ArrayList<FinalMaskBitmap2D.EFFECT2D> effect2DArrayList = new ArrayList<>();

            // ArrayList keeps insertion order, so PIN_WHEEL is at index 0 and DIAMOND_IN at index
            // 14; any code that walks the list by index sees the effects in this order.
            effect2DArrayList.add(FinalMaskBitmap2D.EFFECT2D.PIN_WHEEL);
            effect2DArrayList.add(FinalMaskBitmap2D.EFFECT2D.SKEW_RIGHT_SPLIT);
            effect2DArrayList.add(FinalMaskBitmap2D.EFFECT2D.SKEW_LEFT_SPLIT);
            effect2DArrayList.add(FinalMaskBitmap2D.EFFECT2D.SKEW_RIGHT_MEARGE);
            effect2DArrayList.add(FinalMaskBitmap2D.EFFECT2D.SKEW_LEFT_MEARGE);
            effect2DArrayList.add(FinalMaskBitmap2D.EFFECT2D.FOUR_TRIANGLE);
            effect2DArrayList.add(FinalMaskBitmap2D.EFFECT2D.SQUARE_IN);
            effect2DArrayList.add(FinalMaskBitmap2D.EFFECT2D.SQUARE_OUT);
            effect2DArrayList.add(FinalMaskBitmap2D.EFFECT2D.CIRCLE_LEFT_BOTTOM);
            effect2DArrayList.add(FinalMaskBitmap2D.EFFECT2D.CIRCLE_IN);
            effect2DArrayList.add(FinalMaskBitmap2D.EFFECT2D.DIAMOND_OUT);
            effect2DArrayList.add(FinalMaskBitmap2D.EFFECT2D.HORIZONTAL_COLUMN_DOWNMASK);
            effect2DArrayList.add(FinalMaskBitmap2D.EFFECT2D.RECT_RANDOM);
            effect2DArrayList.add(FinalMaskBitmap2D.EFFECT2D.CROSS_IN);
            effect2DArrayList.add(FinalMaskBitmap2D.EFFECT2D.DIAMOND_IN);

            return effect2DArrayList;
        }

        // For Shine this overload ignores its argument and returns null rather than a list, so a
        // caller must check for null before iterating or calling size().
        @Override
        public ArrayList<FinalMaskBitmap2D.EFFECT2D> getTheme(ArrayList<FinalMaskBitmap2D.EFFECT2D> effect2DS) {
            return null;
        }

        @Override
        public int getThemeDrawable() {
            // Returns an Android drawable resource ID, an int from the generated R class, not a
            // bitmap; the caller resolves it through Resources.
            return R.drawable.all_slideshow;
        }

        @Override
        public int getThemeMusic() {
            // Returns a raw resource ID. sound_1 is also returned by CIRCLE_LEFT_BOTTOM,
            // DIAMOND_IN, OPEN_DOOR and SKEW_RIGHT_MEARGE, so a music ID cannot be mapped back to
            // a single theme.
            return R.raw.sound_1;
        }
    },
    /**
     * Love mixes two effects that Shine also uses, CIRCLE_IN and HORIZONTAL_COLUMN_DOWNMASK, with
     * HORIZONTAL_RECT and LEAF, which appear in no other constant here.
     */
    Love("Love") {
        @Override
        public ArrayList<FinalMaskBitmap2D.EFFECT2D> getTheme() {
            ArrayList<FinalMaskBitmap2D.EFFECT2D> effect2DArrayList = new ArrayList<>();

            effect2DArrayList.add(FinalMaskBitmap2D.EFFECT2D.CIRCLE_IN);
            effect2DArrayList.add(FinalMaskBitmap2D.EFFECT2D.HORIZONTAL_RECT);
            effect2DArrayList.add(FinalMaskBitmap2D.EFFECT2D.HORIZONTAL_COLUMN_DOWNMASK);
            effect2DArrayList.add(FinalMaskBitmap2D.EFFECT2D.LEAF);

            return effect2DArrayList;
        }

        // Like Shine, Love returns null from this overload regardless of the list passed in.
        @Override
        public ArrayList<FinalMaskBitmap2D.EFFECT2D> getTheme(ArrayList<FinalMaskBitmap2D.EFFECT2D> effect2DS) {
            return null;
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.love;
        }

        @Override
        public int getThemeMusic() {
            return R.raw.sound_3;
        }
    },
    /**
     * This is the first of the single-effect constants: getTheme() returns a one-element list
     * holding the effect with the same identifier, here EFFECT2D.CIRCLE_IN, so size() is always 1.
     */
    CIRCLE_IN("Circle In") {
        @Override
        public ArrayList<FinalMaskBitmap2D.EFFECT2D> getTheme() {
            ArrayList<FinalMaskBitmap2D.EFFECT2D> effect2DArrayList = new ArrayList<>();
            effect2DArrayList.add(FinalMaskBitmap2D.EFFECT2D.CIRCLE_IN);
            return effect2DArrayList;
        }

        // This overload and its copies in the following constants ignore the argument and return a
        // new empty list, never null, so the result can be iterated without a null check but
        // yields no effects.
        @Override
        public ArrayList<FinalMaskBitmap2D.EFFECT2D> getTheme(ArrayList<FinalMaskBitmap2D.EFFECT2D> effect2DArrayList) {
            return new ArrayList<>();
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.icon_circle_in;
        }

        @Override
        public int getThemeMusic() {
            return R.raw.sound_5;
        }
    },
    /**
     * The drawable for this constant is icon_circle_left_up, so drawable names cannot be derived
     * from constant names.
     */
    CIRCLE_LEFT_BOTTOM("Circle Left Bottom") {
        @Override
        public ArrayList<FinalMaskBitmap2D.EFFECT2D> getTheme() {
            ArrayList<FinalMaskBitmap2D.EFFECT2D> effect2DArrayList = new ArrayList<>();
            effect2DArrayList.add(FinalMaskBitmap2D.EFFECT2D.CIRCLE_LEFT_BOTTOM);
            return effect2DArrayList;
        }

        @Override
        public ArrayList<FinalMaskBitmap2D.EFFECT2D> getTheme(ArrayList<FinalMaskBitmap2D.EFFECT2D> effect2DArrayList) {
            return new ArrayList<>();
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.icon_circle_left_up;
        }

        @Override
        public int getThemeMusic() {
            return R.raw.sound_1;
        }
    },
    /**
     * CIRCLE_OUT is not in Shine's list, so it can only be reached through this constant.
     */
    CIRCLE_OUT("Circle Out")
    {
        @Override
        public ArrayList<FinalMaskBitmap2D.EFFECT2D> getTheme() {
            ArrayList<FinalMaskBitmap2D.EFFECT2D> effect2DArrayList = new ArrayList<>();
            effect2DArrayList.add(FinalMaskBitmap2D.EFFECT2D.CIRCLE_OUT);
            return effect2DArrayList;
        }

        @Override
        public ArrayList<FinalMaskBitmap2D.EFFECT2D> getTheme(ArrayList<FinalMaskBitmap2D.EFFECT2D> effect2DArrayList) {
            return new ArrayList<>();
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.icon_circle_out;
        }

        @Override
        public int getThemeMusic() {
            return R.raw.sound_3;
        }
    },
    /**
     * CIRCLE_RIGHT_BOTTOM is likewise absent from Shine, which uses only the left-bottom variant.
     */
    CIRCLE_RIGHT_BOTTOM("Circle Right Bottom")
    {
        @Override
        public ArrayList<FinalMaskBitmap2D.EFFECT2D> getTheme() {
            ArrayList<FinalMaskBitmap2D.EFFECT2D> effect2DArrayList = new ArrayList<>();
            effect2DArrayList.add(FinalMaskBitmap2D.EFFECT2D.CIRCLE_RIGHT_BOTTOM);
            return effect2DArrayList;
        }

        @Override
        public ArrayList<FinalMaskBitmap2D.EFFECT2D> getTheme(ArrayList<FinalMaskBitmap2D.EFFECT2D> effect2DArrayList) {
            return new ArrayList<>();
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.icon_circle_right_bottom;
        }

        @Override
        public int getThemeMusic() {
            return R.raw.sound_4;
        }
    },
    DIAMOND_IN("Diamond In")
    {
        @Override
        public ArrayList<FinalMaskBitmap2D.EFFECT2D> getTheme() {
            ArrayList<FinalMaskBitmap2D.EFFECT2D> effect2DArrayList = new ArrayList<>();
            effect2DArrayList.add(FinalMaskBitmap2D.EFFECT2D.DIAMOND_IN);
            return effect2DArrayList;
        }

        @Override
        public ArrayList<FinalMaskBitmap2D.EFFECT2D> getTheme(ArrayList<FinalMaskBitmap2D.EFFECT2D> effect2DArrayList) {
            return new ArrayList<>();
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.icon_daimond_in;
        }

        @Override
        public int getThemeMusic() {
            return R.raw.sound_1;
        }
    },
    /**
     * The label is "Diamond out" with a lowercase o, unlike the title case used by the other
     * labels; getName() returns it exactly as written.
     */
    DIAMOND_OUT("Diamond out")
    {
        @Override
        public ArrayList<FinalMaskBitmap2D.EFFECT2D> getTheme() {
            ArrayList<FinalMaskBitmap2D.EFFECT2D> effect2DS = new ArrayList<>();
            effect2DS.add(FinalMaskBitmap2D.EFFECT2D.DIAMOND_OUT);
            return effect2DS;
        }

        @Override
        public ArrayList<FinalMaskBitmap2D.EFFECT2D> getTheme(ArrayList<FinalMaskBitmap2D.EFFECT2D> effect2DS) {
            return new ArrayList<>();
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.icon_daimond_out;
        }

        @Override
        public int getThemeMusic() {
            return R.raw.sound_2;
        }
    },
    /**
     * ECLIPSE_IN appears in neither multi-effect list.
     */
    ECLIPSE_IN("Eclipse In")
    {
        @Override
        public ArrayList<FinalMaskBitmap2D.EFFECT2D> getTheme() {
            ArrayList<FinalMaskBitmap2D.EFFECT2D> effect2DArrayList = new ArrayList<>();
            effect2DArrayList.add(FinalMaskBitmap2D.EFFECT2D.ECLIPSE_IN);
            return effect2DArrayList;
        }

        @Override
        public ArrayList<FinalMaskBitmap2D.EFFECT2D> getTheme(ArrayList<FinalMaskBitmap2D.EFFECT2D> effect2DArrayList) {
            return new ArrayList<>();
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.icon_eclipse_in;
        }

        @Override
        public int getThemeMusic() {
            return R.raw.sound_3;
        }
    },
    /**
     * The icon resource here is named four_train, without the icon_ prefix most single-effect
     * constants use.
     */
    FOUR_TRIANGLE("Four Triangle")
    {
        @Override
        public ArrayList<FinalMaskBitmap2D.EFFECT2D> getTheme() {
            ArrayList<FinalMaskBitmap2D.EFFECT2D> effect2DArrayList = new ArrayList<>();
            effect2DArrayList.add(FinalMaskBitmap2D.EFFECT2D.FOUR_TRIANGLE);
            return effect2DArrayList;
        }

        @Override
        public ArrayList<FinalMaskBitmap2D.EFFECT2D> getTheme(ArrayList<FinalMaskBitmap2D.EFFECT2D> effect2DArrayList) {
            return new ArrayList<>();
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.four_train;
        }

        @Override
        public int getThemeMusic() {
            return R.raw.sound_4;
        }
    },
    /**
     * OPEN_DOOR also appears in neither Shine nor Love.
     */
    OPEN_DOOR("Open Door")
    {
        @Override
        public ArrayList<FinalMaskBitmap2D.EFFECT2D> getTheme() {
            ArrayList<FinalMaskBitmap2D.EFFECT2D> effect2DArrayList = new ArrayList<>();
            effect2DArrayList.add(FinalMaskBitmap2D.EFFECT2D.OPEN_DOOR);
            return effect2DArrayList;
        }

        @Override
        public ArrayList<FinalMaskBitmap2D.EFFECT2D> getTheme(ArrayList<FinalMaskBitmap2D.EFFECT2D> effect2DArrayList) {
            return new ArrayList<>();
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.icon_open_door;
        }

        @Override
        public int getThemeMusic() {
            return R.raw.sound_1;
        }
    },
    /**
     * PIN_WHEEL is also the first entry of Shine's list.
     */
    PIN_WHEEL("Pin Wheel")
    {
        @Override
        public ArrayList<FinalMaskBitmap2D.EFFECT2D> getTheme() {
            ArrayList<FinalMaskBitmap2D.EFFECT2D> effect2DArrayList = new ArrayList<>();
            effect2DArrayList.add(FinalMaskBitmap2D.EFFECT2D.PIN_WHEEL);
            return effect2DArrayList;
        }

        @Override
        public ArrayList<FinalMaskBitmap2D.EFFECT2D> getTheme(ArrayList<FinalMaskBitmap2D.EFFECT2D> effect2DArrayList) {
            return new ArrayList<>();
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.icon_pin_wheel;
        }

        @Override
        public int getThemeMusic() {
            return R.raw.sound_2;
        }
    },
    /**
     * RECT_RANDOM is also used by Shine, at index 12.
     */
    RECT_RANDOM("Rect Random")
    {
        @Override
        public ArrayList<FinalMaskBitmap2D.EFFECT2D> getTheme() {
            ArrayList<FinalMaskBitmap2D.EFFECT2D> effect2DArrayList = new ArrayList<>();
            effect2DArrayList.add(FinalMaskBitmap2D.EFFECT2D.RECT_RANDOM);
            return effect2DArrayList;
        }

        @Override
        public ArrayList<FinalMaskBitmap2D.EFFECT2D> getTheme(ArrayList<FinalMaskBitmap2D.EFFECT2D> effect2DArrayList) {
            return new ArrayList<>();
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.icon_rect_rand;
        }

        @Override
        public int getThemeMusic() {
            return R.raw.sound_3;
        }
    },
    /**
     * The identifier and label keep the spelling MEARGE, which must match the EFFECT2D constant
     * referenced below or the reference will not compile.
     */
    SKEW_LEFT_MEARGE("Skew Left Mearge")
    {
        @Override
        public ArrayList<FinalMaskBitmap2D.EFFECT2D> getTheme() {
            ArrayList<FinalMaskBitmap2D.EFFECT2D> effect2DArrayList = new ArrayList<>();
            effect2DArrayList.add(FinalMaskBitmap2D.EFFECT2D.SKEW_LEFT_MEARGE);
            return effect2DArrayList;
        }

        @Override
        public ArrayList<FinalMaskBitmap2D.EFFECT2D> getTheme(ArrayList<FinalMaskBitmap2D.EFFECT2D> effect2DArrayList) {
            return new ArrayList<>();
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.icon_skew_left_close;
        }

        @Override
        public int getThemeMusic() {
            return R.raw.sound_4;
        }
    },
    /**
     * SKEW_RIGHT_MEARGE is at index 3 of Shine's list, directly before SKEW_LEFT_MEARGE.
     */
    SKEW_RIGHT_MEARGE("Skew Right Mearge")
    {
        @Override
        public ArrayList<FinalMaskBitmap2D.EFFECT2D> getTheme() {
            ArrayList<FinalMaskBitmap2D.EFFECT2D> effect2DArrayList = new ArrayList<>();
            effect2DArrayList.add(FinalMaskBitmap2D.EFFECT2D.SKEW_RIGHT_MEARGE);
            return effect2DArrayList;
        }

        @Override
        public ArrayList<FinalMaskBitmap2D.EFFECT2D> getTheme(ArrayList<FinalMaskBitmap2D.EFFECT2D> effect2DArrayList) {
            return new ArrayList<>();
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.icon_skew_right_open;
        }

        @Override
        public int getThemeMusic() {
            return R.raw.sound_1;
        }
    },
    /**
     * SQUARE_OUT sits after SQUARE_IN in Shine's list but is declared before it here, so values()
     * order and Shine's effect order differ.
     */
    SQUARE_OUT("Square Out")
    {
        @Override
        public ArrayList<FinalMaskBitmap2D.EFFECT2D> getTheme() {
            ArrayList<FinalMaskBitmap2D.EFFECT2D> effect2DArrayList = new ArrayList<>();
            effect2DArrayList.add(FinalMaskBitmap2D.EFFECT2D.SQUARE_OUT);
            return effect2DArrayList;
        }

        @Override
        public ArrayList<FinalMaskBitmap2D.EFFECT2D> getTheme(ArrayList<FinalMaskBitmap2D.EFFECT2D> effect2DArrayList) {
            return new ArrayList<>();
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.icon_square_out;
        }

        @Override
        public int getThemeMusic() {
            return R.raw.sound_3;
        }
    },
    SQUARE_IN("Square In")
    {
        @Override
        public ArrayList<FinalMaskBitmap2D.EFFECT2D> getTheme() {
            ArrayList<FinalMaskBitmap2D.EFFECT2D> effect2DArrayList = new ArrayList<>();
            effect2DArrayList.add(FinalMaskBitmap2D.EFFECT2D.SQUARE_IN);
            return effect2DArrayList;
        }

        @Override
        public ArrayList<FinalMaskBitmap2D.EFFECT2D> getTheme(ArrayList<FinalMaskBitmap2D.EFFECT2D> effect2DArrayList) {
            return new ArrayList<>();
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.icon_square_in;
        }

        @Override
        public int getThemeMusic() {
            return R.raw.sound_4;
        }
    },
    /**
     * VERTICAL_RECT is the last constant, and it and CIRCLE_IN are the only constants that return
     * sound_5.
     */
    VERTICAL_RECT("Vertical Rect")
    {
        @Override
        public ArrayList<FinalMaskBitmap2D.EFFECT2D> getTheme() {
            ArrayList<FinalMaskBitmap2D.EFFECT2D> effect2DArrayList = new ArrayList<>();
            effect2DArrayList.add(FinalMaskBitmap2D.EFFECT2D.VERTICAL_RECT);
            return effect2DArrayList;
        }

        @Override
        public ArrayList<FinalMaskBitmap2D.EFFECT2D> getTheme(ArrayList<FinalMaskBitmap2D.EFFECT2D> effect2DArrayList) {
            return new ArrayList<>();
        }

        @Override
        public int getThemeDrawable() {
            return R.drawable.icon_vertical_ran;
        }

        @Override
        public int getThemeMusic() {
            return R.raw.sound_5;
        }
    }
    /**
     * This semicolon ends the constant list; Java requires it before the field, constructor and
     * method declarations that follow.
     */
    ;

    /**
     * This label is separate from Enum.name(): for CIRCLE_IN, name() returns "CIRCLE_IN" while
     * getName() returns "Circle In". The "" initializer is always overwritten because the only
     * constructor assigns the field.
     */
    String name = "";

    /**
     * Enum constructors are implicitly private, so this runs once per constant during class
     * initialization with the string given in that constant's parentheses.
     */
    THEMES2D(String name) {
        this.name = name;
    }

    /**
     * Use this for display text only. THEMES2D.valueOf takes the constant identifier, so
     * valueOf("Circle In") throws IllegalArgumentException while valueOf("CIRCLE_IN") succeeds.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the effect list for the theme. Across the constants it never returns null or an
     * empty list and holds between one and fifteen entries.
     */
    public abstract ArrayList<FinalMaskBitmap2D.EFFECT2D> getTheme();

    /**
     * Overload taking a caller-supplied list. No constant reads its argument: Shine and Love
     * return null and every other constant returns a new empty ArrayList.
     */
    public abstract ArrayList<FinalMaskBitmap2D.EFFECT2D> getTheme(ArrayList<FinalMaskBitmap2D.EFFECT2D> effect2DS);

    /**
     * Drawable resource ID for the theme's icon.
     */
    public abstract int getThemeDrawable();

    /**
     * Raw audio resource ID for the theme, drawn from sound_1 to sound_5 and shared between
     * constants.
     */
    public abstract int getThemeMusic();
}
