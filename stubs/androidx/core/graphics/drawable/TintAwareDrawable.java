// Stand-in for androidx.core's TintAwareDrawable, which no registry reachable here serves:
// a marker interface with no members, since Drawable already has the tint setters.
package androidx.core.graphics.drawable;

public interface TintAwareDrawable {
}
