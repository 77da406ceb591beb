/*
 * Wraps a drawable and adds a circle, given by public center and radius fields, that drawShape
 * paints with the caller's paint before drawing the wrapped drawable.
 */
package app.ad.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * A drawable sticker that draws a circle before drawing the wrapped drawable.
 */
public class CircleDrawable extends DrawableWrapper{
    public float centerX;
    public float centerY;
    public float radius = 30;

    public CircleDrawable(Drawable drawable){
        super(drawable);
    }

    public void drawShape(Canvas canvas, Paint paint) {
        // The circle uses raw canvas coordinates, since only the following super.draw applies the
        // matrix, so moving the sticker does not move the circle.
        canvas.drawCircle(centerX, centerY, radius, paint);
        super.draw(canvas);
    }

    public float getRadius() {
        return radius;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }
}
