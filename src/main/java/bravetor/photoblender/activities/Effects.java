package bravetor.photoblender.activities;

import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/** Colour effects: each puts its own 4x5 colour matrix on the view (rows R, G, B, A: r g b a offset). */
public class Effects {

    private static void set(ImageView v, float... m) {
        v.setColorFilter(new ColorMatrixColorFilter(m));
    }

    public static void applyEffectNone(ImageView v) {
        v.clearColorFilter();
    }

    // grey
    public static void applyEffect1(ImageView v) {
        set(v, .299f, .587f, .114f, 0, 0, .299f, .587f, .114f, 0, 0, .299f, .587f, .114f, 0, 0, 0, 0, 0, 1, 0);
    }

    // sepia
    public static void applyEffect2(ImageView v) {
        set(v, .393f, .769f, .189f, 0, 0, .349f, .686f, .168f, 0, 0, .272f, .534f, .131f, 0, 0, 0, 0, 0, 1, 0);
    }

    // invert
    public static void applyEffect4(ImageView v) {
        set(v, -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0);
    }

    // warm
    public static void applyEffect5(ImageView v) {
        set(v, 1.2f, 0, 0, 0, 10, 0, 1, 0, 0, 0, 0, 0, .8f, 0, 0, 0, 0, 0, 1, 0);
    }

    // cool
    public static void applyEffect6(ImageView v) {
        set(v, .8f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1.2f, 0, 10, 0, 0, 0, 1, 0);
    }

    // high contrast
    public static void applyEffect7(ImageView v) {
        set(v, 1.5f, 0, 0, 0, -64, 0, 1.5f, 0, 0, -64, 0, 0, 1.5f, 0, -64, 0, 0, 0, 1, 0);
    }

    // brighter
    public static void applyEffect9(ImageView v) {
        set(v, 1, 0, 0, 0, 50, 0, 1, 0, 0, 50, 0, 0, 1, 0, 50, 0, 0, 0, 1, 0);
    }

    // darker
    public static void applyEffect10(ImageView v) {
        set(v, .6f, 0, 0, 0, 0, 0, .6f, 0, 0, 0, 0, 0, .6f, 0, 0, 0, 0, 0, 1, 0);
    }

    // vivid (saturation x2)
    public static void applyEffect12(ImageView v) {
        set(v, 1.787f, -.715f, -.072f, 0, 0, -.213f, 1.285f, -.072f, 0, 0, -.213f, -.715f, 1.928f, 0, 0, 0, 0, 0, 1, 0);
    }

    // red and blue swapped
    public static void applyEffect14(ImageView v) {
        set(v, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0);
    }

    // green tint
    public static void applyEffect15(ImageView v) {
        set(v, .7f, 0, 0, 0, 0, 0, 1.2f, 0, 0, 20, 0, 0, .7f, 0, 0, 0, 0, 0, 1, 0);
    }

    // hard black and white
    public static void applyEffect16(ImageView v) {
        set(v, .45f, .88f, .17f, 0, -64, .45f, .88f, .17f, 0, -64, .45f, .88f, .17f, 0, -64, 0, 0, 0, 1, 0);
    }

    // faded
    public static void applyEffect17(ImageView v) {
        set(v, .8f, 0, 0, 0, 40, 0, .8f, 0, 0, 40, 0, 0, .8f, 0, 40, 0, 0, 0, 1, 0);
    }

    // magenta tint
    public static void applyEffect18(ImageView v) {
        set(v, 1.2f, 0, 0, 0, 0, 0, .7f, 0, 0, 0, 0, 0, 1.2f, 0, 0, 0, 0, 0, 1, 0);
    }

    // night blue (grey mapped to blue)
    public static void applyEffect19(ImageView v) {
        set(v, .06f, .12f, .02f, 0, 0, .12f, .23f, .05f, 0, 0, .3f, .59f, .11f, 0, 40, 0, 0, 0, 1, 0);
    }

    // gold duotone
    public static void applyEffect20(ImageView v) {
        set(v, .36f, .7f, .14f, 0, 20, .3f, .59f, .11f, 0, 0, .15f, .29f, .06f, 0, 0, 0, 0, 0, 1, 0);
    }

    // muted (saturation x0.5)
    public static void applyEffect21(ImageView v) {
        set(v, .607f, .358f, .036f, 0, 0, .107f, .858f, .036f, 0, 0, .107f, .358f, .536f, 0, 0, 0, 0, 0, 1, 0);
    }

    // channels rotated (R<-G, G<-B, B<-R)
    public static void applyEffect22(ImageView v) {
        set(v, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0);
    }

    // pink tint for blend modes 3 and 4
    public static void applyEffect24(ImageView v) {
        set(v, 1, 0, 0, 0, 60, 0, .6f, 0, 0, 0, 0, 0, .8f, 0, 30, 0, 0, 0, 1, 0);
    }
}
