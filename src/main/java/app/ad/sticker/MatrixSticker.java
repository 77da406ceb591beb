/*
 * Base for stickers placed by an Android Matrix: subclasses supply the drawable and its size, and
 * the base maps the local corner rectangle and center through the matrix, reads the rotation angle
 * back from it, and hit-tests points against the rotated rectangle. The matrix field must be set
 * before any mapping or rotation call.
 */
package app.ad.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

public abstract class MatrixSticker {

    public Matrix matrix;
    public float[] matrixValues = new float[9];
    public boolean flipped;

    public void setLabel(String label) {

    }

    /**
     * Rotates both the mapped corners and the point back by the sticker's rotation about the
     * origin, which makes the rectangle axis-aligned so a plain bounds test works; scale and
     * translation stay in effect.
     */
    public boolean contains2(float x, float y) {

        Matrix tmpMatrix = new Matrix();
        tmpMatrix.setRotate(-getRotation());

        float[] unRotatedWrapCorner = new float[8];
        float[] unRotatedPoint = new float[2];
        tmpMatrix.mapPoints(unRotatedWrapCorner, getMappedCorners());
        tmpMatrix.mapPoints(unRotatedPoint, new float[]{x, y});

        return RectUtils.boundsOf(unRotatedWrapCorner).contains(unRotatedPoint[0], unRotatedPoint[1]);
    }

    public float[] getMappedCorners() {
        float[] mappedCorners = new float[8];
        matrix.mapPoints(mappedCorners, getCorners());

        return mappedCorners;
    }

    public float[] getCorners() {
        // Flipping swaps the x of each corner pair, so the set of points, and therefore their
        // bounds, stays the same; only the order changes.
        if (!flipped) {
            return new float[]{
                    0, 0,
                    getWidth(), 0,
                    0, getHeight(),
                    getWidth(), getHeight()
            };
        } else {
            return new float[]{
                    getWidth(), 0,
                    0, 0,
                    getWidth(), getHeight(),
                    0, getHeight()
            };
        }
    }

    public PointF getMappedCenter() {
        PointF center = getCenter();
        float[] centerPoints = new float[]{center.x, center.y};
        float[] mappedCenterPoints = mapPoints(centerPoints);
        return new PointF(mappedCenterPoints[0], mappedCenterPoints[1]);
    }

    public PointF getCenter() {
        // Integer division: a width of 5 gives a center x of 2, not 2.5.
        return new PointF(getWidth() / 2, getHeight() / 2);
    }

    public float[] mapPoints(float[] points) {
        float[] tmp = new float[points.length];
        matrix.mapPoints(tmp, points);

        return tmp;
    }

    /**
     * Gets the transform matrix currently applied to this drawable.
     *
     * @return the current transform matrix.
     */
    public Matrix getMatrix() {
        return matrix;
    }

    public abstract void draw(Canvas canvas);

    public abstract Drawable getDrawable();

    public abstract int getWidth();

    public abstract int getHeight();

    public void recycle() {
    }

    /**
     * Returns the rotation angle of the drawable.
     *
     * @return the current rotation angle of the drawable.
     */
    public float getRotation() {
        return computeRotation(matrix);
    }

    public final float computeRotation(@NonNull Matrix matrix) {
        // For a pure rotation by θ, MSKEW_X holds -sin θ and MSCALE_X holds cos θ, so atan2 gives
        // -θ and the negation returns θ in degrees; for example, setRotate(90) gives atan2(-1, 0)
        // = -90, which is reported as 90.
        return (float) -(Math.atan2(getMatrixValue(matrix, Matrix.MSKEW_X), getMatrixValue(matrix, Matrix.MSCALE_X))
                * (180 / Math.PI));
    }

    public final float getMatrixValue(@NonNull Matrix matrix, @IntRange(from = 0, to = 9) int valueIndex) {
        // Overwrites the shared matrixValues buffer on each call.
        matrix.getValues(matrixValues);
        return matrixValues[valueIndex];
    }

    public boolean isFlipped() {
        return flipped;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }
}
