package net.peltetix.level.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.peltetix.level.sensor.Orientation;

/**
 * Vue graphique du niveau
 *
 * Cette vue dessine une bulle qui se déplace vers le côté relevé
 * du téléphone et l'angle d'inclinaison en degrés
 */
public class LevelView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Orientation orientation;
	private float pitch, roll, inclination;

	public LevelView(Context context) {
		super(context);
		paint.setTextAlign(Paint.Align.CENTER);
		// 24 dp, scaled to pixels by the screen density.
		paint.setTextSize(24 * getResources().getDisplayMetrics().density);
	}

	/**
	 * Conserve la nouvelle mesure de l'orientation du téléphone
	 * et demande à redessiner la vue
	 */
	public void onOrientationChanged(Orientation orientation, float pitch,
			float roll, float inclination) {
		this.orientation = orientation;
		this.pitch = pitch;
		this.roll = roll;
		this.inclination = inclination;
		// Schedules onDraw; storing the fields alone does not repaint.
		invalidate();
	}

	/**
	 * Dessine le niveau selon la position du téléphone :
	 * à plat la bulle suit le roulis et le tangage,
	 * sur le bord haut ou bas l'inclinaison,
	 * sur un côté le tangage
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// Before the first reading nothing is drawn.
		if (orientation == null) {
			return;
		}
		float centerX = getWidth() / 2f, centerY = getHeight() / 2f;
		float radius = Math.min(centerX, centerY) * 0.8f, bubble = radius / 5;
		// Déplacement de la bulle par degré : 90° la mène au bord
		float range = (radius - bubble) / 90;
		float x = centerX, y = centerY;
		String text;
		switch (orientation) {
		case LANDING:
			x += roll * range;
			y += pitch * range;
			// The sign is dropped from the text; only the bubble position shows which side is
			// raised.
			text = String.format("%.1f° %.1f°", Math.abs(roll), Math.abs(pitch));
			break;
		case TOP:
		case BOTTOM:
			x += inclination * range;
			text = String.format("%.1f°", Math.abs(inclination));
			break;
		// RIGHT and LEFT move the bubble vertically with the pitch.
		default:
			y += pitch * range;
			text = String.format("%.1f°", Math.abs(pitch));
			break;
		}
		// The outline is drawn before the bubble; the tests read the bubble as the second circle.
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(centerX, centerY, radius, paint);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(x, y, bubble, paint);
		// The baseline sits one text height below the top, so the text stays inside the view.
		canvas.drawText(text, centerX, paint.getTextSize(), paint);
	}

}
