/*
 * Wraps another drawable, starting with none, to draw a shadow, and computes the padding a shadow
 * needs around a shape.
 */
package app.ui.shape;

import android.graphics.Rect;
import android.graphics.drawable.DrawableWrapper;

public class MaterialShadow extends DrawableWrapper {

  /**
   * For a corner of radius r, (1 - COS_45) * r is how far the arc's 45° point lies inside the
   * square corner along each axis (about 0.293 * r).
   */
  static final double COS_45 = Math.cos(Math.toRadians(45.0));

  protected MaterialShadow() {
    super(null);
  }

  public float getRadius() {
    throw null;
  }

  public final void setRadius(float radius) {
    throw null;
  }

  public void setShadowSize(float shadowSize) {
    throw null;
  }

  @Override
  public boolean getPadding(Rect rect) {
    throw null;
  }

  public void setDimensions(float width, float height) {
    throw null;
  }

  /**
   * Vertical padding is 1.5 times the shadow size, plus the corner gap when asked; for example,
   * size 4 with radius 10 gives 6 + 2.93 ≈ 8.93.
   */
  public static float computeVerticalPadding(float maxShadowSize,
      float cornerRadius, boolean addPaddingForCorners) {
    float result = maxShadowSize * 1.5f;
    if (addPaddingForCorners) {
      result += (1 - COS_45) * cornerRadius;
    }

    return result;
  }

  /**
   * Same as the vertical case but without the 1.5 factor: size 4 with radius 10 gives 4 + 2.93 ≈
   * 6.93.
   */
  public static float computeHorizontalPadding(float maxShadowSize,
      float cornerRadius, boolean addPaddingForCorners) {
    float result = maxShadowSize;
    if (addPaddingForCorners) {
      result += (1 - COS_45) * cornerRadius;
    }

    return result;
  }

}
