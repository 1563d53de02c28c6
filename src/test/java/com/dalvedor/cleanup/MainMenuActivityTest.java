/*
 * Drives the main menu under Robolectric the way a player does and checks what each control leaves
 * behind: the checked difficulty, the static sound and vibration flags, the icons, the menu's
 * music player and the next started activity. Helpers find views by their shown text, read the
 * private static music player by reflection and resolve which drawable resource an icon came from.
 * The flags and the player are static and outlive an activity, so every test starts with both
 * flags on. The one test that needs to start with no player clears it first.
 */
package com.dalvedor.cleanup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

	@Before
	public void setUp() {
		MainMenuActivity.SOUND_ON = true;
		MainMenuActivity.VIBRATION_ON = true;
		// Every media source reports a 500 ms track that prepares at once, so the menu's player
		// can be prepared and started under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	/** Clicks the view that shows the given word, as the player does. */
	static void click(Activity activity, String word) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
		// Exactly one view must show the word, and the word is the failure message, so a missing
		// or doubled label is named.
		assertEquals(word, 1, found.size());
		found.get(0).performClick();
	}

	private static MediaPlayer music() {
		// The menu keeps its player in a private static field, read here by reflection; being
		// static, it lives on past one menu, so tests can compare it across actions.
		return ReflectionHelpers.getStaticField(MainMenuActivity.class, "musicPlayer");
	}

	private static int icon(Activity activity, int id) {
		// Returns the resource id the ImageView's drawable was built from, so an icon swap shows
		// up as a different id.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static MainMenuActivity menu(Intent intent) {
		// setup runs the menu through create, start and resume, so its music has already started
		// when a test gets it.
		return Robolectric.buildActivity(MainMenuActivity.class, intent).setup().get();
	}

	@Test
	public void menuOpensWithItsViewsAndLoopingMusic() {
		MainMenuActivity menu = menu(null);
		assertEquals(R.id.easy, ((RadioGroup) menu.findViewById(R.id.difficultyRadioGroup)).getCheckedRadioButtonId());
		assertTrue(menu.findViewById(R.id.adView) instanceof AdView);
		assertEquals(R.drawable.musicon, icon(menu, R.id.musiconoff));
		assertEquals(R.drawable.vibrationon, icon(menu, R.id.vinbrationonoff));
		assertTrue(music().isPlaying());
		assertTrue(music().isLooping());
	}

	@Test
	public void playStartsTheGameWithTheCheckedDifficultyAndStopsTheMusic() {
		MainMenuActivity menu = menu(null);
		menu.findViewById(R.id.hard).performClick();
		click(menu, "Play");
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(SurfaceActivity.class.getName(), started.getComponent().getClassName());
		// Hard is the third of the four difficulty buttons, so the extra carries 3.
		assertEquals(3, started.getIntExtra("DIFFICULTY", 0));
		assertFalse(music().isPlaying());
	}

	@Test
	public void musicToggleSwapsIconFlagAndPlayer() {
		MainMenuActivity menu = menu(null);
		MediaPlayer first = music();
		menu.findViewById(R.id.musiconoff).performClick();
		assertFalse(MainMenuActivity.SOUND_ON);
		assertEquals(R.drawable.musicoff, icon(menu, R.id.musiconoff));
		assertFalse(first.isPlaying());
		menu.findViewById(R.id.musiconoff).performClick();
		assertTrue(MainMenuActivity.SOUND_ON);
		assertEquals(R.drawable.musicon, icon(menu, R.id.musiconoff));
		assertTrue(music().isPlaying());
		// The first player must reach END, that is be released and not only stopped, once the
		// toggle brings a new one.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
	}

	@Test
	public void resumeFollowsTheSoundFlag() {
		MainMenuActivity.SOUND_ON = false;
		// Clears the static player a previous test left behind, so the test can show that a menu
		// opened with sound off creates none.
		ReflectionHelpers.setStaticField(MainMenuActivity.class, "musicPlayer", null);
		ActivityController<MainMenuActivity> controller = Robolectric.buildActivity(MainMenuActivity.class).setup();
		assertEquals(R.drawable.musicoff, icon(controller.get(), R.id.musiconoff));
		assertNull(music());
		MainMenuActivity.SOUND_ON = true;
		controller.pause().resume();
		MediaPlayer first = music();
		assertTrue(first.isPlaying());
		controller.pause().resume();
		// A second resume releases the earlier player before starting another, so players are not
		// left running side by side.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertTrue(music().isPlaying());
	}

	@Test
	public void vibrationToggleSwapsIconAndFlag() {
		MainMenuActivity menu = menu(null);
		menu.findViewById(R.id.vinbrationonoff).performClick();
		assertFalse(MainMenuActivity.VIBRATION_ON);
		assertEquals(R.drawable.vibrationoff, icon(menu, R.id.vinbrationonoff));
		menu.findViewById(R.id.vinbrationonoff).performClick();
		assertTrue(MainMenuActivity.VIBRATION_ON);
		assertEquals(R.drawable.vibrationon, icon(menu, R.id.vinbrationonoff));
	}

	@Test
	public void infoOpensTheHowToPlayText() {
		MainMenuActivity menu = menu(null);
		click(menu, "Info");
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(InfoActivity.class.getName(), started.getComponent().getClassName());
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class, started).setup().get();
		// The info layout's root is a ScrollView whose first child is the text view.
		ScrollView page = (ScrollView) ((android.view.ViewGroup) info.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(info.getString(R.string.info_text), ((TextView) page.getChildAt(0)).getText().toString());
	}

	@Test
	public void exitFinishesTheMenu() {
		MainMenuActivity menu = menu(null);
		click(menu, "Exit");
		assertTrue(menu.isFinishing());
	}

	@Test
	public void extrasRestoreTheDifficultyOrCloseTheMenu() {
		MainMenuActivity menu = menu(new Intent().putExtra("DIFFICULTY", 3));
		assertEquals(R.id.hard, ((RadioGroup) menu.findViewById(R.id.difficultyRadioGroup)).getCheckedRadioButtonId());
		assertFalse(menu.isFinishing());
		menu = menu(new Intent().putExtra("OTHER", 1));
		// Extras without a difficulty leave the strong button checked.
		assertEquals(R.id.strong, ((RadioGroup) menu.findViewById(R.id.difficultyRadioGroup)).getCheckedRadioButtonId());
		// An END_GAME extra makes the menu finish as soon as it opens.
		assertTrue(menu(new Intent().putExtra("END_GAME", 1)).isFinishing());
	}
}
