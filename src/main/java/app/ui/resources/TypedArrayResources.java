/*
 * Reads a color state list or a drawable from a styled attribute array. It first resolves a
 * referenced resource id through the Context, and otherwise falls back to the array's own lookup.
 */
package app.ui.resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

public class TypedArrayResources {

  public static ColorStateList getColorStateList(
      Context context, TypedArray array, int index) {
    if (array.hasValue(index)) {
      int resourceId = array.getResourceId(index, 0);
      // An id of 0 means the attribute holds no resource reference (for example an inline color),
      // so the Context lookup is skipped.
      if (resourceId != 0) {
        ColorStateList value = context.getColorStateList(resourceId);
        if (value != null) {
          return value;
        }
      }
    }
    return array.getColorStateList(index);
  }

  public static Drawable getDrawable(
      Context context, TypedArray array, int index) {
    if (array.hasValue(index)) {
      int resourceId = array.getResourceId(index, 0);
      if (resourceId != 0) {
        Drawable value = context.getDrawable(resourceId);
        if (value != null) {
          return value;
        }
      }
    }
    return array.getDrawable(index);
  }

}
