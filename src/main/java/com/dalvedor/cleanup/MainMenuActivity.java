/*
 * Runs the game's start menu: it sets up a fullscreen landscape window, inflates the menu layout,
 * restores the chosen difficulty from intent extras and loads an ad banner. playGame reads the
 * checked difficulty button and starts SurfaceActivity with that difficulty in a bundle. The
 * static VIBRATION_ON and SOUND_ON flags are shared game-wide; MainGamePanel reads SOUND_ON when
 * its surface is created to decide whether to play its sound. One static music player is started
 * in onResume or when sound is toggled on, and stopped in onPause, playGame or when sound is
 * toggled off.
 */
package com.dalvedor.cleanup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainMenuActivity extends Activity {
		
	/**
	 * Passed to setRequestedOrientation only when SDK_INT is at least ANDROID_BUILD_GINGERBREAD.
	 */
	public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 6;
	public static final int ANDROID_BUILD_GINGERBREAD = 9;
	/**
	 * Static, so a toggle in the menu is seen by the game classes.
	 */
	public static boolean VIBRATION_ON = true;
	public static boolean SOUND_ON = true;
	
	/**
	 * Static, so the player outlives one activity instance and is reused or released by the next
	 * onResume.
	 */
	private static MediaPlayer musicPlayer = null;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	   	// Android requires window features to be requested before the content view is set.
	   	requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= ANDROID_BUILD_GINGERBREAD) {
			setRequestedOrientation(SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    DisplayMetrics displaymetrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		ViewGroup viewGroup = (ViewGroup) ((ViewGroup)this.findViewById(android.R.id.content)).getChildAt(0);
		View v = vi.inflate(R.layout.menu_layout_large, viewGroup, true);
		setContentView(v);
		Bundle bundle = this.getIntent().getExtras(); 
		// Extras exist only when another activity started this menu with them.
		if (bundle != null) {
			//Check the game is over
			if (bundle.getInt("END_GAME")==1) {
				// finish() does not return, so the radio group is still set and the ad still
				// loaded after it.
				finish();
			}
			//Restore the DIFFICULTY from the bundle
		    RadioGroup difficultyRadioGroup = (RadioGroup) findViewById(R.id.difficultyRadioGroup);
		    // Bundle.getInt gives 0 for a missing key, and 0 matches none of 1 to 3, so no
		    // DIFFICULTY extra selects the strong button.
		    int defaultDifficulty = bundle.getInt("DIFFICULTY");
		    if (defaultDifficulty == MainGamePanel.EASY) {
			    difficultyRadioGroup.check(R.id.easy);
		    } else if (defaultDifficulty == MainGamePanel.MEDIUM) {
			    difficultyRadioGroup.check(R.id.medium);
		    } else if (defaultDifficulty == MainGamePanel.HARD) {
			    difficultyRadioGroup.check(R.id.hard);
		    } else {
			    difficultyRadioGroup.check(R.id.strong);		        	
		    }
		}
		
	   	AdView mAdView = (AdView) findViewById(R.id.adView);
	   	AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
	    mAdView.loadAd(adRequest);
    }
	
	public void playGame(View _v) {
		// The menu music is stopped so it does not play over the game.
		if (musicPlayer != null) {
			musicPlayer.stop();
		}
		RadioGroup myRadioGroup=(RadioGroup)findViewById(R.id.difficultyRadioGroup);
		int selected= myRadioGroup.getCheckedRadioButtonId();
		RadioButton selRadioButton=(RadioButton) findViewById(selected);  
		Intent intent = new Intent(_v.getContext(), SurfaceActivity.class);
		//Close all other activities which may be on the task stack and mark the new activity as the root
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
        // Each button's tag must be 0 to 3; for example tag "2" puts HARD in the bundle, and any
        // other number leaves the bundle without DIFFICULTY.
        switch(Integer.parseInt(selRadioButton.getTag().toString()))
        {
            case 0:
            	bundle.putInt("DIFFICULTY", MainGamePanel.EASY);
                break;
            case 1:
            	bundle.putInt("DIFFICULTY", MainGamePanel.MEDIUM);
                break;
            case 2:
            	bundle.putInt("DIFFICULTY", MainGamePanel.HARD);
                break;
            case 3:
            	bundle.putInt("DIFFICULTY", MainGamePanel.STRONG);
                break;
        }
        intent.putExtras(bundle);
        _v.getContext().startActivity(intent);
	}

	@Override
	public void onResume() {
		// The icon is refreshed from the static flag on every resume, so it matches a change made
		// while the menu was away.
		if (SOUND_ON) { 
           ((ImageView) findViewById(R.id.musiconoff)).setImageResource(R.drawable.musicon);
		} else {
           ((ImageView) findViewById(R.id.musiconoff)).setImageResource(R.drawable.musicoff);
		}
	    if (SOUND_ON) {
	    	 // A new player is created on every resume; the one that onPause stopped is released first.
	    	 if (musicPlayer != null) {
	    		 musicPlayer.release();
	    	 }
	    	 musicPlayer = MediaPlayer.create(this, R.raw.musica);//create a MediaPlayer with a music
	    	    if(musicPlayer != null){
	    	        musicPlayer.setLooping(true);//set the player looping
	    	        musicPlayer.start();//start the player
	    	    }
	    }
	    super.onResume();
	}
	
	@Override
	public void onPause() {
		// The player is only stopped here; onResume releases it before creating a new one.
		if (musicPlayer !=null) {
			musicPlayer.stop(); //stop the mplayer
		}
		super.onPause();
	}
	
	public void changeVibrationStatus(View _v) {
		// The flag and its icon are flipped together so they stay in step.
		if (VIBRATION_ON == true) {
	           ((ImageView) findViewById(R.id.vinbrationonoff)).setImageResource(R.drawable.vibrationoff);
	           VIBRATION_ON = false;
		} else {
	           ((ImageView) findViewById(R.id.vinbrationonoff)).setImageResource(R.drawable.vibrationon);
	           VIBRATION_ON = true;
		}
	}

	public void changeMusicStatus(View _v) {
		if (SOUND_ON == true) {
	           ((ImageView) findViewById(R.id.musiconoff)).setImageResource(R.drawable.musicoff);
	           SOUND_ON = false;
	   		   // The stopped player is kept and released when sound is turned back on.
	   		   if (musicPlayer !=null) {
	   			musicPlayer.stop(); //stop the mplayer
	   			}
		} else {
           ((ImageView) findViewById(R.id.musiconoff)).setImageResource(R.drawable.musicon);
           SOUND_ON = true;
		   // Turning sound back on makes a new looping player, because a stopped player is not
		   // restarted here; the stopped one is released.
		   if (musicPlayer != null) {
			   musicPlayer.release();
		   }
		   musicPlayer = MediaPlayer.create(this, R.raw.musica);//create a MediaPlayer with a music
	   	    if(musicPlayer != null){
	   	        musicPlayer.setLooping(true);//set the player looping
	   	        musicPlayer.start();//start the player
	   		}

		}
	}

	public void exitGame (View _v){
		// Closes only this menu activity.
		finish();
	}
	
	public void infoGame (View _v){
		Intent intent = new Intent(_v.getContext(), InfoActivity.class);
		// Clears any activities above an existing InfoActivity in the task so that one comes to
		// the front.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
       _v.getContext().startActivity(intent);
	}
}
