package com.telrania.modiselfie.network;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * The colour effects of the effects strip. Each id gives one colour-matrix filter; the strip shows
 * them by name (Aimei ... Zebra) after "None", which the activity handles itself.
 */
public final class EffectFilters {

    public static final class FilterIds {
        public static final int EFFECT_1 = 1;   // Aimei
        public static final int EFFECT_2 = 2;   // Danhuang
        public static final int EFFECT_3 = 3;   // Danlan
        public static final int EFFECT_4 = 4;   // Fugu
        public static final int EFFECT_5 = 5;   // Gaoleng
        public static final int EFFECT_6 = 6;   // Huijiu
        public static final int EFFECT_7 = 7;   // Jiaopian
        public static final int EFFECT_8 = 8;   // Keai
        public static final int EFFECT_9 = 9;   // Lomo
        public static final int EFFECT_10 = 10; // Moren
        public static final int EFFECT_11 = 11; // NuanXin
        public static final int EFFECT_12 = 12; // Qingxin
        public static final int EFFECT_13 = 13; // Rixi
        public static final int EFFECT_14 = 14; // Wennuan
        public static final int EFFECT_15 = 15; // Curves1
        public static final int EFFECT_16 = 16; // Curves2
        public static final int EFFECT_17 = 17; // Curves3
        public static final int EFFECT_18 = 18; // Aqua
        public static final int EFFECT_19 = 19; // Arrow
        public static final int EFFECT_20 = 20; // Berry
        public static final int EFFECT_21 = 21; // Green
        public static final int EFFECT_22 = 22; // Mixed
        public static final int EFFECT_23 = 23; // Yellow
        public static final int EFFECT_24 = 24; // Zebra

        private FilterIds() {
        }
    }

    private EffectFilters() {
    }

    /** The filter for one of the FilterIds; an unknown id gives the plain filter (no change). */
    public static GPUImageFilter createFilter(Context context, int id) {
        switch (id) {
            case FilterIds.EFFECT_1: return look(1.1f, 1.08f, 1.0f, 1.02f);   // soft rosy
            case FilterIds.EFFECT_2: return look(0.9f, 1.1f, 1.08f, 0.8f);    // pale yellow
            case FilterIds.EFFECT_3: return look(0.9f, 0.85f, 0.98f, 1.15f);  // pale blue
            case FilterIds.EFFECT_4: return new GPUImageColorMatrixFilter(1.0f, new float[]{ // sepia
                    0.393f, 0.769f, 0.189f, 0f,
                    0.349f, 0.686f, 0.168f, 0f,
                    0.272f, 0.534f, 0.131f, 0f,
                    0f, 0f, 0f, 1f});
            case FilterIds.EFFECT_5: return look(0.7f, 0.85f, 0.95f, 1.1f);   // cold
            case FilterIds.EFFECT_6: return look(0.5f, 1.05f, 0.95f, 0.75f);  // faded nostalgic
            case FilterIds.EFFECT_7: return look(1.3f, 1.0f, 1.05f, 0.9f);    // film
            case FilterIds.EFFECT_8: return look(1.2f, 1.1f, 0.95f, 1.1f);    // pinkish
            case FilterIds.EFFECT_9: return look(1.5f, 1.1f, 1.05f, 0.85f);   // lomo
            case FilterIds.EFFECT_10: return look(1.15f, 1.0f, 1.0f, 1.0f);   // a little more colour
            case FilterIds.EFFECT_11: return look(1.0f, 1.15f, 1.0f, 0.9f);   // warm
            case FilterIds.EFFECT_12: return look(1.1f, 0.9f, 1.1f, 1.0f);    // fresh green
            case FilterIds.EFFECT_13: return look(0.8f, 0.95f, 1.05f, 1.08f); // airy
            case FilterIds.EFFECT_14: return look(1.1f, 1.2f, 1.05f, 0.85f);  // warmer
            case FilterIds.EFFECT_15: return look(1.0f, 1.25f, 1.25f, 1.25f); // brighter
            case FilterIds.EFFECT_16: return look(1.0f, 0.8f, 0.8f, 0.8f);    // darker
            case FilterIds.EFFECT_17: return look(1.6f, 1.0f, 1.0f, 1.0f);    // vivid
            case FilterIds.EFFECT_18: return look(1.0f, 0.6f, 1.1f, 1.2f);    // aqua
            case FilterIds.EFFECT_19: return look(1.2f, 0.95f, 0.8f, 1.2f);   // violet
            case FilterIds.EFFECT_20: return look(1.0f, 1.15f, 0.75f, 1.0f);  // berry
            case FilterIds.EFFECT_21: return look(1.0f, 0.8f, 1.2f, 0.8f);    // green
            case FilterIds.EFFECT_22: return new GPUImageColorMatrixFilter(1.0f, new float[]{ // channels rotated
                    0f, 0f, 1f, 0f,
                    1f, 0f, 0f, 0f,
                    0f, 1f, 0f, 0f,
                    0f, 0f, 0f, 1f});
            case FilterIds.EFFECT_23: return look(1.0f, 1.2f, 1.15f, 0.6f);   // yellow
            case FilterIds.EFFECT_24: return look(0f, 1.0f, 1.0f, 1.0f);      // black and white
            default: return new GPUImageFilter();
        }
    }

    /**
     * A colour matrix (four floats per output channel R, G, B, A) that sets the saturation (0 grey,
     * 1 unchanged) and then scales red, green and blue by the given gains.
     */
    private static GPUImageFilter look(float saturation, float red, float green, float blue) {
        float[] lum = {0.213f, 0.715f, 0.072f};
        float[] gains = {red, green, blue};
        float[] matrix = new float[16];
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                float s = lum[col] * (1f - saturation) + (row == col ? saturation : 0f);
                matrix[row * 4 + col] = s * gains[row];
            }
        }
        matrix[15] = 1f;
        return new GPUImageColorMatrixFilter(1.0f, matrix);
    }
}
