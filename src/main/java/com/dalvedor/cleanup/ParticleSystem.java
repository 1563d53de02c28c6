/*
 * Owns a fixed array of particles that share one start range and type, with four bitmaps cycled
 * among them, and drives them together: start places every particle, updatePhysics moves each one
 * and marks it dead once off screen, and draw renders those still alive.
 */
package com.dalvedor.cleanup;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class ParticleSystem {

    private Particle[] particles;
    public ParticleSystem(int yPosRange, int xPosRange, Bitmap bitmap, Bitmap bitmap1, Bitmap bitmap2, Bitmap bitmap3, int numParticles, int type){
        particles = new Particle[numParticles];

        for(int i = 0; i < particles.length; i++){
        	// Bitmaps are dealt round-robin by index, so particle 5 gets bitmap1; with
        	// numParticles 0 the array is empty and every method does nothing.
        	switch( i % 4) {
	        case 0:
	        	particles[i] = new Particle(yPosRange, xPosRange, bitmap, type);
	        	break;
	        case 1:
	        	particles[i] = new Particle(yPosRange, xPosRange, bitmap1, type);
	            break;
	        case 2:
	        	particles[i] = new Particle(yPosRange, xPosRange, bitmap2, type);
	            break;
	        case 3:
	        	particles[i] = new Particle(yPosRange, xPosRange, bitmap3, type);
	            break;
        	}
        }
    }
    /**
     * Calling start again revives every particle and replays the burst from the new point.
     */
    public void start(int startXPos, int startYPos){
        for(int i = 0; i < particles.length; i++){
        	particles[i].setStart(startXPos, startYPos);
        }
    }

    public void draw(Canvas canvas){
        for(int i = 0; i < particles.length; i++){
        	particles[i].draw(canvas);
        }
    }

    public void updatePhysics(){
    	for(int i = 0; i < particles.length; i++){
        	particles[i].updatePhysics();
            if(particles[i].outOfSight()){
            	particles[i].markDead();
            }
        }
    }
}
