/*
 * Checks MaterialShadow's padding arithmetic against fixed values, with and without rounded
 * corners.
 */
package app.ui.shape;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MaterialShadowTest {

  @Test
  public void paddingWithAndWithoutCorners() {
    // With corners on, each padding grows by (1 − cos 45°) × 10 ≈ 2.93.
    float corner = (float) (1 - Math.cos(Math.toRadians(45))) * 10;
    assertEquals(6, MaterialShadow.computeVerticalPadding(4, 10, false), 1e-4);
    assertEquals(6 + corner, MaterialShadow.computeVerticalPadding(4, 10, true), 1e-4);
    assertEquals(4, MaterialShadow.computeHorizontalPadding(4, 10, false), 1e-4);
    assertEquals(4 + corner, MaterialShadow.computeHorizontalPadding(4, 10, true), 1e-4);
  }
}
