package com.dalvedor.cleanup;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Render loop that draws the panel repeatedly while threadactive is true.
 */
public class MainThread extends Thread {
	private SurfaceHolder surfaceHolder; //SurfaceHolder variable
	private MainGamePanel gamePanel;
	private volatile boolean threadactive;
	
	public void setThredActive(boolean _isrunning)
	{
		threadactive=_isrunning;
	}
	
	public boolean isThreadActive() {
		return threadactive;
	}

    //MainThread constructor
	public MainThread(SurfaceHolder _surfaceHolder, MainGamePanel _gamePanel) {
		surfaceHolder = _surfaceHolder;
		gamePanel = _gamePanel;
	}
	
    @Override
    public void run() {
    	// The outer loop restarts drawing after any exception from the inner loop, as long as the
    	// flag is still set.
    	while(threadactive) {
	        //Canvas of the surface panel
	        Canvas canvas = null;
	        try {
	            // Frames are drawn as fast as lockCanvas allows, with no frame pacing.
	            while(threadactive) {
	                //Lock the canvas associated with this surface
	                canvas = this.surfaceHolder.lockCanvas();
	                //Render the image
	                this.gamePanel.render(canvas);
	                // Unlock the canvas tied to this surface
	                surfaceHolder.unlockCanvasAndPost(canvas);
	                // A posted canvas is not posted again in finally
	                canvas = null;
	                // Wake up any threads waiting on this one
	                synchronized (this) {
	                	notifyAll();
	                }
	            }
	        } catch (Exception _e) {
	        } finally {
	            if (canvas != null) {
	                try {
	                	// Unlock the canvas tied to this surface
	                    surfaceHolder.unlockCanvasAndPost(canvas);
	                    // Wake up any threads waiting on this one
	                    synchronized (this) {
	                    	notifyAll();
	                    }
	                } catch (Exception _e) {}
	            }
	        }
    	}
    }
}
