/*
 * Drives the Level activity under Robolectric with a chosen display rotation and an optional
 * simulated accelerometer, and feeds readings through the shadow sensor manager. One test checks
 * that readings reach the LevelView as text and a shifted bubble, and that pause and resume remove
 * and restore the listener. Another records the position and angles a listener reports for each
 * way the phone rests, and after rotating the screen. The last checks startup without an
 * accelerometer.
 */
package net.peltetix.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowSensor;

import net.peltetix.level.sensor.Orientation;
import net.peltetix.level.sensor.OrientationListener;
import net.peltetix.level.view.LevelView;

@RunWith(RobolectricTestRunner.class)
public class LevelTest {

	private final SensorManager sensorManager = (SensorManager) RuntimeEnvironment
			.getApplication().getSystemService(Context.SENSOR_SERVICE);
	/**
	 * Set only by start when it is asked for an accelerometer; send uses whatever sensor this
	 * holds.
	 */
	private Sensor accelerometer;

	/** Démarre Level depuis l'intent de lancement du paquet */
	private ActivityController<Level> start(int rotation, boolean withAccelerometer) {
		// Applied before the activity is built, so setup sees this rotation, which decides
		// portrait or landscape.
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(rotation);
		if (withAccelerometer) {
			accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
			shadowOf(sensorManager).addSensor(accelerometer);
		}
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("net.peltetix.level");
		assertEquals(Level.class.getName(), intent.getComponent().getClassName());
		// setup takes the activity through creation and resume, which is when its listener gets
		// registered.
		return Robolectric.buildActivity(Level.class, intent).setup();
	}

	private void send(float x, float y, float z) {
		// Every registered listener receives the event, the activity's own included.
		shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { x, y, z }).build());
	}

	private static ShadowLegacyCanvas draw(LevelView levelView) {
		// A canvas with no bitmap is enough, because the Robolectric shadow records each draw call
		// for the asserts.
		Canvas canvas = new Canvas();
		levelView.draw(canvas);
		return Shadow.extract(canvas);
	}

	@Test
	public void startsAndDrawsTheReadings() {
		ActivityController<Level> controller = start(Surface.ROTATION_0, true);
		Level level = controller.get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, level.getRequestedOrientation());
		assertTrue((level.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		LevelView levelView = (LevelView) ((ViewGroup) level.findViewById(android.R.id.content))
				.getChildAt(0);
		assertEquals(1, shadowOf(sensorManager).getListeners().size());

		// À plat, bords droit et haut relevés : la bulle va à droite et en haut
		send(3, 1, 9);
		ShadowLegacyCanvas canvas = draw(levelView);
		// LevelView draws the ring first and the bubble second, so circle 1 is the bubble. Text 0
		// holds roll then pitch, both absolute and to one decimal.
		assertEquals("18.4° 6.0°", canvas.getDrawnTextEvent(0).text);
		assertTrue(canvas.getDrawnCircle(1).centerX > levelView.getWidth() / 2f);
		assertTrue(canvas.getDrawnCircle(1).centerY < levelView.getHeight() / 2f);
		// Sur le bord bas, côté droit relevé : l'inclinaison
		send(1.7f, 9.66f, 0);
		canvas = draw(levelView);
		// 1.7 and 9.66 are about 9.81 × sin 10° and 9.81 × cos 10°, an edge tilted by 10°, which
		// is drawn as a single inclination value.
		assertEquals("10.0°", canvas.getDrawnTextEvent(0).text);
		assertTrue(canvas.getDrawnCircle(1).centerX > levelView.getWidth() / 2f);

		// Pausing must drop the listener, and resuming must add it back.
		controller.pause();
		assertTrue(shadowOf(sensorManager).getListeners().isEmpty());
		controller.resume();
		assertEquals(1, shadowOf(sensorManager).getListeners().size());
	}

	/** Vue qui retient la dernière mesure reçue */
	private static class Recorder extends LevelView {
		Orientation orientation;
		float pitch, roll, inclination;

		Recorder(Context context) {
			super(context);
		}

		/**
		 * Stores the reading without calling super, so nothing is redrawn.
		 */
		@Override
		public void onOrientationChanged(Orientation orientation, float pitch, float roll,
				float inclination) {
			this.orientation = orientation;
			this.pitch = pitch;
			this.roll = roll;
			this.inclination = inclination;
		}
	}

	private static void assertReading(Recorder recorder, Orientation orientation, float pitch,
			float roll, float inclination) {
		assertEquals(orientation, recorder.orientation);
		assertEquals(pitch, recorder.pitch, 0.1);
		assertEquals(roll, recorder.roll, 0.1);
		assertEquals(inclination, recorder.inclination, 0.1);
	}

	@Test
	public void positionsAndRotation() {
		Level level = start(Surface.ROTATION_0, true).get();
		Recorder recorder = new Recorder(level);
		// The activity's own listener also gets each event; only this one feeds the recorder.
		new OrientationListener(level, recorder).start();
		send(0, 0, 9.81f);
		assertReading(recorder, Orientation.LANDING, 0, 0, 0);
		// Each edge reading has a magnitude of about 9.81 and no z. Flipping y turns TOP into
		// BOTTOM and negates pitch, and swapping x and y gives the side positions with inclination
		// ±80.
		send(1.7f, 9.66f, 0);
		assertReading(recorder, Orientation.TOP, -80, 90, 10);
		send(1.7f, -9.66f, 0);
		assertReading(recorder, Orientation.BOTTOM, 80, 90, 10);
		send(9.66f, 1.7f, 0);
		assertReading(recorder, Orientation.RIGHT, -10, 90, 80);
		send(-9.66f, 1.7f, 0);
		assertReading(recorder, Orientation.LEFT, -10, -90, -80);

		// Écran tourné de 90° : paysage, et la mesure suit les axes de l'écran
		level = start(Surface.ROTATION_90, false).get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, level.getRequestedOrientation());
		recorder = new Recorder(level);
		new OrientationListener(level, recorder).start();
		// accelerometer still holds the sensor from the first start, since this call passed false.
		// Rotated 90°, the raw values (9.66, −1.7) must give the same TOP reading as (1.7, 9.66)
		// in portrait.
		send(9.66f, -1.7f, 0);
		assertReading(recorder, Orientation.TOP, -80, 90, 10);
	}

	@Test
	public void startsWithoutAccelerometer() {
		ActivityController<Level> controller = start(Surface.ROTATION_0, false);
		assertTrue(shadowOf(sensorManager).getListeners().isEmpty());
		// Without the sensor, pause and resume must register nothing and must not finish the
		// activity.
		controller.pause().resume();
		assertTrue(shadowOf(sensorManager).getListeners().isEmpty());
		assertFalse(controller.get().isFinishing());
	}

}
