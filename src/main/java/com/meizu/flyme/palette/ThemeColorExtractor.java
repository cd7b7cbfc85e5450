/*
 * Picks one theme color from a bitmap. Palette generates swatches with HueExclusionFilter applied.
 * The vibrant swatch is preferred, then the light-muted one. Otherwise getDominantColor converts
 * the swatches to HSV records, sorts them by population, and merges hues closer than 20 degrees
 * into their most populous member. Bright picks are darkened and clamped before they are returned.
 */
package com.meizu.flyme.palette;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.graphics.Palette;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ThemeColorExtractor {
    private static final SwatchPopulationComparator SWATCH_ORDER = new SwatchPopulationComparator();

    public static class SwatchInfo {
        public int blue;
        public int green;
        public float hue;
        public int light;
        public int population;
        public int red;
        public int rgb;
        public float saturation;
        public float value;
        public boolean visited;

        public SwatchInfo(int r, int g, int b, float hue, float saturation, float value, int rgb, int population) {
            this.red = r;
            this.green = g;
            this.blue = b;
            this.hue = hue;
            this.saturation = saturation;
            this.value = value;
            this.rgb = rgb;
            this.population = population;
            // A value above 0.5 marks the swatch as light, for example value 0.6 gives 1 and 0.5
            // gives 0.
            this.light = value > 0.5f ? 1 : 0;
            this.visited = false;
        }
    }

    private static class SwatchPopulationComparator implements Comparator<SwatchInfo> {
        private SwatchPopulationComparator() {
        }

        public int compareByPopulation(SwatchInfo object1, SwatchInfo object2) {
            // Sorts by descending population; the subtraction cannot overflow for non-negative
            // counts.
            return object2.population - object1.population;
        }

        @Override
        public int compare(SwatchInfo object1, SwatchInfo object2) {
            return compareByPopulation(object1, object2);
        }
    }

    public static int getDominantColor(List<Palette.Swatch> swatches) {
        // Opaque black is returned for null or empty input.
        int color = Color.BLACK;
        if (swatches != null && !swatches.isEmpty()) {
            float[] hsv = new float[3];
            List swatchInfoList = new ArrayList();
            List resultList = new ArrayList();
            for (Palette.Swatch swatch : swatches) {
                int swatchColor = swatch.getRgb();
                int r = Color.red(swatchColor);
                int g = Color.green(swatchColor);
                int b = Color.blue(swatchColor);
                Color.RGBToHSV(r, g, b, hsv);
                swatchInfoList.add(new SwatchInfo(r, g, b, hsv[0], hsv[1], hsv[2], swatchColor, swatch.getPopulation()));
            }
            Collections.sort(swatchInfoList, SWATCH_ORDER);
            // Merge swatches with similar hue into the most populous one
            int i = 0;
            while (true) {
                if (i >= swatchInfoList.size()) {
                    break;
                }
                SwatchInfo toCompare = (SwatchInfo) swatchInfoList.get(i);
                if (!toCompare.visited) {
                    toCompare.visited = true;
                    int j = i + 1;
                    while (true) {
                        if (j >= swatchInfoList.size()) {
                            break;
                        }
                        SwatchInfo info = (SwatchInfo) swatchInfoList.get(j);
                        if (!info.visited && ((double) Math.abs(toCompare.hue - info.hue)) < 20.0d) {
                            info.visited = true;
                            toCompare.population += info.population;
                        }
                        j = j + 1;
                    }
                    resultList.add(toCompare);
                }
                i++;
            }
            // resultList is in group-leader order, not merged-total order, so entry 0 is the group
            // led by the single most populous swatch.
            if (resultList.size() > 0) {
                SwatchInfo result = (SwatchInfo) resultList.get(0);
                if (result.light == 1) {
                    // A light leader gives way to the first later group with more than half its
                    // population. Example: 180 < 100 * 2, so a group of 100 is chosen. The new
                    // pick may be dark, in which case its raw rgb is returned.
                    for (int j = 1; j < resultList.size(); j++) {
                        if (result.population < ((SwatchInfo) resultList.get(j)).population * 2) {
                            result = (SwatchInfo) resultList.get(j);
                            break;
                        }
                    }
                }
                if (result.light == 1) {
                    // Darkening is applied before clamping. Example: value 0.9 becomes 0.74, and
                    // saturation 0.1 is raised to 0.25.
                    result.value -= 0.16f;
                    hsv[0] = result.hue;
                    hsv[1] = clamp(result.saturation, 0.25f, 0.85f);
                    hsv[2] = clamp(result.value, 0.13f, 0.85f);
                    color = Color.HSVToColor(hsv);
                } else {
                    color = result.rgb;
                }
            }
            swatchInfoList.clear();
            resultList.clear();
        }
        return color;
    }

    public static int getPaletteColor(Bitmap bitmap) {
        int color = Color.BLACK;
        if (bitmap != null) {
            // generate() runs synchronously on the calling thread.
            Palette palette = Palette.from(bitmap).addFilter(HueExclusionFilter.INSTANCE).generate();
            if (palette.getVibrantSwatch() != null) {
                return palette.getVibrantSwatch().getRgb();
            }
            if (palette.getLightMutedSwatch() != null) {
                return palette.getLightMutedSwatch().getRgb();
            }
            // Reached only when neither preferred swatch exists, and still yields black if no
            // swatches survive the filter.
            color = getDominantColor(palette.getSwatches());
        }
        return color;
    }

    /**
     * A value below min returns min without checking max, so the result is only well-defined when
     * min <= max.
     */
    private static float clamp(float value, float min, float max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }
}
