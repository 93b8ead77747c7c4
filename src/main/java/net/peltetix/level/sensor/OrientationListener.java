package net.peltetix.level.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;

import java.util.List;

import net.peltetix.level.Level;
import net.peltetix.level.view.LevelView;

/**
 * Listener d'orientation du téléphone
 *
 * Cet objet permet de mesurer l'orientation du téléphone
 * en fonction du périphérique de mesure (accéléromètre)
 */
public final class OrientationListener implements SensorEventListener {

	private SensorManager sensorManager;
	private Sensor accelerometer;
	private LevelView levelView;
	private Level activity;
	private boolean registered = false;
	private boolean positionLocked;
	private Orientation lastPosition;

	/**
	 * Smallest nonzero step in degrees between consecutive readings of any angle. It starts at 360
	 * because no step between two angles can exceed that.
	 */
	private float minChange = 360;
	private float stableCount = 0;
	
	// Données réelles : valeur des capteurs
	private float pitch, roll, inclination, tiltRatio;
	// Valeurs précédentes
	private float prevPitch, prevRoll, prevInclination;

	/**
	 * Only needs to be non-parallel to gravity for getRotationMatrix. Pitch and roll then come
	 * from the accelerometer alone, and the azimuth is not a compass heading.
	 */
	private final float[] defaultGeomagnetic = { 1, 1, 1 };
	private final float[] inclinationMatrix = new float[16];

	private final float[] rotationMatrix = new float[16];
	private final float[] remappedMatrix = new float[16];
	private final float[] orientationAngles = new float[3];
	private int displayRotation;

	public OrientationListener(Level activity, LevelView levelView) {
		super();
		this.activity = activity;
		this.levelView = levelView;
		// Read once, so the axis remapping in onSensorChanged assumes the display never rotates
		// afterwards.
		displayRotation = activity.getWindowManager().getDefaultDisplay()
				.getRotation();
	}

	public boolean isRegistered() {
		return this.registered;
	}

	/**
	 * Démarre le service du capteur
	 */
	public void start() {
		// Récupérer le service
		sensorManager = (SensorManager) activity
				.getSystemService(Context.SENSOR_SERVICE);
		// Gérer le cas où il n'y a pas de capteurs
		if (sensorManager == null) {
			return;
		}
		// Récupérer l'accéléromètre si possible
		List<Sensor> sensors = sensorManager
				.getSensorList(Sensor.TYPE_ACCELEROMETER);
		if (sensors.size() == 0) {
			return;
		}
		// Enregistrer le listener sur ce capteur
		accelerometer = sensors.get(0);
		// Stores registerListener's result, so a refused registration reports as unregistered.
		registered = sensorManager.registerListener(this, accelerometer,
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	/**
	 * Arrête le service du capteur
	 */
	public void stop() {
		// Cleared before unregistering, so isRegistered reports false even if the call throws.
		registered = false;
		try {
			if (sensorManager != null)
				sensorManager.unregisterListener(this);
		} catch (Exception e) {
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * On the first event, the previous values compare against the initial zeros.
	 * getRotationMatrix's boolean result is not checked.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {

		// Ces valeurs sont utilisées plus tard pour déterminer si l'appareil a été déplacé ou pas
		prevPitch = pitch;
		prevRoll = roll;
		prevInclination = inclination;
		
		// Récupère la matrice de rotation à partir de la valeur du vecteur d'accéléromètre
		// et d'un vecteur fixe passé comme champ géomagnétique.
		// La matrice d'inclinaison est aussi calculée, mais inutilisée.
		SensorManager.getRotationMatrix(this.rotationMatrix, inclinationMatrix,
				event.values, defaultGeomagnetic);

		// A partir de la matrice de rotation il est possible de "remmaper" le système de coordonnées
		switch (displayRotation) {
		case Surface.ROTATION_90:
			SensorManager.remapCoordinateSystem(this.rotationMatrix,
					SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X,
					remappedMatrix);
			break;
		case Surface.ROTATION_180:
			SensorManager.remapCoordinateSystem(this.rotationMatrix,
					SensorManager.AXIS_MINUS_X, SensorManager.AXIS_MINUS_Y,
					remappedMatrix);
			break;
		case Surface.ROTATION_270:
			SensorManager.remapCoordinateSystem(this.rotationMatrix,
					SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_X,
					remappedMatrix);
			break;
		// The identity remap still copies the rotation into remappedMatrix, which every later step
		// reads.
		default:
			// Si l'orientation est à 0 ou normale, cette méthode ne fait rien.
			SensorManager.remapCoordinateSystem(this.rotationMatrix,
					SensorManager.AXIS_X, SensorManager.AXIS_Y, remappedMatrix);
			break;
		}

		// A partir de la matrice de système de coordonnées "remmappées",
		// il est possible d'extraire l'état actuel d'élévation de l'appareil
		// Le résultat est retourné dans un tableau de trois flottants
		// Les indices correspondent à :
		// 0 à l'azimut ;
		// 1 à la rotation autour de l'axe ox ;
		// 2 à la rotation autour de l'axe oy
		// Dans tous les cas les unités sont en radians
		SensorManager.getOrientation(remappedMatrix, orientationAngles);
		// In the 4x4 matrix, indices 8 and 9 are the first two entries of the third row. For
		// example, equal values give a ratio of 0.707, which is 45 degrees. Both zero give a ratio
		// of 0 and an inclination of 0.
		tiltRatio = (float) Math.sqrt(remappedMatrix[8] * remappedMatrix[8]
				+ remappedMatrix[9] * remappedMatrix[9]);
		tiltRatio = tiltRatio != 0 ? remappedMatrix[8] / tiltRatio : 0;
		pitch = (float) Math.toDegrees(orientationAngles[1]);
		// Roll's sign is flipped here, and the RIGHT and LEFT thresholds below depend on that
		// sign.
		roll = -(float) Math.toDegrees(orientationAngles[2]);
		inclination = (float) Math.toDegrees(Math.asin(tiltRatio));

		// Mettre à jour la précision des données de l'orientation du téléphone
		if (prevRoll != roll || prevPitch != pitch
				|| prevInclination != inclination) {
			if (prevPitch != pitch)
				minChange = Math.min(minChange, Math.abs(pitch - prevPitch));
			if (prevRoll != roll)
				minChange = Math.min(minChange, Math.abs(roll - prevRoll));
			if (prevInclination != inclination)
				minChange = Math.min(minChange,
						Math.abs(inclination - prevInclination));
			// Counts readings that changed, stopping at 20.
			if (stableCount < 20)
			stableCount++;
		}

		// Mettre à jour la position en fonction de l'orientation du téléphone
		if (!positionLocked || lastPosition == null) {
			// Haut
			if (pitch < -45 && pitch > -135) {
				// Pitch is tested before roll, so pitch wins when both pass 45. Exactly ±45 falls
				// through to LANDING. While positionLocked is set, the first position found is
				// kept.
				lastPosition = Orientation.TOP;
			// Bas
			} else if (pitch > 45 && pitch < 135) {
				lastPosition = Orientation.BOTTOM;
			// Droite
			} else if (roll > 45) {
				lastPosition = Orientation.RIGHT;
			// Gauche
			} else if (roll < -45) {
				lastPosition = Orientation.LEFT;
			// À plat
			} else {
				lastPosition = Orientation.LANDING;
			}
		}

		// Mettre à jour la vue graphique de l'orientation du téléphone
		levelView.onOrientationChanged(lastPosition, pitch, roll, inclination);

	}

}
