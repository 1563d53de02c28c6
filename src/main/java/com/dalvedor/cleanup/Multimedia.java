/*
 * Loads the game's shared bitmaps, vibrator service and sound pool into static fields when a
 * Multimedia view is constructed, so other classes read them as Multimedia.<field> without holding
 * an instance. Every image except paper is decoded from a drawable resource and then scaled from
 * SurfaceActivity.SCREEN_WIDTH or SCREEN_HEIGHT, so those two values must be set before the
 * constructor runs. The fields stay null until then. Each later construction decodes everything
 * again and replaces the earlier objects.
 */
package com.dalvedor.cleanup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.View;

import java.util.HashMap;

/**
 * ViewConstructor is suppressed because the class has only the one-argument constructor, not the
 * attribute-set one that XML inflation needs; UseSparseArrays is suppressed for the Integer-keyed
 * HashMap in the constructor.
 */
@SuppressLint({"ViewConstructor", "UseSparseArrays"})
public class Multimedia extends View {
	//Button bitmaps and wall segments
	public static Bitmap play = null;
	public static Bitmap restart = null;
	// wv is scaled to SCREEN_WIDTH/320 wide by SCREEN_WIDTH/20 tall, and wh is the reverse; on a
	// 1080-pixel width that is 3 by 54 and 54 by 3.
	public static Bitmap wv = null;
	public static Bitmap wh = null;
	//Bitmaps scaled to a tenth of the screen width
    public static Bitmap f0 = null;
    public static Bitmap f1 = null;
    public static Bitmap f2 = null;	
    public static Bitmap f3 = null;
    public static Bitmap f4 = null;
    public static Bitmap f5 = null;
    public static Bitmap f6 = null;
    public static Bitmap f7 = null;
    public static Bitmap f8 = null;
    public static Bitmap f9 = null;
    public static Bitmap f10 = null;
    public static Bitmap f11 = null;
    public static Bitmap f12 = null;
    public static Bitmap f13 = null;
    public static Bitmap f14 = null;
	//Unscaled background bitmap
    public static Bitmap paper = null;
	//Star bitmaps
	public static Bitmap star1 = null;
	public static Bitmap star2 = null;
	public static Bitmap star3 = null;
	public static Bitmap star4 = null;
	// Taken from the context passed to the constructor; it is null until a Multimedia has been
	// constructed.
	public static Vibrator vibe = null;
	//Used to play sounds in the game
	public static SoundPool soundPool = null;
	
	// The deprecation suppression covers the SoundPool constructor that takes a stream count,
	// stream type and quality.
	@SuppressWarnings("deprecation")
	public Multimedia(Context context) {
		super(context);
		Multimedia.vibe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// The buttons are square and sized from screen height, not width: on a 1920-pixel height
		// play is 640 pixels per side and restart, below, is 480. The true argument turns on
		// filtering while scaling.
		Multimedia.play = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.play), (SurfaceActivity.SCREEN_HEIGHT / 3), (SurfaceActivity.SCREEN_HEIGHT / 3), true);
		Multimedia.restart = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.restart), (SurfaceActivity.SCREEN_HEIGHT / 4), (SurfaceActivity.SCREEN_HEIGHT / 4), true);
		Multimedia.paper = BitmapFactory.decodeResource(getResources(), R.drawable.backcleanlarge);
			// Integer division truncates, so on a 1080-pixel width each of these is 108 by 108; a
			// SCREEN_WIDTH below 10 would give a zero size, which createScaledBitmap rejects with
			// an exception.
			Multimedia.f0 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.f0), (SurfaceActivity.SCREEN_WIDTH / 10),(SurfaceActivity.SCREEN_WIDTH / 10), true);
			Multimedia.f1 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.f1), (SurfaceActivity.SCREEN_WIDTH / 10),(SurfaceActivity.SCREEN_WIDTH / 10), true);
			Multimedia.f2 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.f2), (SurfaceActivity.SCREEN_WIDTH / 10),(SurfaceActivity.SCREEN_WIDTH / 10), true);	
			Multimedia.f3 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.f3), (SurfaceActivity.SCREEN_WIDTH / 10),(SurfaceActivity.SCREEN_WIDTH / 10), true);
			Multimedia.f4 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.f4), (SurfaceActivity.SCREEN_WIDTH / 10),(SurfaceActivity.SCREEN_WIDTH / 10), true);
			Multimedia.f5 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.f5), (SurfaceActivity.SCREEN_WIDTH / 10),(SurfaceActivity.SCREEN_WIDTH / 10), true);
			Multimedia.f6 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.f6), (SurfaceActivity.SCREEN_WIDTH / 10),(SurfaceActivity.SCREEN_WIDTH / 10), true);
			Multimedia.f7 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.f7), (SurfaceActivity.SCREEN_WIDTH / 10),(SurfaceActivity.SCREEN_WIDTH / 10), true);
			Multimedia.f8 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.f8), (SurfaceActivity.SCREEN_WIDTH / 10),(SurfaceActivity.SCREEN_WIDTH / 10), true);
			Multimedia.f9 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.f9), (SurfaceActivity.SCREEN_WIDTH / 10),(SurfaceActivity.SCREEN_WIDTH / 10), true);
			Multimedia.f10 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.f10), (SurfaceActivity.SCREEN_WIDTH / 10),(SurfaceActivity.SCREEN_WIDTH / 10), true);
			Multimedia.f11 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.f11), (SurfaceActivity.SCREEN_WIDTH / 10),(SurfaceActivity.SCREEN_WIDTH / 10), true);
			Multimedia.f12 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.f12), (SurfaceActivity.SCREEN_WIDTH / 10),(SurfaceActivity.SCREEN_WIDTH / 10), true);
			Multimedia.f13 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.f13), (SurfaceActivity.SCREEN_WIDTH / 10),(SurfaceActivity.SCREEN_WIDTH / 10), true);
			Multimedia.f14 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.f14), (SurfaceActivity.SCREEN_WIDTH / 10),(SurfaceActivity.SCREEN_WIDTH / 10), true);
		// SCREEN_WIDTH/320 is zero for any width under 320 pixels, and createScaledBitmap then
		// throws, so these two lines need a screen at least 320 pixels wide.
		Multimedia.wv = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.wallv), (SurfaceActivity.SCREEN_WIDTH/320), (SurfaceActivity.SCREEN_WIDTH/20), true);
		Multimedia.wh = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.wallh), (SurfaceActivity.SCREEN_WIDTH/20), (SurfaceActivity.SCREEN_WIDTH/320), true);
		// Stars are SCREEN_WIDTH/25 square, for example 1080/25 truncating to 43 pixels.
		Multimedia.star1 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.star1), (SurfaceActivity.SCREEN_WIDTH / 25),(SurfaceActivity.SCREEN_WIDTH / 25), true);
		Multimedia.star2 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.star2), (SurfaceActivity.SCREEN_WIDTH / 25),(SurfaceActivity.SCREEN_WIDTH / 25), true);
		Multimedia.star3 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.star3), (SurfaceActivity.SCREEN_WIDTH / 25),(SurfaceActivity.SCREEN_WIDTH / 25), true);
		Multimedia.star4 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.star4), (SurfaceActivity.SCREEN_WIDTH / 25),(SurfaceActivity.SCREEN_WIDTH / 25), true);	
		// Up to 13 sounds can play at once on the music stream; the last argument, sample-rate
		// converter quality, is passed as 0.
		Multimedia.soundPool = new SoundPool(13, AudioManager.STREAM_MUSIC, 0);
        // load returns a sound ID at once while decoding goes on in the background, so a sound can
        // be heard only after its load has finished; keys 0 to 3 are paired with those IDs.
        final HashMap<Integer, Integer> soundPoolMap = new HashMap<Integer, Integer> (4);
    	soundPoolMap.put(0, (Multimedia.soundPool.load(context, R.raw.levelcompleted, 1)));
    	soundPoolMap.put(1, (Multimedia.soundPool.load(context, R.raw.click, 1)));
    	soundPoolMap.put(2, (Multimedia.soundPool.load(context, R.raw.start, 1)));
    	soundPoolMap.put(3, (Multimedia.soundPool.load(context, R.raw.gameover, 1)));
	}
}
