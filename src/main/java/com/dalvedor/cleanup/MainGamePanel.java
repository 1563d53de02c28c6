package com.dalvedor.cleanup;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class MainGamePanel extends SurfaceView implements SurfaceHolder.Callback {
	public static final int EASY = 1;
	public static final int MEDIUM = 2;
	public static final int HARD = 3;
	public static final int STRONG = 4;
	public static int DIFFICULTY = EASY;
	public MainThread thread = null;
	private Paint paint = new Paint();
	public SurfaceActivity surfaceActivity;
	public SurfaceGame surface;
	
	private Rect destination;
   
   //Constructor of the main surface game
   public MainGamePanel(SurfaceActivity _context, int _difficulty, int _mode) {
      super(_context);
      //Get the current holder and set up a callback for getting the events
      getHolder().addCallback(this);
      // The difficulty is set before SurfaceGame is created, because GameManager reads the static
      // DIFFICULTY when it is constructed.
      surfaceActivity = _context;
      setDifficulty(_difficulty, _mode);
      destination = new Rect(0, 0, SurfaceActivity.SCREEN_WIDTH, SurfaceActivity.SCREEN_HEIGHT);
	  paint.setColor(Color.rgb(0,0,0));
      surface = new SurfaceGame(this);
      // Create a new MainThread
      thread = new MainThread(getHolder(), this);
      setFocusable(true);
   }

   public void setDifficulty (int _difficulty, int _mode) {
	   //Add here more parameters to calibrate the difficulty
	   DIFFICULTY = _difficulty;
   }
 
   @Override
   public void surfaceChanged(SurfaceHolder _holder, int _format, int _width, int _height) {
	   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		   getHolder().setFormat(PixelFormat.RGBA_8888);
   }

   @Override
   public void surfaceCreated(SurfaceHolder _holder) {
	   // We can safely start the game loop
	   if(!thread.isAlive()) {
		   thread = new MainThread(getHolder(), this);
	   }
	   thread.setThredActive(true);
	   thread.start();
	   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		   getHolder().setFormat(PixelFormat.RGBA_8888);
	   if (MainMenuActivity.SOUND_ON) {
		   if (SurfaceGame.getMultimediaGame() == null) {
			   SurfaceGame.setMultimediaGame(MediaPlayer.create(getContext(), R.raw.clock));
		   }
		   SurfaceGame.getMultimediaGame().start();
	   }
   }

   @Override
   public void surfaceDestroyed(SurfaceHolder holder) {
	  // Releases the clock sound here, so that surfaceCreated builds a new player the next time.
	  if (SurfaceGame.getMultimediaGame() != null) {
		   SurfaceGame.getMultimediaGame().stop();
		   //Reset the MediaPlayer back to the Idle state
		   SurfaceGame.getMultimediaGame().reset();
		   SurfaceGame.getMultimediaGame().release();
		   SurfaceGame.setMultimediaGame(null);
	   }
	   //Thread safely shuts down for loop
	   thread.setThredActive(false);
	   boolean threadCompleted = true;
	   while(threadCompleted) {
		   try {
			   //Wait for the render thread to finish
			   thread.join();
			   threadCompleted = false;
		   } catch (InterruptedException e) {}
	   }
   }
   
   //Called from the infinite loop
   public void render(Canvas _canvas) {
	   // Covers the whole screen every frame, so nothing from the previous frame remains.
	   _canvas.drawBitmap(Multimedia.paper, null, destination, null);
	   surface.draw(_canvas);
   }

   @Override
   //Method that is called whenever we touch the surface panel
   public boolean onTouchEvent(MotionEvent _event) {
      // Only the initial touch is handled, and any exception from the handler is swallowed;
      // returning true keeps this view receiving the rest of the gesture.
      if(_event.getAction() == MotionEvent.ACTION_DOWN) {
         try {
            surface.handleActionDown((int)_event.getX(), (int)_event.getY());
         } catch (Exception _e) {}
      }
      return true;
   }
   
   @Override
   protected void onSizeChanged(int _width, int _height, int _oldWidth, int _oldHeight) {
   }
   
}
