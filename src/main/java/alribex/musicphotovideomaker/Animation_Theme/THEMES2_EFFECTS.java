/*
 * Catalogues the slideshow transition themes: each constant pairs a display label with a thumbnail
 * drawable id, a raw audio resource id and the list of mask EFFECT transitions it plays. The four
 * methods are abstract, so every constant implements all four in its own body, and a new theme
 * must do the same. The no-argument getTheme builds a new ArrayList on each call, so a caller can
 * change its copy without touching other callers. Shine and Love combine several effects, and each
 * other constant wraps exactly one EFFECT of the same name.
 */
package alribex.musicphotovideomaker.Animation_Theme;

import java.util.ArrayList;

import alribex.musicphotovideomaker.Music_Mask.FinalMaskBitmap3D.EFFECT;
import alribex.musicphotovideomaker.R;

/**
 * Declaration order fixes values() and ordinal(), from Shine at 0 to VERTICAL_RECT at 17 across
 * the 18 constants, so inserting or moving a constant shifts every later ordinal for any code that
 * indexes by it.
 */
public enum THEMES2_EFFECTS {
    /**
     * Multi-effect theme whose transition list holds 15 entries, the longest here, mixing pin
     * wheel, skew, square, circle, diamond, column, random-rect and cross effects.
     */
    Shine("Shine") {
        public int getThemeDrawable() {
            return R.drawable.thum_c_animation_all;
        }

        // Returns a resource id only; audio ids are shared between themes, for example R.raw._1 is
        // used by Shine, DIAMOND_IN, OPEN_DOOR and SKEW_RIGHT_MEARGE.
        public int getThemeMusic() {
            return R.raw._1;
        }

        // Ignores its argument and returns null here and in Love, whereas every other constant
        // returns a new empty list, so a caller of this overload must check for null before
        // iterating.
        public ArrayList<EFFECT> getTheme(ArrayList<EFFECT> arrayList) {
            return null;
        }

        // The list keeps insertion order, so PIN_WHEEL sits at index 0 and DIAMOND_IN at index 14;
        // reordering these adds changes the order the list hands back.
        public ArrayList<EFFECT> getTheme() {
            ArrayList<EFFECT> arrayList = new ArrayList();
            arrayList.add(EFFECT.PIN_WHEEL);
            arrayList.add(EFFECT.SKEW_RIGHT_SPLIT);
            arrayList.add(EFFECT.SKEW_LEFT_SPLIT);
            arrayList.add(EFFECT.SKEW_RIGHT_MEARGE);
            arrayList.add(EFFECT.SKEW_LEFT_MEARGE);
            arrayList.add(EFFECT.FOUR_TRIANGLE);
            arrayList.add(EFFECT.SQUARE_IN);
            arrayList.add(EFFECT.SQUARE_OUT);
            arrayList.add(EFFECT.CIRCLE_LEFT_BOTTOM);
            arrayList.add(EFFECT.CIRCLE_IN);
            arrayList.add(EFFECT.DIAMOND_OUT);
            arrayList.add(EFFECT.HORIZONTAL_COLUMN_DOWNMASK);
            arrayList.add(EFFECT.RECT_RANDOM);
            arrayList.add(EFFECT.CROSS_IN);
            arrayList.add(EFFECT.DIAMOND_IN);
            return arrayList;
        }
    },
    /**
     * Four-effect theme that reuses CIRCLE_IN and HORIZONTAL_COLUMN_DOWNMASK from Shine and adds
     * HORIZONTAL_RECT and LEAF.
     */
    Love("Love") {
        public int getThemeDrawable() {
            return R.drawable.thum_love;
        }

        public int getThemeMusic() {
            // R.raw._3 is also returned by CIRCLE_OUT, ECLIPSE_IN, RECT_RANDOM and SQUARE_OUT.
            return R.raw._3;
        }

        // Same null result as Shine's overload, with the argument ignored.
        public ArrayList<EFFECT> getTheme(ArrayList<EFFECT> arrayList) {
            return null;
        }

        public ArrayList<EFFECT> getTheme() {
            ArrayList<EFFECT> arrayList = new ArrayList();
            arrayList.add(EFFECT.CIRCLE_IN);
            arrayList.add(EFFECT.HORIZONTAL_RECT);
            arrayList.add(EFFECT.HORIZONTAL_COLUMN_DOWNMASK);
            arrayList.add(EFFECT.LEAF);
            return arrayList;
        }
    },
    /**
     * From this constant on, every theme wraps a single EFFECT of the same name, and its
     * one-argument getTheme returns a fresh empty list rather than null.
     */
    CIRCLE_IN("Circle In") {
        public int getThemeDrawable() {
            return R.drawable.thum_circle_in;
        }

        public int getThemeMusic() {
            return R.raw._5;
        }

        // Returns an empty, non-null list whatever is passed in, including null.
        public ArrayList<EFFECT> getTheme(ArrayList<EFFECT> arrayList) {
            return new ArrayList();
        }

        // One-element list; callers get a new list each time, so adding to it affects only that
        // caller.
        public ArrayList<EFFECT> getTheme() {
            ArrayList<EFFECT> arrayList = new ArrayList();
            arrayList.add(EFFECT.CIRCLE_IN);
            return arrayList;
        }
    },
    CIRCLE_LEFT_TOP("Circle Left Top") {
        public int getThemeDrawable() {
            return R.drawable.thum_circle_left_up;
        }

        public int getThemeMusic() {
            return R.raw._2;
        }

        public ArrayList<EFFECT> getTheme(ArrayList<EFFECT> arrayList) {
            return new ArrayList();
        }

        public ArrayList<EFFECT> getTheme() {
            ArrayList<EFFECT> arrayList = new ArrayList();
            arrayList.add(EFFECT.CIRCLE_LEFT_TOP);
            return arrayList;
        }
    },
    CIRCLE_OUT("Circle Out") {
        public int getThemeDrawable() {
            return R.drawable.thum_circle_out;
        }

        public int getThemeMusic() {
            return R.raw._3;
        }

        public ArrayList<EFFECT> getTheme(ArrayList<EFFECT> arrayList) {
            return new ArrayList();
        }

        public ArrayList<EFFECT> getTheme() {
            ArrayList<EFFECT> arrayList = new ArrayList();
            arrayList.add(EFFECT.CIRCLE_OUT);
            return arrayList;
        }
    },
    CIRCLE_RIGHT_BOTTOM("Circle Right Bottom") {
        public int getThemeDrawable() {
            return R.drawable.thum_circle_right_bottom;
        }

        public int getThemeMusic() {
            return R.raw._4;
        }

        public ArrayList<EFFECT> getTheme(ArrayList<EFFECT> arrayList) {
            return new ArrayList();
        }

        public ArrayList<EFFECT> getTheme() {
            ArrayList<EFFECT> arrayList = new ArrayList();
            arrayList.add(EFFECT.CIRCLE_RIGHT_BOTTOM);
            return arrayList;
        }
    },
    DIAMOND_IN("Diamond In") {
        public int getThemeDrawable() {
            return R.drawable.thumb_daimond_in;
        }

        public int getThemeMusic() {
            return R.raw._1;
        }

        public ArrayList<EFFECT> getTheme(ArrayList<EFFECT> arrayList) {
            return new ArrayList();
        }

        public ArrayList<EFFECT> getTheme() {
            ArrayList<EFFECT> arrayList = new ArrayList();
            arrayList.add(EFFECT.DIAMOND_IN);
            return arrayList;
        }
    },
    /**
     * The label keeps the lowercase "out" as written, and getName returns it unchanged.
     */
    DIAMOND_OUT("Diamond out") {
        public int getThemeDrawable() {
            return R.drawable.thum_daimond_out;
        }

        public int getThemeMusic() {
            return R.raw._2;
        }

        public ArrayList<EFFECT> getTheme(ArrayList<EFFECT> arrayList) {
            return new ArrayList();
        }

        public ArrayList<EFFECT> getTheme() {
            ArrayList<EFFECT> arrayList = new ArrayList();
            arrayList.add(EFFECT.DIAMOND_OUT);
            return arrayList;
        }
    },
    ECLIPSE_IN("Eclipse In") {
        public int getThemeDrawable() {
            return R.drawable.thum_eclipse_in;
        }

        public int getThemeMusic() {
            return R.raw._3;
        }

        public ArrayList<EFFECT> getTheme(ArrayList<EFFECT> arrayList) {
            return new ArrayList();
        }

        public ArrayList<EFFECT> getTheme() {
            ArrayList<EFFECT> arrayList = new ArrayList();
            arrayList.add(EFFECT.ECLIPSE_IN);
            return arrayList;
        }
    },
    FOUR_TRIANGLE("Four Triangle") {
        public int getThemeDrawable() {
            return R.drawable.thum_four_train;
        }

        public int getThemeMusic() {
            return R.raw._4;
        }

        public ArrayList<EFFECT> getTheme(ArrayList<EFFECT> arrayList) {
            return new ArrayList();
        }

        public ArrayList<EFFECT> getTheme() {
            ArrayList<EFFECT> arrayList = new ArrayList();
            arrayList.add(EFFECT.FOUR_TRIANGLE);
            return arrayList;
        }
    },
    /**
     * Unlike the spaced title-case labels of the others, this label is the raw text
     * "theme_open_door", and getName returns exactly that.
     */
    OPEN_DOOR("theme_open_door") {
        public int getThemeDrawable() {
            return R.drawable.thum_open_door;
        }

        public int getThemeMusic() {
            return R.raw._1;
        }

        public ArrayList<EFFECT> getTheme(ArrayList<EFFECT> arrayList) {
            return new ArrayList();
        }

        public ArrayList<EFFECT> getTheme() {
            ArrayList<EFFECT> arrayList = new ArrayList();
            arrayList.add(EFFECT.OPEN_DOOR);
            return arrayList;
        }
    },
    PIN_WHEEL("Pin Wheel") {
        public int getThemeDrawable() {
            return R.drawable.thum_pin_wheel;
        }

        public int getThemeMusic() {
            return R.raw._2;
        }

        public ArrayList<EFFECT> getTheme(ArrayList<EFFECT> arrayList) {
            return new ArrayList();
        }

        public ArrayList<EFFECT> getTheme() {
            ArrayList<EFFECT> arrayList = new ArrayList();
            arrayList.add(EFFECT.PIN_WHEEL);
            return arrayList;
        }
    },
    RECT_RANDOM("Rect Random") {
        public int getThemeDrawable() {
            return R.drawable.thum_rect_rand;
        }

        public int getThemeMusic() {
            return R.raw._3;
        }

        public ArrayList<EFFECT> getTheme(ArrayList<EFFECT> arrayList) {
            return new ArrayList();
        }

        public ArrayList<EFFECT> getTheme() {
            ArrayList<EFFECT> arrayList = new ArrayList();
            arrayList.add(EFFECT.RECT_RANDOM);
            return arrayList;
        }
    },
    /**
     * Single-effect theme; its thumbnail and audio come from the overrides below, independent of
     * the effect chosen.
     */
    SKEW_LEFT_MEARGE("Skew Left Mearge") {
        public int getThemeDrawable() {
            return R.drawable.thum_skew_left_close;
        }

        public int getThemeMusic() {
            return R.raw._4;
        }

        public ArrayList<EFFECT> getTheme(ArrayList<EFFECT> arrayList) {
            return new ArrayList();
        }

        public ArrayList<EFFECT> getTheme() {
            ArrayList<EFFECT> arrayList = new ArrayList();
            arrayList.add(EFFECT.SKEW_LEFT_MEARGE);
            return arrayList;
        }
    },
    SKEW_RIGHT_MEARGE("Skew Right Mearge") {
        public int getThemeDrawable() {
            return R.drawable.thum_skew_right_open;
        }

        public int getThemeMusic() {
            return R.raw._1;
        }

        public ArrayList<EFFECT> getTheme(ArrayList<EFFECT> arrayList) {
            return new ArrayList();
        }

        public ArrayList<EFFECT> getTheme() {
            ArrayList<EFFECT> arrayList = new ArrayList();
            arrayList.add(EFFECT.SKEW_RIGHT_MEARGE);
            return arrayList;
        }
    },
    SQUARE_OUT("Square Out") {
        public int getThemeDrawable() {
            return R.drawable.thum_square_out;
        }

        public int getThemeMusic() {
            return R.raw._3;
        }

        public ArrayList<EFFECT> getTheme(ArrayList<EFFECT> arrayList) {
            return new ArrayList();
        }

        public ArrayList<EFFECT> getTheme() {
            ArrayList<EFFECT> arrayList = new ArrayList();
            arrayList.add(EFFECT.SQUARE_OUT);
            return arrayList;
        }
    },
    SQUARE_IN("Square In") {
        public int getThemeDrawable() {
            return R.drawable.thum_square_in;
        }

        public int getThemeMusic() {
            return R.raw._4;
        }

        public ArrayList<EFFECT> getTheme(ArrayList<EFFECT> arrayList) {
            return new ArrayList();
        }

        public ArrayList<EFFECT> getTheme() {
            ArrayList<EFFECT> arrayList = new ArrayList();
            arrayList.add(EFFECT.SQUARE_IN);
            return arrayList;
        }
    },
    /**
     * Last constant; the semicolon after its body ends the constant list and starts the shared
     * members.
     */
    VERTICAL_RECT("Vertical Rect") {
        public int getThemeDrawable() {
            return R.drawable.thum_vertical_ran;
        }

        public int getThemeMusic() {
            return R.raw._5;
        }

        public ArrayList<EFFECT> getTheme(ArrayList<EFFECT> arrayList) {
            return new ArrayList();
        }

        public ArrayList<EFFECT> getTheme() {
            ArrayList<EFFECT> arrayList = new ArrayList();
            arrayList.add(EFFECT.VERTICAL_RECT);
            return arrayList;
        }
    };

    /**
     * Holds the label passed to the constructor; the empty-string initializer is replaced by the
     * constructor's argument for every constant.
     */
    String name = "";

    /**
     * Returns the themed transition list; every implementation builds a new ArrayList per call.
     */
    public abstract ArrayList<EFFECT> getTheme();

    /**
     * Overload whose argument no implementation reads: Shine and Love return null and the rest
     * return an empty list.
     */
    public abstract ArrayList<EFFECT> getTheme(ArrayList<EFFECT> arrayList);

    /**
     * Thumbnail image resource id for the theme picker.
     */
    public abstract int getThemeDrawable();

    /**
     * Raw audio resource id paired with the theme.
     */
    public abstract int getThemeMusic();

    /**
     * Called once per constant with the label given in its declaration, such as "Circle In" for
     * CIRCLE_IN.
     */
    private THEMES2_EFFECTS(String name) {
        this.name = name;
    }

    /**
     * Returns the display label, not the constant identifier from Enum.name(): CIRCLE_IN.getName()
     * gives "Circle In" while CIRCLE_IN.name() gives "CIRCLE_IN".
     */
    public String getName() {
        return this.name;
    }
}
