package com.dalvedor.cleanup;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SurfaceGame {
	
	public static boolean endGame = false;

	public static String FILENAME = "CleanUp";

	/** Lettore di multimedia (musica di sottofondo) */
	private static MediaPlayer mediasound = null;

	// --- Oggetti e variabili del gioco ---
	private GameManager gameManager;
	private MainGamePanel mainGamePanel;
	private ParticleSystem particleStarSystem = null; // sistema delle stelline
														// di fine livello

	// --- Indica se singole funzioni del gioco sono in pausa obbligata o no
	// ---
	public Timer timerloop = new Timer();
	private Random rand = new Random();
	public boolean onPause = false; // Serve per mettere in pausa
	public static boolean gameIsGenerated = false;

	// --- Proprieta' delle scritte (Posizione e Grandezza) ---
	private Rect bounds = new Rect(); // bounds per centrare il testo
	private Paint pt1 = new Paint(); // paint per GAME OVER! con colore
	private Paint ptB1 = new Paint(); // paint per GAME OVER! nero
	private Paint pt2 = new Paint(); // paint per Score e Record con colore
	private Paint ptB2 = new Paint(); // paint per Score e Record bianco
	private Paint pt3 = new Paint(); // paint per NEW RECORD! con colore
	private Paint ptB3 = new Paint(); // paint per NEW RECORD! giallo
	private Paint pt4 = new Paint(); // paint per LEVEL COMPLETED! con colore
	private Paint ptB4 = new Paint(); // paint per LEVEL COMPLETED! bianco
	private Paint pt5 = new Paint(); // paint per BONUS!
	private Paint ptB5 = new Paint(); // paint per BONUS!

	// --- Variabili del gioco ---
	private int numberColumns = 1;
	/**
	 * Score, clicks and level are static, so every SurfaceGame shares them. startNewGame resets
	 * score and level but not clickRemaining.
	 */
	public static int currentScore = 0;
	public static int clickRemaining = 10;
	public static int currentLevel = 0;

	// --- variabili della GUI ---
	private int xTextRow, yTextFirstRow, restartX, restartY;

	// --- variabili di controllo e inizializzazione ---
	private int FONT_SIZE1, FONT_SIZE2, FONT_SIZE3, FONT_SIZE4; // grandezze
																// scritte
	private int totalEnlapsedTime = 0; // serve per il quoting
	/**
	 * With quote at 5, this gives one quoted step every second.
	 */
	private int timingTimer = 200; // in milliseconds

	// --- Variabile per quantizzare il tempo basandosi su "timingTimer" quando
	// il tempo viene aggiornato sullo schermo ---
	private int quote = 5; // ogni 5 tick del timer

	private int bestRecord; // rappresenta il record (score) salvato nel File
	private boolean newBestRecord = false; // se e' stato realizzato un nuovo
											// record

	// --- Offset per la scritta che rappresenta lo shadow del testo ---
	private int OFFSET_TEXT = 1;

	// --- Variabili per fine livello ---
	public static int countInterstitial = 0;
	public boolean waitForLevelCompleted = false;
	/**
	 * This is counted in quoted steps of about one second each.
	 */
	private int DOWNTIME_LEVEL_COMPLETED = 0; // attesa dopo il level completed
	private float centerScreen = 0, rightEndScreen = 0;
	private int bonus = 0; // bonus di fine livello, all'inizio e' settato a 0

	// --- Variabile per l'avvio delle particle quando viene completato il
	// livello ---
	private boolean startParticles = false;

	/**
	 * Order matters: the font sizes and the restart position depend on the screen size, and the
	 * timer starts only after startNewGame has built the first grid.
	 */
	public SurfaceGame(MainGamePanel mainGamePanel) {
		this.mainGamePanel = mainGamePanel;
		// Possiamo settare la grandezza basata sulle dimensioni dello schermo
		setFontSize();

		// Facciamo partire diverse instanze che sono fondamentali per il gioco
		inizializeGame();

		// ********INIZIO NUOVO GIOCO*********
		startNewGame();

		// Fai partire il timer loop del gioco
		startTimerLoopGame();

		loadRecordFromFile();
	}

	/**
	 * Per fare ripartite il gioco resettiamo tutte le variabili
	 */
	public void startNewGame() {

		// All'inizio metti a false il fatto che il gioco sia stato generato
		gameIsGenerated = false;

		newBestRecord = false;

		// Ricarica ADS
		SurfaceActivity.loadADS();

		// Facciamo in modo che l'ADS runni o no nel exit page tutto dipende se
		// abbiamo fatto restart o meno
		SurfaceActivity.show = false;

		endGame = false;

		totalEnlapsedTime = 0;

		// Se non siamo in pausa
		onPause = false;

		// Se abbiamo fatto restart allora il bonus user deve essere resettato
		bonus = 0;

		// Il score al'inizio del gioco e' 0
		currentScore = 0;

		// Riportiamo il livello a 0, a inizio di ogni gioco
		currentLevel = 0;

		// a ogni inizio di gioco il downtime e' azzerato
		// Inoltre serve se si clicca la pressione dopo aver concluso un level
		// per restartare un nuovo gioco
		DOWNTIME_LEVEL_COMPLETED = 0;

		// Il waiting e' inizialmente false
		// Inoltre serve se si clicca la pressione dopo aver concluso un level
		// per restartare un nuovo gioco
		waitForLevelCompleted = false;

		// far stampare le particle
		startParticles = false;

		// Faccio nascere una nuova superficie
		generateSurface();

		// Se vogliamo i suoni allora suona
		// Deve essere fatto dopo il GENERATE
		if (MainMenuActivity.SOUND_ON)
			Multimedia.soundPool.play(3, 1, 1, 1, 0, 1f);

		// Dato che abbiamo generato il game allora mettiamo il bool a true
		gameIsGenerated = true;
	}

	/** Per ottenere le grandezze giuste delle scritte */
	private void setFontSize() {
		// Bands are picked by screen width alone, and the first match wins. Example: a screen 720
		// px wide uses font sizes 55, 19, 35 and 42.
		if (SurfaceActivity.SCREEN_WIDTH < 470) {

			yTextFirstRow = 10;
			xTextRow = 3;

			FONT_SIZE1 = 22;
			FONT_SIZE2 = 5;
			FONT_SIZE3 = 12;
			FONT_SIZE4 = 16;

		} else if (SurfaceActivity.SCREEN_WIDTH < 700) {

			yTextFirstRow = 15;
			xTextRow = 4;

			FONT_SIZE1 = 35;
			FONT_SIZE2 = 11;
			FONT_SIZE3 = 18;
			FONT_SIZE4 = 22;

		} else if (SurfaceActivity.SCREEN_WIDTH < 900) {

			yTextFirstRow = 22;
			xTextRow = 7;

			FONT_SIZE1 = 55;
			FONT_SIZE2 = 19;
			FONT_SIZE3 = 35;
			FONT_SIZE4 = 42;

		} else if (SurfaceActivity.SCREEN_WIDTH < 1100) {

			yTextFirstRow = 26;
			xTextRow = 8;

			FONT_SIZE1 = 58;
			FONT_SIZE2 = 20;
			FONT_SIZE3 = 40;
			FONT_SIZE4 = 50;

		} else if (SurfaceActivity.SCREEN_WIDTH < 1400) {

			yTextFirstRow = 48;
			xTextRow = 12;

			FONT_SIZE1 = 85;
			FONT_SIZE2 = 30;
			FONT_SIZE3 = 40;
			FONT_SIZE4 = 60;

		} else if (SurfaceActivity.SCREEN_WIDTH < 2000) {

			yTextFirstRow = 60;
			xTextRow = 20;

			FONT_SIZE1 = 130;
			FONT_SIZE2 = 40;
			FONT_SIZE3 = 70;
			FONT_SIZE4 = 90;

		} else {

			yTextFirstRow = 80;
			xTextRow = 25;

			FONT_SIZE1 = 160;
			FONT_SIZE2 = 50;
			FONT_SIZE3 = 80;
			FONT_SIZE4 = 120;

		}
		Typeface tf1 = Typeface.create(Typeface.MONOSPACE, Typeface.ITALIC);
		// Colore giallo GAME OVER!
		pt1.setTextSize(FONT_SIZE1);
		pt1.setTypeface(tf1);
		pt1.setColor(Color.rgb(240, 230, 0));
		pt1.setAntiAlias(true);

		// Shadow nero GAME OVER!
		ptB1.setTextSize(FONT_SIZE1);
		ptB1.setTypeface(tf1);
		ptB1.setColor(Color.BLACK);
		ptB1.setAntiAlias(true);

		// Colore quasi nero scritte Score e Record
		pt2.setTextSize(FONT_SIZE2);
		pt2.setTypeface(tf1);
		pt2.setColor(Color.rgb(10, 10, 10));
		pt2.setAntiAlias(true);

		// Shadow bianco scritte Score e Record
		ptB2.setTextSize(FONT_SIZE2);
		ptB2.setTypeface(tf1);
		ptB2.setColor(Color.WHITE);
		ptB2.setAntiAlias(true);

		// colore scuro NEW RECORD!
		pt3.setTextSize(FONT_SIZE3);
		pt3.setTypeface(tf1);
		pt3.setColor(Color.rgb(40, 40, 0));
		pt3.setAntiAlias(true);

		// Shadow giallo NEW RECORD!
		ptB3.setTextSize(FONT_SIZE3);
		ptB3.setTypeface(tf1);
		ptB3.setColor(Color.YELLOW);
		ptB3.setAntiAlias(true);

		// colore blu LEVEL COMPLETED!
		pt4.setTextSize(FONT_SIZE4);
		pt4.setTypeface(tf1);
		pt4.setColor(Color.rgb(0, 20, 30));
		pt4.setAntiAlias(true);

		// colore bianco shadow LEVEL COMPLETED!
		ptB4.setTextSize(FONT_SIZE4);
		ptB4.setTypeface(tf1);
		ptB4.setColor(Color.WHITE);
		ptB4.setAntiAlias(true);

		// colore rosso BONUS!
		pt5.setTextSize(FONT_SIZE3);
		pt5.setTypeface(tf1);
		pt5.setColor(Color.rgb(237, 28, 36));
		pt5.setAntiAlias(true);

		// colore bianco shadow BONUS!
		ptB5.setTextSize(FONT_SIZE3);
		ptB5.setTypeface(tf1);
		ptB5.setColor(Color.WHITE);
		ptB5.setAntiAlias(true);

	}

	private void inizializeGame() {

		// Sono le Xcoordinate che rappresentano il centro dell'immagine del
		// restart
		// width/2 => centro dello schermo orizzontale
		// restartPic.getWith()/2 => meta' della grandezza dell'immagine
		restartX = SurfaceActivity.SCREEN_WIDTH / 2 - Multimedia.restart.getWidth() / 2;
		// This puts the top of the restart button 1.5 button widths above the bottom edge. A tap
		// counts anywhere from restartY down to the bottom.
		restartY = (int) (SurfaceActivity.SCREEN_HEIGHT - Multimedia.restart.getWidth() * 1.5f);

		// L'inizializzazione del particle system viene fatta qui per poter
		// utilizzare le variabili settate in precedenza
		particleStarSystem = new ParticleSystem(SurfaceActivity.SCREEN_HEIGHT / 50,
				SurfaceActivity.SCREEN_HEIGHT / 50, Multimedia.star1, Multimedia.star2, Multimedia.star3,
				Multimedia.star4, 8, 2);

		// CREO IL MULTIMEDIA PER L'INIZIO
		if (MainMenuActivity.SOUND_ON) {
			// The clock loop is kept in a static field, so it outlives this instance.
			// setMultimediaGame turns looping on.
			setMultimediaGame(MediaPlayer.create(mainGamePanel.getContext(), R.raw.clock));

			if (getMultimediaGame() != null)
				getMultimediaGame().start();
		}
	}

	/** Per generare un livello */
	public void generateSurface() {
		// generiamo il gameManager in base alla difficolta'
		switch (MainGamePanel.DIFFICULTY) {
		// Any other difficulty keeps the previous column count, which starts at 1.
		case MainGamePanel.EASY:
			numberColumns = 13;
			break;
		case MainGamePanel.MEDIUM:
			numberColumns = 14;
			break;
		case MainGamePanel.HARD:
			numberColumns = 16;
			break;
		case MainGamePanel.STRONG:
			numberColumns = 18;
			break;
		}

		// The row count is how many square cells of width SCREEN_WIDTH / numberColumns fit in the
		// height, with both divisions truncating. Example: 720 × 1280 at 13 columns gives cells of
		// 55 and 1280 / 55 = 23 rows.
		gameManager = new GameManager(numberColumns,
				SurfaceActivity.SCREEN_HEIGHT / (SurfaceActivity.SCREEN_WIDTH
						/ numberColumns),
				currentLevel);
		gameManager.generate();
		
		//Aggiustiamo le posizioni delle centro dello schero in quanto sono non certe
		if (gameManager.width % 2 == 0){
			centerScreen = ((gameManager.width / 2) * gameManager.unitX);
		} else {
			centerScreen = ((gameManager.width / 2) * gameManager.unitX) + (gameManager.unitX /2f);
		}
		
		// This is the right edge of the grid. It can fall short of SCREEN_WIDTH when the cell size
		// was rounded down. The Record text is right-aligned to it.
		rightEndScreen = gameManager.width * gameManager.unitX;

	}

	// DRAW
	public void draw(Canvas canvas) {

		//Se abbiamo generato perlomeno una volta allora fai il tutto
		if (gameIsGenerated) {
			if (startParticles) {
				particleStarSystem.draw(canvas);
				particleStarSystem.updatePhysics();
			}
			
			gameManager.draw(canvas);
			
			// Stampare le informazioni del giocatore
			drawInfoGame(canvas);
		}

	}

	/**
	 * Disegna informazioni della partita e intermezzi fra un livello e l'altro
	 */
	private void drawInfoGame(Canvas canvas) {

		// Score - Record
		pt2.getTextBounds("Score " + currentScore, 0, ("Score " + currentScore).length(), bounds);
		// Each label is drawn twice: the shadow first, shifted OFFSET_TEXT right and up, then the
		// colored text on top. Swapping the order would hide the text under its shadow.
		canvas.drawText("Score " + currentScore, xTextRow + OFFSET_TEXT, yTextFirstRow - OFFSET_TEXT, ptB2);
		canvas.drawText("Score " + currentScore, xTextRow, yTextFirstRow, pt2);

		pt2.getTextBounds("Record " + bestRecord, 0, ("Record " + bestRecord).length(), bounds);
		canvas.drawText("Record " + bestRecord, (rightEndScreen - bounds.width()) - xTextRow + OFFSET_TEXT,
				yTextFirstRow - OFFSET_TEXT, ptB2);
		canvas.drawText("Record " + bestRecord, (rightEndScreen - bounds.width()) - xTextRow, yTextFirstRow, pt2);

		// Se e' successo GAME OVER! allora stampa a schermo
		if (endGame) {
			pt1.getTextBounds("GAME OVER!", 0, "GAME OVER!".length(), bounds);
			// Three passes, from a 2 px offset down to 0, build a thicker outline. The last call
			// must be the unshifted pt1 one so it stays on top.
			canvas.drawText("GAME OVER!", SurfaceActivity.SCREEN_WIDTH / 2 - bounds.width() / 2 + 2,
					SurfaceActivity.SCREEN_HEIGHT / 2 - bounds.height() / 2 - 2, pt1);

			canvas.drawText("GAME OVER!", SurfaceActivity.SCREEN_WIDTH / 2 - bounds.width() / 2 + 1,
					SurfaceActivity.SCREEN_HEIGHT / 2 - bounds.height() / 2 - 1, ptB1);

			canvas.drawText("GAME OVER!", SurfaceActivity.SCREEN_WIDTH / 2 - bounds.width() / 2,
					SurfaceActivity.SCREEN_HEIGHT / 2 - bounds.height() / 2, pt1);

			// E' stato raggiunto un nuovo record??
			if (newBestRecord) {
				pt3.getTextBounds("NEW RECORD!", 0, "NEW RECORD!".length(), bounds);
				canvas.drawText("NEW RECORD!", SurfaceActivity.SCREEN_WIDTH / 2 - bounds.width() / 2 + 2,
						SurfaceActivity.SCREEN_HEIGHT / 2 + bounds.height() - 2, pt3);

				canvas.drawText("NEW RECORD!", SurfaceActivity.SCREEN_WIDTH / 2 - bounds.width() / 2 + 1,
						SurfaceActivity.SCREEN_HEIGHT / 2 + bounds.height() - 1, ptB3);

				canvas.drawText("NEW RECORD!", SurfaceActivity.SCREEN_WIDTH / 2 - bounds.width() / 2,
						SurfaceActivity.SCREEN_HEIGHT / 2 + bounds.height(), pt3);

			}
		}

		// Altrimenti disegno fra livello un altro!
		if (waitForLevelCompleted) {
			// bounds is shared by every label, so each getTextBounds must come right before the
			// drawText calls that center with it.
			pt4.getTextBounds("LEVEL COMPLETED!", 0, "LEVEL COMPLETED!".length(), bounds);
			canvas.drawText("LEVEL COMPLETED!", SurfaceActivity.SCREEN_WIDTH / 2 - bounds.width() / 2 + 2,
					SurfaceActivity.SCREEN_HEIGHT / 2 - bounds.height() / 2 - 2, pt4);

			canvas.drawText("LEVEL COMPLETED!", SurfaceActivity.SCREEN_WIDTH / 2 - bounds.width() / 2 + 1,
					SurfaceActivity.SCREEN_HEIGHT / 2 - bounds.height() / 2 - 1, ptB4);

			canvas.drawText("LEVEL COMPLETED!", SurfaceActivity.SCREEN_WIDTH / 2 - bounds.width() / 2,
					SurfaceActivity.SCREEN_HEIGHT / 2 - bounds.height() / 2, pt4);

			String nextLevelText = "Next Level => " + (currentLevel + 1);
			pt3.getTextBounds(nextLevelText, 0, nextLevelText.length(), bounds);
			canvas.drawText(nextLevelText, SurfaceActivity.SCREEN_WIDTH / 2 - bounds.width() / 2 + 2,
					SurfaceActivity.SCREEN_HEIGHT / 2 + bounds.height() - 2, pt3);

			canvas.drawText(nextLevelText, SurfaceActivity.SCREEN_WIDTH / 2 - bounds.width() / 2 + 1,
					SurfaceActivity.SCREEN_HEIGHT / 2 + bounds.height() - 1, ptB3);

			canvas.drawText(nextLevelText, SurfaceActivity.SCREEN_WIDTH / 2 - bounds.width() / 2,
					SurfaceActivity.SCREEN_HEIGHT / 2 + bounds.height(), pt3);

			if (bonus > 0) {
				String bonusText = "BONUS => " + bonus + "!";
				pt5.getTextBounds(bonusText, 0, bonusText.length(), bounds);
				canvas.drawText(bonusText, SurfaceActivity.SCREEN_WIDTH / 2 - bounds.width() / 2 + 2,
						SurfaceActivity.SCREEN_HEIGHT / 3 - bounds.height() - 2, pt5);

				canvas.drawText(bonusText, SurfaceActivity.SCREEN_WIDTH / 2 - bounds.width() / 2 + 1,
						SurfaceActivity.SCREEN_HEIGHT / 3 - bounds.height() - 1, ptB5);

				canvas.drawText(bonusText, SurfaceActivity.SCREEN_WIDTH / 2 - bounds.width() / 2,
						SurfaceActivity.SCREEN_HEIGHT / 3 - bounds.height(), pt5);

			}
		}

		// LIVELLO e Click da fare
		if (!waitForLevelCompleted) {
			String currentLevelText = "Level " + (currentLevel + 1) + "  -  Click " + clickRemaining;
			pt2.getTextBounds(currentLevelText, 0, currentLevelText.length(), bounds);
			canvas.drawText(currentLevelText, centerScreen - (bounds.width() / 2) + OFFSET_TEXT,
					yTextFirstRow - OFFSET_TEXT, ptB2);
			canvas.drawText(currentLevelText, centerScreen - (bounds.width() / 2), yTextFirstRow, pt2);

		}

		// Se non e' successo GAME OVER! allora stampa a schermo la pausa
		if (onPause && !endGame) {
			canvas.drawBitmap(Multimedia.play,
					SurfaceActivity.SCREEN_WIDTH / 2 - Multimedia.play.getWidth() / 2,
					SurfaceActivity.SCREEN_HEIGHT / 2 - Multimedia.play.getHeight() / 2, null);
		}

		// Se e' successo GAME OVER! allora stampa il bottone del restart
		if (endGame)
			canvas.drawBitmap(Multimedia.restart, restartX, restartY, null);
	}

	/**
	 * Serve per far andare il timer e fare tutto cio che e' necessario per far
	 * andare il gioco. Nello specifico: gestire l'attesa fra un livello e
	 * l'altro e salvare il record a fine partita
	 */
	public void startTimerLoopGame() {

		// run() executes on the Timer's own background thread every 200 ms, starting at once.
		// Fixed-rate scheduling runs late ticks back to back to catch up. Everything it changes is
		// also read by draw() and by the touch handler.
		timerloop.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {

				// Se non siamo in pausa
				if (!onPause) {

					// Se il gioco non e' finito!
					if (!endGame && gameIsGenerated) {

						totalEnlapsedTime++;

						// --------------------- QUOTING
						// -------------------------
						// Quantizza il tempo, cioe' individua il quoting per
						// ogni tot di tempo per le quantizzazioni
						if (totalEnlapsedTime % quote == 0) {

							// The pause between levels is counted in quoted steps of one second (5
							// ticks × 200 ms). With DOWNTIME_LEVEL_COMPLETED at 2, the next level
							// starts on the third quoted step. The wait therefore lasts between
							// about 2 and 3 seconds, depending on where totalEnlapsedTime was in
							// its cycle.
							if (waitForLevelCompleted) {

								// Fammi un downtime in modo da dare il tempo
								// di capire che si ha finito il livello
								if (DOWNTIME_LEVEL_COMPLETED > 0)
									DOWNTIME_LEVEL_COMPLETED--;
								else {
									startNewLevel();
									waitForLevelCompleted = false; // dopo aver
																	// finito
																	// il
																	// downTime
																	// faccio
																	// partire
																	// il
																	// livello
								}

								// This skips the record check below. endGame is false on this
								// path, so nothing is missed.
								return;
							}

						} // -------------- FINE QUOTING ------------------

					}
				}
				// Altrimenti il gioco e' finito.. Se e' stato raggiunto un
				// nuovo record allora salvalo nel file
				if (endGame) {
					// This runs on every tick after game over, even while paused, but saves only
					// once: after bestRecord takes currentScore, the comparison fails. Any failure
					// while saving is dropped, and newBestRecord stays set.
					try {
						// Controlliamo se e' stato raggiunto un nuovo record
						if (currentScore > bestRecord) {
							newBestRecord = true;
							bestRecord = currentScore;
							saveFileRecord(bestRecord);
						}

					} catch (Exception e) {
					}
				}
			}

			public void startNewLevel() {

				// gameIsGenerated is false while the grid is rebuilt, so draw() and
				// handleActionDown ignore the half-built level. It may be set back to true only
				// after generateSurface() returns.
				gameIsGenerated = false;

				// Per far si che non si accavallino le generazioni dei livelli
				// resettiamo il quoting timer
				totalEnlapsedTime = 0;

				// Genera la nuova superficie del livello
				generateSurface();

				// Se vogliamo i suoni e la musica
				// Deve essere fatto dopo il GENERATE
				if (MainMenuActivity.SOUND_ON)
					Multimedia.soundPool.play(3, 1, 1, 1, 0, 1f);

				// Finito di generare
				gameIsGenerated = true;

				// Ok ora resettiamo il bonus
				bonus = 0;

			}
		}, 0, timingTimer);
	}

	// --------------------- Metodi utilizzati da MainGamePanel.Java
	// ---------------------------------------
	/** Gestiamo qui l'action Down utilizzato in MainGamePanel.java */
	public void handleActionDown(int eventX, int eventY) throws InterruptedException {

		// Se il gioco e' finito, non dobbiamo piu' controllare se abbiamo
		// toccato nulla. Basta controllare che abbiamo toccato il bottone di
		// restart
		if (!onPause && !endGame && !waitForLevelCompleted && gameIsGenerated && clickRemaining > 0)
			testEndGame(eventX, eventY);

		// Vediamo se abbiamo premuto il bottone play
		if (eventX >= SurfaceActivity.SCREEN_WIDTH / 2 - Multimedia.play.getWidth() / 2
				&& eventX <= SurfaceActivity.SCREEN_WIDTH / 2 + Multimedia.play.getWidth() / 2) {
			if (eventY >= SurfaceActivity.SCREEN_HEIGHT / 2 - Multimedia.play.getHeight() / 2
					&& eventY <= SurfaceActivity.SCREEN_HEIGHT / 2 + Multimedia.play.getHeight() / 2) {

				// Se la pausa e' true allora faccia togliere la pausa
				if (onPause) {
					onPause = false;
				}

			}
			// ma se siamo alla fine del gioco (endGame true)
			else if (endGame) {

				// Se abbiamo premuto il bottone del restart allora facciamo
				// ripartire il gioco
				if (eventX >= restartX && eventX <= restartX + Multimedia.restart.getWidth()
						&& eventY >= restartY) {

					// Ogni tanto chiediamo di votare l'app, altrimenti
					// mostriamo l'ADS Interstitial
					if (rand.nextInt(15) == 0)
						mainGamePanel.surfaceActivity.testRate();
					else {
						// The other 14 times in 15, an interstitial is shown and the next one is
						// requested at once.
						SurfaceActivity.displayInterstitial();

						SurfaceActivity.loadADSInterstitial();
					}

					// Il gioco viene ricaricato
					System.gc();

					// ********INIZIO NUOVO GIOCO*********
					startNewGame();
				}
			}

		}
	}

	/**
	 * Metodo che e' richiamato dall'handleActionDown di gameSurface in quanto
	 * gli eventi di click a schermo fatti sono tutti gestiti da GameSurface!
	 */
	private void testEndGame(int eventX, int eventY) {

		// Recupero la Xcoordinate di conseguenza
		int x = (int) (eventX / gameManager.unitX);
		// Recupero la Ycoordinate di conseguenza
		int y = (int) (eventY / gameManager.unitY);
		
		// Row 0 is never playable: a tap there neither changes the grid nor costs a click or earns
		// a point.
		if (y > 0 && clickRemaining > 0) {

			// Imposta la cella selezionata sulla griglia
			gameManager.setCellOnGrid(x, y);
			
			// Dopo il set
			currentScore++;

			// Se abbiamo abilitato i soundEffect allora suona
			if (MainMenuActivity.SOUND_ON)
				Multimedia.soundPool.play(2, 1, 1, 1, 0, 1f);

		} else
			return;

		if (!waitForLevelCompleted ){
			// Controlliamo se tutte le celle sono state eliminate
			boolean levelCompleted = true;
			for (int i = 0; i < gameManager.width; i++)
				for (int j = 0; j < gameManager.height; j++)
					if (gameManager.gridCleanUp[i][j].getTypeCell() >= 0)
						levelCompleted = false;
			
			if (levelCompleted) {
				
				waitForLevelCompleted = true;
				DOWNTIME_LEVEL_COMPLETED = 2;
				startParticles = true;
				particleStarSystem.start(SurfaceActivity.SCREEN_WIDTH / 2, SurfaceActivity.SCREEN_HEIGHT / 2); //partenza particle
				
				if (MainMenuActivity.SOUND_ON)
					Multimedia.soundPool.play(1, 1, 1, 1, 0, 1f);

				if (MainMenuActivity.VIBRATION_ON)
					Multimedia.vibe.vibrate(30);

				// The click that clears the level is not subtracted, so every click still left is
				// worth 3 points. Example: 4 clicks left give a bonus of 12. clickRemaining is
				// then zeroed, which also stops handleActionDown from calling testEndGame until it
				// is set again.
				bonus = clickRemaining *3;
				currentScore += bonus;
				
				currentLevel++;	//passa di lvl
				clickRemaining = 0;
				
				
			} else {
				
				// Only a click that leaves cells on the grid uses up a move.
				clickRemaining--;
				
				// Se abbiamo superato il limite di click allora e' finito
				if (clickRemaining == 0) {
					endGame = true;
					waitForLevelCompleted = false;
					
					// vediamo se stampare l'ADS
					SurfaceActivity.show = true;
					// Suono di fine partita
					if (MainMenuActivity.SOUND_ON)
						Multimedia.soundPool.play(4, 1, 1, 1, 0, 1f);

					// Se abilitata la vibrazione allora vibra
					if (MainMenuActivity.VIBRATION_ON)
						Multimedia.vibe.vibrate(50);
				}
				
			}
		}
	}

	// -------------------------- MULTIMEDIA -------------------------------

	/**
	 * Ritorna il multimedia della musica di background. Questo metodo serve
	 * solamente per i background sound e non per i sound effect
	 */
	public static MediaPlayer getMultimediaGame() {
		return mediasound;
	}

	/**
	 * null is accepted and simply clears the stored player.
	 */
	public static void setMultimediaGame(MediaPlayer mediasound) {
		SurfaceGame.mediasound = mediasound;

		// Impostiamo il parametro di loop!
		if (mediasound != null)
			SurfaceGame.mediasound.setLooping(true);
	}

	// -------------------------- METODI DI SALVATAGGIO DEI VALORI DI SCORE
	// ----
	
	public void loadRecordFromFile() {
		File sdcard = Environment.getExternalStorageDirectory();

		// There is one record file per difficulty on external storage, for example CleanUp2.txt
		// for difficulty 2. If the file is missing or empty, or its first line is not a number,
		// bestRecord keeps its current value, which is 0 at start.
		File file = new File(sdcard, FILENAME + MainGamePanel.DIFFICULTY + ".txt");

		if (!file.exists())
			return;

		// The reader is closed also when the first line is missing or not a number
		try (BufferedReader br = new BufferedReader(new FileReader(file))) {

			// Legge solo la prima linea
			// Converte la stringa in intero e la restituisce
			bestRecord = Integer.parseInt(br.readLine().toString());

		} catch (Exception e) {
		}
	}

	/**
	 * Scrive il nuovo record nel file sulla memoria esterna
	 * 
	 * @param newRecord
	 * @throws FileNotFoundException 
	 */
	public void saveFileRecord(int newRecord) throws FileNotFoundException {
		
		try {
			// extract ExternalStorageDirectory path

			File sdcard = Environment.getExternalStorageDirectory();

			File gpxfile = new File(sdcard, FILENAME + MainGamePanel.DIFFICULTY + ".txt");

			// Create a new FileWriter for the file
			FileWriter writer = new FileWriter(gpxfile);
			// Only the digits are written, with no newline. loadRecordFromFile reads back the
			// first line.
			writer.write(String.valueOf(newRecord));

			// Sposta tutti i dati all'interno del file
			writer.flush();

			// Chiude lo stream
			writer.close();

		} catch (IOException e) {
		}
		
	}

}
