/*
 * Plays the game screen end to end under Robolectric. Each game is opened from the menu with a
 * difficulty button checked, then driven by touch events on the game panel. Results are checked
 * through the static game state, the grid read by reflection and what a render call draws. Cell
 * types follow the tests' use: -2 marks the status row, -1 an empty cell, and 0 and 1 icons of
 * successive levels. Every started game is kept so its level timer can be cancelled after the
 * test, since the game state is static and a live timer would change it during the next test.
 */
package com.dalvedor.cleanup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.RadioGroup;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SurfaceActivityTest {
	private final List<SurfaceActivity> games = new ArrayList<SurfaceActivity>();
	/**
	 * Controller of the latest game, kept for lifecycle calls such as pause.
	 */
	private ActivityController<SurfaceActivity> controller;

	@Before
	public void setUp() {
		MainMenuActivity.SOUND_ON = true;
		MainMenuActivity.VIBRATION_ON = true;
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	@After
	public void stopTimers() {
		for (SurfaceActivity game : games) {
			// Without this a timer could build a level into the static state while the next test
			// runs.
			game.mainGamePanel.surface.timerloop.cancel();
		}
	}

	/** Starts the game from the menu with the given difficulty button checked. */
	private SurfaceActivity startGame(int radioId) {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		menu.findViewById(radioId).performClick();
		MainMenuActivityTest.click(menu, "Play");
		// The intent the menu's Play button started is handed to the game, so the difficulty
		// travels as it does in the app.
		controller = Robolectric.buildActivity(SurfaceActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
		games.add(controller.get());
		return controller.get();
	}

	private static GameManager manager(SurfaceActivity game) {
		// The surface's grid manager is private and a restart replaces it, so it is fetched fresh
		// on each use instead of being kept.
		return ReflectionHelpers.getField(game.mainGamePanel.surface, "gameManager");
	}

	private static int[][] board(SurfaceActivity game) {
		// Copies only the cell types, so a snapshot stays fixed when later taps change the grid.
		int[][] types = new int[GameManager.width][GameManager.height];
		for (int w = 0; w < GameManager.width; w++)
			for (int h = 0; h < GameManager.height; h++)
				types[w][h] = manager(game).gridCleanUp[w][h].getTypeCell();
		return types;
	}

	/** Empties the board but for one icon in the bottom right corner, far from the taps below. */
	private static void oneIconBoard(SurfaceActivity game) {
		// Starting at row 1 leaves the status row as it is.
		for (int w = 0; w < GameManager.width; w++)
			for (int h = 1; h < GameManager.height; h++)
				manager(game).gridCleanUp[w][h].setTypeCell(-1);
		// Keeping one icon means a tap that does not reach it can never clear the board, which
		// playUntilGameOver relies on.
		manager(game).gridCleanUp[GameManager.width - 1][GameManager.height - 1].setTypeCell(0);
	}

	private static void tap(SurfaceActivity game, float x, float y) {
		// A lone ACTION_DOWN is enough for the panel to act on a tap.
		game.mainGamePanel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	private static void tapCell(SurfaceActivity game, int column, int row) {
		// Adding 0.5 aims at the middle of the cell, away from the borders with its neighbours:
		// column 2 maps to x = 2.5 × unitX.
		tap(game, (column + 0.5f) * GameManager.unitX, (row + 0.5f) * GameManager.unitY);
	}

	private static void playUntilGameOver(SurfaceActivity game) {
		oneIconBoard(game);
		// Two clicks left and each tap takes one, so the second tap leaves none. The two taps on
		// the same cell cancel out and the corner icon remains, so the board is never cleared and
		// the game ends instead of completing a level.
		SurfaceGame.clickRemaining = 2;
		tapCell(game, 2, 2);
		tapCell(game, 2, 2);
		assertTrue(SurfaceGame.endGame);
	}

	/** What one frame draws: the bitmaps' descriptions, then each text. */
	private static String frame(SurfaceActivity game) {
		// A bitmap-backed canvas the size of the screen; the legacy canvas shadow records what is
		// drawn on it.
		Canvas canvas = new Canvas(Bitmap.createBitmap(SurfaceActivity.SCREEN_WIDTH, SurfaceActivity.SCREEN_HEIGHT, Bitmap.Config.ARGB_8888));
		game.mainGamePanel.render(canvas);
		ShadowLegacyCanvas drawn = Shadow.extract(canvas);
		StringBuilder frame = new StringBuilder(drawn.getDescription());
		for (int i = 0; i < drawn.getTextHistoryCount(); i++)
			frame.append('\n').append(drawn.getDrawnTextEvent(i).text);
		return frame.toString();
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// Polls up to 100 times at 100 ms, about ten seconds, for work done on the timer or other
		// threads, then fails if it is still not done.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(done.getAsBoolean());
	}

	private static File recordFile(int difficulty) {
		// One record file per difficulty in external storage, named after the difficulty number.
		return new File(Environment.getExternalStorageDirectory(), "CleanUp" + difficulty + ".txt");
	}

	@Test
	public void gameScreenOpensWithTheGridOfItsDifficulty() {
		int[] buttons = {R.id.easy, R.id.medium, R.id.hard, R.id.strong};
		// Expected grid width and starting clicks for difficulties 1 to 4, in button order.
		int[] columns = {13, 14, 16, 18};
		int[] clicks = {13, 14, 14, 15};
		for (int i = 0; i < 4; i++) {
			SurfaceActivity game = startGame(buttons[i]);
			assertEquals(i + 1, MainGamePanel.DIFFICULTY);
			assertEquals(columns[i], GameManager.width);
			assertEquals(clicks[i], SurfaceGame.clickRemaining);
		}
		// The fourth game, strong, is the last one created, so the static state is its own.
		SurfaceActivity game = games.get(3);
		// Robolectric's default display gives these screen sizes.
		assertEquals(320, SurfaceActivity.SCREEN_WIDTH);
		assertEquals(470, SurfaceActivity.SCREEN_HEIGHT);
		int icons = 0;
		for (int w = 0; w < GameManager.width; w++) {
			assertEquals(-2, board(game)[w][0]);
			for (int h = 1; h < GameManager.height; h++)
				icons += board(game)[w][h] == 0 ? 1 : 0;
		}
		assertTrue(icons > 0);
		String frame = frame(game);
		assertTrue(frame, frame.contains("drawable/backcleanlarge"));
		assertTrue(frame, frame.contains("drawable/wallh"));
		assertTrue(frame, frame.contains("drawable/f0"));
		assertTrue(frame, frame.contains("Score 0\n"));
		// currentLevel counts from 0, as the restart test shows, but the level is drawn from 1;
		// strong starts with 15 clicks.
		assertTrue(frame, frame.contains("Level 1  -  Click 15"));
		assertTrue(frame, frame.contains("Record 0"));
		assertTrue(SurfaceGame.getMultimediaGame().isPlaying());
		assertTrue(SurfaceGame.getMultimediaGame().isLooping());
		// Creating the surface starts the render thread, and destroying it must have stopped the
		// thread by the time it returns.
		game.mainGamePanel.surfaceCreated(game.mainGamePanel.getHolder());
		assertTrue(game.mainGamePanel.thread.isAlive());
		game.mainGamePanel.surfaceDestroyed(game.mainGamePanel.getHolder());
		assertFalse(game.mainGamePanel.thread.isAlive());
	}

	@Test
	public void theRenderThreadPostsEachFrameOnce() throws Exception {
		SurfaceActivity game = startGame(R.id.easy);
		Canvas canvas = new Canvas(Bitmap.createBitmap(SurfaceActivity.SCREEN_WIDTH, SurfaceActivity.SCREEN_HEIGHT, Bitmap.Config.ARGB_8888));
		AtomicInteger locked = new AtomicInteger();
		AtomicInteger posted = new AtomicInteger();
		// A SurfaceHolder that hands out the same canvas on lockCanvas and counts every other call
		// as a post.
		SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(), new Class<?>[] {SurfaceHolder.class},
				(proxy, method, args) -> {
					if (method.getName().equals("lockCanvas")) {
						locked.incrementAndGet();
						return canvas;
					}
					posted.incrementAndGet();
					return null;
				});
		MainThread thread = new MainThread(holder, game.mainGamePanel);
		// The thread loops only while active, so it is switched on before start and off before
		// join.
		thread.setThredActive(true);
		thread.start();
		await(() -> locked.get() > 2);
		thread.setThredActive(false);
		thread.join();
		// Equal counts mean every locked canvas was posted back exactly once.
		assertEquals(locked.get(), posted.get());
	}

	@Test
	public void tapOnACellScoresAndTakesAClickButNotOnTheStatusRow() {
		SurfaceActivity game = startGame(R.id.easy);
		oneIconBoard(game);
		int[][] before = board(game);
		// Row 0 is the status row: a tap there changes neither the grid, the score nor the clicks.
		tapCell(game, 4, 0);
		assertArrayEquals(before, board(game));
		assertEquals(0, SurfaceGame.currentScore);
		// Easy starts with 13 clicks; a tap on the grid costs one click and scores one point.
		assertEquals(13, SurfaceGame.clickRemaining);
		tapCell(game, 4, 5);
		assertEquals(1, SurfaceGame.currentScore);
		assertEquals(12, SurfaceGame.clickRemaining);
		assertTrue(shadowOf(Multimedia.soundPool).wasResourcePlayed(R.raw.click));
	}

	@Test
	public void tapTogglesTheCellAndItsNeighboursAndASecondTapRestoresTheBoard() {
		SurfaceActivity game = startGame(R.id.easy);
		oneIconBoard(game);
		int[][] before = board(game);
		tapCell(game, 2, 2);
		int[][] after = board(game);
		// The tapped cell and its four neighbours turn from empty into icons, while (2, 4), two
		// rows down, stays empty.
		for (int[] cell : new int[][] {{2, 2}, {1, 2}, {3, 2}, {2, 1}, {2, 3}})
			assertEquals(0, after[cell[0]][cell[1]]);
		assertEquals(-1, after[2][4]);
		assertEquals(0, after[GameManager.width - 1][GameManager.height - 1]);
		tapCell(game, 2, 2);
		// A tap flips each of the five cells, so tapping the same cell again restores the earlier
		// board.
		assertArrayEquals(before, board(game));
	}

	@Test
	public void clearingTheBoardGivesTheBonusAndTheTimerBuildsTheNextLevel() throws Exception {
		SurfaceActivity game = startGame(R.id.easy);
		oneIconBoard(game);
		// Removes the corner icon, then setCellOnGrid(3, 3) readies the board so that the single
		// tap at (3, 3) below clears it.
		manager(game).gridCleanUp[GameManager.width - 1][GameManager.height - 1].setTypeCell(-1);
		manager(game).setCellOnGrid(3, 3);
		SurfaceGame.clickRemaining = 4;
		tapCell(game, 3, 3);
		assertTrue(game.mainGamePanel.surface.waitForLevelCompleted);
		// One point for the tap plus a bonus of 12, with four clicks left before the tap.
		assertEquals(1 + 12, SurfaceGame.currentScore);
		String frame = frame(game);
		assertTrue(frame, frame.contains("LEVEL COMPLETED!"));
		assertTrue(frame, frame.contains("BONUS => 12!"));
		assertTrue(frame, frame.contains("drawable/star1"));
		assertTrue(shadowOf(Multimedia.soundPool).wasResourcePlayed(R.raw.levelcompleted));
		assertEquals(30, shadowOf(Multimedia.vibe).getMilliseconds());
		// The timer builds the next level off the test thread, so the test waits until the surface
		// stops waiting and the game reports the level generated.
		await(() -> !game.mainGamePanel.surface.waitForLevelCompleted && SurfaceGame.gameIsGenerated);
		assertEquals(1, SurfaceGame.currentLevel);
		assertEquals(1 + 3 + 10, SurfaceGame.clickRemaining);
		int icons = 0;
		// Icons of the new level carry type 1 instead of the first level's 0.
		for (int[] column : board(game))
			for (int type : column)
				icons += type == 1 ? 1 : 0;
		assertTrue(icons > 0);
	}

	@Test
	public void runningOutOfClicksEndsTheGameAndSavesTheRecordForTheNextGame() throws Exception {
		SurfaceActivity game = startGame(R.id.medium);
		playUntilGameOver(game);
		assertTrue(SurfaceActivity.show);
		assertTrue(shadowOf(Multimedia.soundPool).wasResourcePlayed(R.raw.gameover));
		assertEquals(50, shadowOf(Multimedia.vibe).getMilliseconds());
		// The record is saved off the test thread; the two taps scored 2 points, which beats an
		// absent medium record.
		await(() -> recordFile(2).exists());
		assertEquals("2", new String(Files.readAllBytes(recordFile(2).toPath())));
		String frame = frame(game);
		assertTrue(frame, frame.contains("GAME OVER!"));
		assertTrue(frame, frame.contains("NEW RECORD!"));
		assertTrue(frame, frame.contains("drawable/restart"));
		// Stops this game's timer before a second game reuses the static state.
		game.mainGamePanel.surface.timerloop.cancel();
		// A new game on the same difficulty reads the saved record back.
		assertTrue(frame(startGame(R.id.medium)).contains("Record 2"));
	}

	@Test
	public void aLowerScoreKeepsTheSavedRecord() throws Exception {
		// A stored easy record of 99 is above anything two taps can score.
		FileWriter writer = new FileWriter(recordFile(1));
		writer.write("99");
		writer.close();
		SurfaceActivity game = startGame(R.id.easy);
		assertTrue(frame(game).contains("Record 99"));
		playUntilGameOver(game);
		// There is no file change to wait for, so the test gives any save time to happen before
		// reading.
		Thread.sleep(600);
		assertEquals("99", new String(Files.readAllBytes(recordFile(1).toPath())));
		assertFalse(frame(game).contains("NEW RECORD!"));
	}

	@Test
	public void restartAfterGameOverStartsANewGame() {
		SurfaceActivity game = startGame(R.id.easy);
		playUntilGameOver(game);
		GameManager played = manager(game);
		// The bottom pixel row at mid-width hits the restart button that the game-over frame
		// draws.
		tap(game, SurfaceActivity.SCREEN_WIDTH / 2, SurfaceActivity.SCREEN_HEIGHT - 1);
		assertFalse(SurfaceGame.endGame);
		assertFalse(SurfaceActivity.show);
		assertEquals(0, SurfaceGame.currentScore);
		assertEquals(0, SurfaceGame.currentLevel);
		assertEquals(13, SurfaceGame.clickRemaining);
		// Restart builds a new grid manager rather than resetting the old one.
		assertNotSame(played, manager(game));
		Intent rate = shadowOf(game).getNextStartedActivity();
		// Restart either opens the store page through an ACTION_VIEW intent or leaves the
		// interstitial loaded; the test accepts either outcome.
		assertTrue(rate == null ? SurfaceActivity.interstitial.isLoaded() : rate.getAction().equals(Intent.ACTION_VIEW));
	}

	@Test
	public void leavingTheScreenPausesTheGameUntilPlayIsTapped() {
		SurfaceActivity game = startGame(R.id.easy);
		controller.pause();
		// While paused, the frame draws the play image and taps on cells are ignored.
		assertTrue(frame(game).contains("drawable/play"));
		int[][] before = board(game);
		tapCell(game, 2, 2);
		assertArrayEquals(before, board(game));
		assertEquals(0, SurfaceGame.currentScore);
		tap(game, SurfaceActivity.SCREEN_WIDTH / 2, SurfaceActivity.SCREEN_HEIGHT / 2);
		// A tap in the middle of the screen clears the pause flag, after which taps score again.
		assertFalse(game.mainGamePanel.surface.onPause);
		tapCell(game, 2, 2);
		assertEquals(1, SurfaceGame.currentScore);
	}

	@Test
	public void backAfterGameOverShowsTheAdStopsTheTimerAndReturnsToTheMenu() {
		SurfaceActivity game = startGame(R.id.hard);
		playUntilGameOver(game);
		// Game over has loaded an interstitial; showing it clears the loaded flag, which is how
		// the next assert sees that back showed it.
		assertTrue(SurfaceActivity.interstitial.isLoaded());
		game.onBackPressed();
		assertFalse(SurfaceActivity.interstitial.isLoaded());
		// Timer.schedule throws IllegalStateException once the timer is cancelled, which proves
		// that back stopped it.
		assertThrows(IllegalStateException.class, () -> game.mainGamePanel.surface.timerloop.schedule(new TimerTask() {
			public void run() {
			}
		}, 1000));
		assertTrue(game.isFinishing());
		Intent menu = shadowOf(game).getNextStartedActivity();
		assertEquals(MainMenuActivity.class.getName(), menu.getComponent().getClassName());
		MainMenuActivity restored = Robolectric.buildActivity(MainMenuActivity.class, menu).setup().get();
		// The menu restores hard from the DIFFICULTY extra that back put into the intent.
		assertEquals(R.id.hard, ((RadioGroup) restored.findViewById(R.id.difficultyRadioGroup)).getCheckedRadioButtonId());
	}
}
