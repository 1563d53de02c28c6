package com.dalvedor.cleanup;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;

import java.util.Random;

/**
 * Builds one level: the grid, the number of random icon placements and the click budget.
 */
public class GameManager {
	private int color; // Looking for color with this index (0-14)
	private int balls; // Current level balls
	public static int width;
	public static int height;
	public static float unitX;
	public static float unitY;
	public Cell[][] gridCleanUp; //Current level grid
	private Random rand = new Random();
	
	//Constructor and creation of a new level for the grid
	public GameManager(int _width, int _height, int _currentLevel) {
		//Color of the icons in the grid, chosen from the current level
		color = _currentLevel % 15;
		width = _width;
		height = _height;
		//Chosing the quantity of "icons" on the board and the clicks number depending on difficulty and level
		switch (MainGamePanel.DIFFICULTY) {
			case MainGamePanel.EASY:
				if (_currentLevel > 10) { 
					this.balls = 14; 
				} else { 
					this.balls = _currentLevel + 3;
				}
				SurfaceGame.clickRemaining = this.balls + 10;
				break;
			case MainGamePanel.MEDIUM:
				if (_currentLevel > 12) { 
					this.balls = 18; 
				} else { 
					this.balls = _currentLevel + 4;
				}
				SurfaceGame.clickRemaining = this.balls + 10;
				break;
			case MainGamePanel.HARD:
				if (_currentLevel > 16) { 
					this.balls = 22; 
				} else { 
					this.balls =_currentLevel + 4;
				}
				SurfaceGame.clickRemaining = this.balls + 10;
				break;
			case MainGamePanel.STRONG:
				if (_currentLevel > 20) { 
					this.balls = 27; 
				} else { 
					this.balls = _currentLevel + 5;
				}
				SurfaceGame.clickRemaining = this.balls + 10;
				break;
		}
		//Calculus of the width (number of columns) in relationship with the height
		while (width*(SurfaceActivity.SCREEN_HEIGHT/height) > SurfaceActivity.SCREEN_WIDTH) {
			width = width - 1;
		}
		unitX = SurfaceActivity.SCREEN_WIDTH / (float)width; 
		unitY = SurfaceActivity.SCREEN_HEIGHT / (float)height;
		
		//Grid creation
		gridCleanUp = new Cell[width][height];		
	}

	/**
	 * Generate the grid
	 */
	public void generate() {
		//Size of each cell of the grid
		PointF sizeCells = new PointF(unitX, unitY);
		//Each cell that composes the grid is generated and added on this
		for (int _w = 0; _w < width; _w++) {
			for (int _h = 0; _h < height; _h++) {
				gridCleanUp[_w][_h] = new Cell(new PointF(_w * unitX, _h * unitY), new Point(_w, _h), sizeCells, -1);
			}
		}
		// Must run before placement so that row 0 is already disabled (-2) and random hits on it
		// are skipped.
		setDefaultCell();

		//Random icons will be generated in different cells
		for (int n = 0; n < balls; n++) {
			// Positions can repeat, and a repeat toggles the same neighbours back.
			int randomX = rand.nextInt(width);
	        int randomY = rand.nextInt(height);
	        setCellOnGrid(randomX, randomY);
		}
	}
	
	/**
	 * Add different colors on the board depending on the cell's neighbour
	 * @param _x cell position x
	 * @param _y cell position y
	 */
	public void setCellOnGrid(int _x, int _y) {
		//Skip disabled cell
		if (gridCleanUp[_x][_y].getTypeCell() == -2) {
			return;
		}
		
		//Toggle the icon in the current and random position
		if (gridCleanUp[_x][_y].getTypeCell() == -1) {
			gridCleanUp[_x][_y].setTypeCell(color);
		} else {
			gridCleanUp[_x][_y].setTypeCell(-1);
		}
		
		//Add the icon in the neighbours in function of the free position
		//Add in cell on the right
		if (_x < (width-1) && gridCleanUp[_x+1][_y].getTypeCell() != -2) {
			if (gridCleanUp[_x+1][_y].getTypeCell() == -1) {
				gridCleanUp[_x+1][_y].setTypeCell(color);
			} else {
				gridCleanUp[_x+1][_y].setTypeCell(-1);
			}
		}
		//Add in cell on the left
		if (_x > 0 && gridCleanUp[_x-1][_y].getTypeCell() != -2) {
			if (gridCleanUp[_x-1][_y].getTypeCell() == -1) {
				gridCleanUp[_x-1][_y].setTypeCell(color);
			} else {
				gridCleanUp[_x-1][_y].setTypeCell(-1);
			}
		}
		//Add in cell on the bottom
		if (_y < (height-1) && gridCleanUp[_x][_y+1].getTypeCell() != -2) {
			if (gridCleanUp[_x][_y+1].getTypeCell() == -1) {
				gridCleanUp[_x][_y+1].setTypeCell(color);
			} else {
				gridCleanUp[_x][_y+1].setTypeCell(-1);
			}
		}
		//Add in cell on the top
		if (_y > 0 && gridCleanUp[_x][_y-1].getTypeCell() != -2) {
			if (gridCleanUp[_x][_y-1].getTypeCell() == -1) {
				gridCleanUp[_x][_y-1].setTypeCell(color);
			} else {
				gridCleanUp[_x][_y-1].setTypeCell(-1);
			}
		}
	}
	
	/**
	 * Set the default cell for the status bar
	 */
	public void setDefaultCell() {
		//The top row is reserved for the status bar
		for (int _w = 0; _w < width; _w++) {
			gridCleanUp[_w][0].LeftWall = false;
			gridCleanUp[_w][0].UpWall = false;
			gridCleanUp[_w][0].RightWall = false;
			//Status bar disabled cell
			gridCleanUp[_w][0].setTypeCell(-2);
		}
	}
	
	/**
	 * Draw function, drawing the grid
	 * @param canvas canvas where the board is drawn
	 */
	public void draw(Canvas canvas){
		for (int _w = 0; _w < width; _w++) {
			for (int _h = 0; _h < height; _h++) {
				gridCleanUp[_w][_h].draw(canvas);
			}
		}
	}

}
