/*
 * Checks how TypedArrayResources reads styled attributes under Robolectric with a Material Light
 * theme. Index 0 is filled by the theme, index 1 by an inline attribute value, index 2 by neither,
 * and index 3 is a drawable from the theme.
 */
package app.ui.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TypedArrayResourcesTest {

  // In ascending order, as obtainStyledAttributes wants them
  private static final int[] ATTRS = {
      android.R.attr.textColorPrimary, android.R.attr.textColor,
      android.R.attr.src, android.R.attr.listDivider};

  @Test
  public void resourcesInlineValuesAndEmptyAttributes() {
    Context context = new ContextThemeWrapper(
        RuntimeEnvironment.getApplication(), android.R.style.Theme_Material_Light);
    TypedArray array = context.obtainStyledAttributes(
        Robolectric.buildAttributeSet().addAttribute(android.R.attr.textColor, "#ff0000").build(),
        ATTRS);

    assertNotNull(TypedArrayResources.getColorStateList(context, array, 0));
    // The inline "#ff0000" has no alpha, so it parses to opaque red, 0xffff0000.
    assertEquals(0xffff0000,
        TypedArrayResources.getColorStateList(context, array, 1).getDefaultColor());
    // src is set neither inline nor by the theme, so both getters give null for index 2.
    assertNull(TypedArrayResources.getColorStateList(context, array, 2));
    assertNull(TypedArrayResources.getDrawable(context, array, 2));
    assertNotNull(TypedArrayResources.getDrawable(context, array, 3));
    array.recycle();
  }
}
