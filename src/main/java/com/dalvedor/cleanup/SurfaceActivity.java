package com.dalvedor.cleanup;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Game screen: sizes the game from the display, loads the multimedia and shows the game panel.
 */
public class SurfaceActivity extends Activity {
	public static int SCREEN_WIDTH, SCREEN_HEIGHT;
	//Set by SurfaceGame at game over, so that leaving the game shows the interstitial
	public static boolean show = false;
	static InterstitialAd interstitial = null;
	MainGamePanel mainGamePanel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//Every size in the game comes from the screen, so it is read before anything else
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		SCREEN_WIDTH = displaymetrics.widthPixels;
		SCREEN_HEIGHT = displaymetrics.heightPixels;
		new Multimedia(this);
		int difficulty = getIntent().getIntExtra("DIFFICULTY", MainGamePanel.EASY);
		//The interstitial must exist before the panel, because a new game already loads it
		interstitial = new InterstitialAd(this);
		mainGamePanel = new MainGamePanel(this, difficulty, 0);
		setContentView(mainGamePanel);
	}

	public static void loadADS() {
		loadADSInterstitial();
	}

	public static void loadADSInterstitial() {
		interstitial.loadAd(new AdRequest.Builder().build());
	}

	public static void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	//Asks the player to rate the app on its store page
	public void testRate() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
	}

	@Override
	public void onPause() {
		//The game waits for the play button when the player comes back
		mainGamePanel.surface.onPause = true;
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		if (show) {
			displayInterstitial();
		}
		//The timer would otherwise go on building levels into the next game's static state
		mainGamePanel.surface.timerloop.cancel();
		Intent intent = new Intent(this, MainMenuActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("DIFFICULTY", MainGamePanel.DIFFICULTY);
		startActivity(intent);
		finish();
	}
}
