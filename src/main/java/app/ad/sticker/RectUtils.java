/*
 * Computes the axis-aligned bounding rectangle of a flat array of x,y coordinates.
 */
package app.ad.sticker;

import android.graphics.RectF;

public class RectUtils {

    public static RectF boundsOf(float[] mappedCorners) {
        RectF mBounds = new RectF(
                Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY
        );

        // i steps through the y entries, pairing each with the x before it, so a trailing unpaired
        // value is skipped; values are rounded to one decimal, so 12.34 becomes 12.3.
        for (int i = 1; i < mappedCorners.length; i += 2) {
            float x = Math.round(mappedCorners[i - 1] * 10) / 10f;
            float y = Math.round(mappedCorners[i + 0] * 10) / 10f;

            mBounds.left = x < mBounds.left ? x : mBounds.left;
            mBounds.top = y < mBounds.top ? y : mBounds.top;
            mBounds.right = x > mBounds.right ? x : mBounds.right;
            mBounds.bottom = y > mBounds.bottom ? y : mBounds.bottom;
        }

        // For an empty array, the infinite start values remain, and sort swaps them into a
        // rectangle that spans everything.
        mBounds.sort();
        return mBounds;
    }
}
