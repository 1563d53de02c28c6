/*
 * Models one sprite of a burst effect that starts near a given point, wanders by a random walk and
 * shrinks on every draw until it is too small to show. setStart must run first: before it,
 * dimension is 0, so neither updatePhysics nor draw does anything. Each draw builds a fresh scaled
 * copy of the bitmap, and for any type other than 1 also rotates it by an angle that drifts
 * between frames. A dead particle is neither moved nor drawn until setStart runs again.
 */
package com.dalvedor.cleanup;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.Random;

class Particle {

    private int xpos;
    private int ypos;
    private int xPosRange;
    private int yPosRange;
    private float dimension;
    private float pixel;
    private boolean dead;
    private Random rand = new Random();
    private Bitmap bitmap;
    private int angle;
    private int type;
    private int yMove;
    private int xMove;

    public Particle(int yPosRange, int xPosRange, Bitmap bitmap, int type){
    	this.xPosRange = xPosRange;
        this.yPosRange = yPosRange;
        this.bitmap = bitmap;
        this.type = type;
    }
    
    public void setStart(int startXPos, int startYPos){
    	// Starting size is the bitmap width plus up to half of it, so a 108-pixel bitmap gives 108
    	// to 161; nextInt needs a positive bound, so the bitmap must be at least 2 pixels wide.
    	this.dimension = bitmap.getWidth() + rand.nextInt(bitmap.getWidth()/2);
    	// pixel is a fixed fraction of the start size, so a type 1 particle is drawn about 50
    	// times and any other type about 40 times before dimension falls to 2, whatever its start
    	// size.
    	if (type == 1){
    		this.pixel = dimension/50;
    	}
    	else{
    		this.pixel = dimension/40;
    	}
    	// Math.random lies in [0, 1), so xpos falls in [startXPos, startXPos + xPosRange) and ypos
    	// likewise; a range of 0 puts the particle exactly on the start point.
    	this.xpos = (int) (Math.random() * xPosRange) + startXPos;
    	this.ypos = (int) (Math.random() * yPosRange) + startYPos;
        this.dead = false;
        this.angle = 0;
    }
    
    public void updatePhysics(){
    	if (!dead && !(dimension <= 1)){
    		// On each axis, 0 steps forward, 1 steps back and 2 stays put, with a step of 0 to one
    		// less than the bitmap width.
    		yMove = (rand.nextInt(3));
    		xMove = (rand.nextInt(3));
    		if (yMove == 0)		this.ypos += rand.nextInt(bitmap.getWidth());
    		else if (yMove == 1) this.ypos -= rand.nextInt(bitmap.getWidth());
    		if (xMove == 0) this.xpos += rand.nextInt(bitmap.getWidth());
    		else if (xMove == 1) this.xpos -= rand.nextInt(bitmap.getWidth());
    	}
    }
   
    private Bitmap getResizedBitmap(Bitmap bm, double dim) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float)dim) / width;
        float scaleHeight = ((float)dim) / height;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);

        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(
            bm, 0, 0, width, height, matrix, false);
        return resizedBitmap;
    }
    
    /**
     * For an angle that is not a multiple of 90 degrees, the result is sized to the rotated
     * bounding box and is larger than the input.
     */
    public Bitmap getRotatedBitmap(Bitmap bm, int deg) {
    	
        int width = bm.getWidth();
        int height = bm.getHeight();
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // ROTATE THE BIT MAP
        matrix.postRotate(deg);
        // "RECREATE" THE ROTATED NEW BITMAP
        Bitmap rotateBitmap = Bitmap.createBitmap(
            bm, 0, 0, width, height, matrix, false);
        return rotateBitmap;
  }

    public void markDead(){
        this.dead = true;
    }

    public void draw(Canvas canvas) {
        if (dimension > 2 && !dead){
        	if (type == 1){
        		canvas.drawBitmap(getResizedBitmap(bitmap, dimension), xpos, ypos, null);
        	}
        	else{
        		Bitmap temp = getResizedBitmap(bitmap, dimension);
        		// Each draw turns the accumulated angle by 0 to 8 degrees in a random direction.
        		if (rand.nextInt(2) == 0){
        			temp= getRotatedBitmap(temp, (angle += rand.nextInt(9)));
        		}
        		else{
        			temp= getRotatedBitmap(temp, (angle -= rand.nextInt(9)));
        		}
            	canvas.drawBitmap(temp, xpos, ypos, null);     		
        	}
        		// Shrinking happens only here, so a particle that is not drawn keeps its size.
        		dimension -= pixel;
        }
    }

    /**
     * Counts as out of sight when more than one full bitmap width past the top or left edge, or
     * beyond the bottom or right edge; the original width is used, not the shrunken dimension.
     */
    public boolean outOfSight(){
        return this.ypos < -this.bitmap.getWidth() || 
               this.ypos > SurfaceActivity.SCREEN_HEIGHT ||
               this.xpos < -this.bitmap.getWidth() ||
               this.xpos > SurfaceActivity.SCREEN_WIDTH; 
    }
}
