/*
 * Holds a fixed list of colour matrices built once when the class loads. Each array has twenty
 * floats laid out as four rows of five, one row each for red, green, blue and alpha. In each row,
 * the first four values weight the input R, G, B and A, and the fifth is a constant added
 * afterwards. Every entry's alpha row is 0, 0, 0, 1, 0, so alpha passes through unchanged. Entries
 * carry no names, only their position in the list.
 */
package com.yc.picturecoloring.utils;

import java.util.ArrayList;
import java.util.List;

public class ColorMatrixUtils {

    public static List<float[]> color = new ArrayList<>();

    static {
        // For a mid grey of 128 in every channel, red becomes 1.7·128 + 0.1·128 + 0.1·128 − 73.1 =
        // 170.1, so mid tones come out brighter.
        color.add(new float[]{1.7f, 0.1f, 0.1f, 0, -73.1f,
                0f, 1.7f, 0.1f, 0f, -73.1f,
                0f, 0.1f, 1.6f, 0f, -73.1f,
                0.0f, 0.0f, 0.0f, 1f, 0f});

        // All three colour rows read only blue, so every output channel equals the input blue
        // minus 1 and the result is grey.
        color.add(new float[]{0.0f, 0.0f, 1.0f, 0, -1f,
                0.0f, 0.0f, 1.0f, 0f, -1f,
                0.0f, 0.0f, 1.0f, 0f, -1f,
                0.0f, 0.0f, 0.0f, 1f, 0f});

        //复古
        color.add(new float[]{0.2f, 0.5f, 0.1f, 0, 40.8f,
                0.2f, 0.5f, 0.1f, 0f, 40.8f,
                0.2f, 0.5f, 0.1f, 0f, 40.8f,
                0f, 0f, 0f, 1f, 0f});

        //泛黄
        color.add(new float[]{1.9f, -0.3f, -0.2f, 0, -87.0f,
                -0.2f, 1.7f, -0.1f, 0f, -87.0f,
                -0.1f, -0.6f, 2.0f, 0f, -87.0f,
                0f, 0f, 0f, 1, 0f});

        //冷冻
        color.add(new float[]{4.8f, -1f, -0.1f, 0, -388.4f,
                -0.5f, 4.4f, -0.1f, 0f, -388.4f,
                -0.5f, -1f, 5.2f, 0f, -388.4f,
                0f, 0f, 0f, 1, 0f});

        //美食
        color.add(new float[]{0.6f, 0.3f, 0.1f, 0, 73.3f,
                0.2f, 0.7f, 0.1f, 0f, 73.3f,
                0.2f, 0.3f, 0.4f, 0f, 73.3f,
                0f, 0f, 0f, 1, 0f});

        // Only scales the channels, with no offset: red rises by a fifth while green and blue are
        // lowered.
        color.add(new float[]{1.2f, 0f, 0.0f, 0, 0.f,
                0f, 0.9f, 0.0f, 0f, 0.f,
                0f, 0f, 0.8f, 0f, 0.f,
                0.0f, 0.0f, 0.0f, 1f, 0f});

        //智轻
        color.add(new float[]{0.9f, 0f, 0f, 0, 0.f,
                0f, 1.1f, 0f, 0f, 0.f,
                0f, 0f, 0.9f, 0f, 0.f,
                0f, 0f, 0f, 1f, 0f});

        color.add(new float[]{0.9f, 0.0f, 0.0f, 0, 63.f,
                0f, 0.9f, 0.0f, 0f, 63.f,
                0f, 0f, 0.9f, 0f, 63.f,
                0.0f, 0.0f, 0.0f, 1f, 0f});

        color.add(new float[]{0.9f, 0f, 0.0f, 0, 64.9f,
                0f, 0.9f, 0.0f, 0f, 64.9f,
                0.0f, 0.0f, 0.9f, 0f, 64.9f,
                0f, 0f, 0f, 1f, 0f});

        //艳丽
        color.add(new float[]{2.1f, -1.4f, 0.6f, 0, -31.f,
                -0.3f, 2.0f, -0.3f, 0f, -31.f,
                -1.1f, -0.2f, 2.6f, 0f, -31.f,
                0.0f, 0.0f, 0.0f, 1f, 0f});

        //黄
        color.add(new float[]{0.8f, 0.3f, 0.1f, 0, 46.5f,
                0.1f, 0.9f, 0f, 0f, 46.5f,
                0.1f, 0.3f, 0.7f, 0f, 46.5f,
                0f, 0f, 0f, 1f, 0f});

        //光
        color.add(new float[]{1f, 0f, 0.0f, 0, -66.6f,
                0.0f, 1.1f, 0.0f, 0f, -66.6f,
                0f, 0f, 1f, 0f, -66.6f,
                0f, 0f, 0f, 1f, 0f});
    }
}
