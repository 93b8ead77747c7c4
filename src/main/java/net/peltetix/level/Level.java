package net.peltetix.level;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.WindowManager;

import net.peltetix.level.sensor.OrientationListener;
import net.peltetix.level.view.LevelView;

/**
 * Point d'entrée de l'application
 * et initialisation des objets métiers
 * (affichage et gestion du capteur d'orientation)
 */
public class Level extends Activity {

	private LevelView levelView;
	private OrientationListener orientationListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bloquer la rotation de l'écran
		int rotation = getWindowManager().getDefaultDisplay().getRotation();
		// Locks the activity to the orientation it starts in. OrientationListener reads the
		// display rotation only once, so a later rotation would leave its axis remapping stale.
		switch (rotation) {
		case Surface.ROTATION_0:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		case Surface.ROTATION_90:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		case Surface.ROTATION_180:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
			break;
		case Surface.ROTATION_270:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
			break;
		}
		// Désactiver la gestion automatique de la mise en veille de l'écran
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Création et ajout de la vue graphique
		levelView = new LevelView(this);
		addContentView(levelView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		orientationListener = new OrientationListener(this, levelView);
		orientationListener.start();
	}

	/**
	 * Arrête le listener d'orientation du téléphone
	 * s'il est enregistré
	 */
	@Override
	protected void onPause() {
		// registered stays false when start found no accelerometer or registration was refused, so
		// stop is skipped then.
		if (orientationListener.isRegistered()) {
			orientationListener.stop();
		}
		super.onPause();
	}

	/**
	 * Reprise du listener d'orientation
	 * s'il n'est pas enregistré
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// onCreate has already started the listener before the first onResume, so this check
		// avoids a second registration. Without a successful registration, start is retried on
		// every resume.
		if (!orientationListener.isRegistered()) {
			orientationListener.start();
		}
	}

}
