/*
 * Checks sticker geometry under Robolectric with a plain Application: rotation read from the
 * matrix, hit tests in the sticker's own rectangle, flipped corners, the integer centre, size
 * after recycle, RectUtils rounding and where drawShape paints. Stickers wrap ShapeDrawables whose
 * intrinsic size gives the sticker its size.
 */
package app.ad.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StickerTest {

  private static DrawableWrapper sticker(int w, int h) {
    ShapeDrawable d = new ShapeDrawable();
    d.setIntrinsicWidth(w);
    d.setIntrinsicHeight(h);
    return new DrawableWrapper(d);
  }

  @Test
  public void rotatedStickerReportsItsAngleAndHitsInsideItsOwnRectangle() {
    DrawableWrapper s = sticker(100, 50);
    // setRotate replaces the whole matrix, so the later setTranslate drops this rotation.
    s.getMatrix().setRotate(30);
    assertEquals(30f, s.getRotation(), 0.01f);
    // The point (50,20) lies inside the 100x50 rectangle; mapped through the rotation, it must
    // still hit.
    float[] p = s.mapPoints(new float[] {50, 20});
    assertTrue(s.contains2(p[0], p[1]));
    assertFalse(s.contains2(-50, -50));
    s.getMatrix().setTranslate(200, 200);
    // After a translation of 200, the unmoved point misses and (250,220) hits.
    assertFalse(s.contains2(50, 20));
    assertTrue(s.contains2(250, 220));
  }

  @Test
  public void flippedCornersSwapLeftAndRightAndCenterUsesIntegerHalves() {
    // With odd width 5 the centre x is 5/2 = 2 in integer arithmetic, not 2.5.
    DrawableWrapper s = sticker(5, 4);
    s.setFlipped(true);
    float[] c = s.getCorners();
    // Flipped, the first corner's x is the right edge 5 and the next corner's x is 0.
    assertEquals(5f, c[0], 0f);
    assertEquals(0f, c[2], 0f);
    assertEquals(2f, s.getCenter().x, 0f);
    s.getMatrix().setTranslate(10, 0);
    // The mapped centre adds the translation: 2 + 10 = 12.
    assertEquals(12f, s.getMappedCenter().x, 0f);
  }

  @Test
  public void recycledOrSizelessDrawableReportsNoSize() {
    DrawableWrapper s = sticker(8, 8);
    s.recycle();
    assertEquals(0, s.getWidth());
    assertEquals(0, s.getHeight());
    // A ColorDrawable has intrinsic width -1, which CircleDrawable reports unchanged.
    assertEquals(-1, new CircleDrawable(new ColorDrawable()).getWidth());
  }

  @Test
  public void boundsRoundToOneDecimal() {
    // Read as points (3.14,1) and (0,2.26): right 3.14 becomes 3.1 and bottom 2.26 becomes 2.3.
    RectF r = RectUtils.boundsOf(new float[] {3.14f, 1f, 0f, 2.26f});
    assertEquals(0f, r.left, 0f);
    assertEquals(3.1f, r.right, 0.0001f);
    assertEquals(2.3f, r.bottom, 0.0001f);
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void circleIsDrawnInCanvasSpaceAndTheDrawableUnderTheMatrix() {
    ShapeDrawable d = new ShapeDrawable();
    d.getPaint().setColor(Color.RED);
    d.setIntrinsicWidth(10);
    d.setIntrinsicHeight(10);
    CircleDrawable s = new CircleDrawable(d);
    s.setCenterX(5);
    s.setCenterY(5);
    s.radius = 3;
    s.getMatrix().setTranslate(20, 0);
    Bitmap b = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(b);
    Paint blue = new Paint();
    blue.setColor(Color.BLUE);
    s.drawShape(canvas, blue);
    // The circle at (5,5) with radius 3 ignores the matrix and is drawn in blue.
    assertEquals(Color.BLUE, b.getPixel(5, 5));
    // The matrix moves the red drawable 20 to the right, so it covers x 20 to 29.
    assertEquals(Color.RED, b.getPixel(25, 5));
    // Below the 10-pixel-high drawable the bitmap stays transparent.
    assertEquals(0, b.getPixel(25, 15));
    // A save count back at 1 shows drawShape restored every save it made.
    assertEquals(1, canvas.getSaveCount());
  }
}
