/*
 * Holds a drawable and draws it inside the sticker's matrix transform, using bounds fixed from its
 * intrinsic size when the wrapper is built; width and height fall back to 0 when no drawable is
 * held.
 */
package app.ad.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A sticker that draws a wrapped drawable with the sticker's transform matrix.
 */
public class DrawableWrapper extends MatrixSticker {

    public Drawable drawable;
    public Rect bounds;

    public DrawableWrapper(Drawable drawable) {
        super();
        this.drawable = drawable;
        this.matrix = new Matrix();
        // The drawable is already assigned here, so the bounds take its intrinsic size; they are
        // not recomputed later.
        bounds = new Rect(0, 0, getWidth(), getHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        // Save and restore keep the concatenated matrix from affecting whatever is drawn on the
        // canvas afterwards.
        canvas.save();
        {
            canvas.concat(matrix);
            drawable.setBounds(bounds);
            drawable.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getWidth() {
        try {
            return drawable.getIntrinsicWidth();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return 0;
        }

    }

    @Override
    public int getHeight() {
        try {
            return drawable.getIntrinsicHeight();
        } catch (NullPointerException e) {
            return 0;
        }
    }

    @Override
    public void recycle() {
        super.recycle();
        if (drawable != null) {
            drawable = null;
        }
    }

}
