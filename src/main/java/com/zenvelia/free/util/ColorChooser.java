/*
 * Gives each integer key a stable color from the vaccine_icon_colors array, held in one shared
 * instance for the process. The colors are shuffled once with a fixed seed, so the order is the
 * same on every run. Each new key takes the next color in that order, wrapping around, and later
 * calls return the cached color.
 */
package com.zenvelia.free.util;

import android.content.Context;

import com.zenvelia.free.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ColorChooser {

    private int cursor;

    private List<Integer> colors;
    private Map<Integer, Integer> cache;

    private static ColorChooser instance;

    private ColorChooser(int[] colors) {
        this.cache = new HashMap<>();
        this.colors = new ArrayList<>();
        for (int color : colors) this.colors.add(color);
        Collections.shuffle(this.colors, new Random(Integer.MAX_VALUE));
    }

    public static ColorChooser getInstance(Context context) {
        if (instance == null) {
            instance = new ColorChooser(context.getResources().getIntArray(R.array.vaccine_icon_colors));
        }
        return instance;
    }

    public int next(int key) {
        if (!cache.containsKey(key)) {
            // With three colors, keys 10, 20, 30 and 40 get positions 0, 1, 2 and 0.
            if (cursor >= colors.size()) cursor = 0;
            cache.put(key, colors.get(cursor));
            cursor += 1;
        }
        return cache.get(key);
    }

}
