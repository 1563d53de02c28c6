package com.dalvedor.cleanup;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Grid square that draws its background icon with a per-frame fade-in, plus the walls that are
 * still standing.
 */
public class Cell {
	private Paint alphaPaintDefault = new Paint(); //Transparent paint
	private int currentAlpha = 0; //Current transparency value
	
	public boolean LeftWall; //Boolean variable that tells whether exists left wall
	public boolean RightWall; //Boolean variable that tells whether exists right wall
	public boolean UpWall; //Boolean variable that tells whether exists up wall
	public boolean DownWall; //Boolean variable that tells whether exists bottom wall
	public boolean Visited; //Boolean variable that tells whether the cell has already been visited
	
	//Variables that represents the four directions (position of the wall)
	public static final int Up = 0;
	public static final int Down = 1;
	public static final int Right = 2;
	public static final int Left = 3;
	public static final int None = 4;
	
	private Point position; //Cell position in the grid
	private int typeCell; //Variable that contains the cell's type
	private RectF rect; //Object that contains the cell (to be drawn on canvas)

	private Rect leftEdge;
	private Rect leftWall;
	private Rect rightWall;
	private Rect upWall;
	private Rect downWall;
	private Rect topEdge; 
	private Rect bottomEdge;
	
	public Point Position()
	{
		return position;
	}
	
	/**
	 * Resetting alpha makes every change of type fade in again from fully transparent.
	 */
	public void setTypeCell(int typeCell) {
		this.typeCell = typeCell;
		this.currentAlpha = 0;
	}

	public int getTypeCell() {
		return typeCell;
	}

	/**
	 * Every cell starts with all four walls and fully transparent paint; callers knock walls down
	 * afterwards.
	 */
	public Cell(PointF _location,Point _position, PointF _size,int _typeCell)
	{
		position=_position;
		typeCell=_typeCell;
		LeftWall = true;
		RightWall = true;
		UpWall = true;
		DownWall = true;
		Visited = false;
		alphaPaintDefault.setAlpha(currentAlpha);
		//Create cell to be drawn in the canvas later
		rect = new RectF(_location.x,_location.y,_location.x + _size.x, _location.y + _size.y);
		// The edge rectangles sit 2 pixels inside the cell, while the wall rectangles are centred
		// on the border line, 1 pixel either side, so walls of neighbouring cells overlap on a
		// shared border.
		leftEdge = new Rect((int)_location.x, (int)_location.y, (int)(_location.x+2), (int)(_location.y +_size.y));
		leftWall = new Rect((int)(_location.x-1), (int)_location.y, (int)(_location.x+1), (int)(_location.y+_size.y));
		rightWall = new Rect((int)(_location.x+_size.x-1), (int)_location.y, (int)(_location.x+ _size.x+1), (int)(_location.y + _size.y));
		upWall = new Rect((int)_location.x, (int)(_location.y-1), (int)(_location.x + _size.x), (int)(_location.y+1));
		downWall = new Rect((int)_location.x, (int)(_location.y + _size.y - 1), (int)(_location.x + _size.x), (int)(_location.y + _size.y + 1));
		topEdge = new Rect((int)_location.x,(int)_location.y, (int)(_location.x + _size.x), (int) (_location.y + 2));
		bottomEdge = new Rect((int)_location.x, (int)(_location.y + _size.y - 2), (int)(_location.x + _size.x), (int)(_location.y + _size.y));
	}

	public void draw(Canvas canvas)
	{
		// Alpha climbs 16 per frame from 0 and is clamped, so 16 frames reach 256, which is cut to
		// 255; after that the paint is left alone.
		if (currentAlpha < 255) {
			currentAlpha = currentAlpha + 16;
			if (currentAlpha > 255) {
				currentAlpha = 255;
			}
			alphaPaintDefault.setAlpha(currentAlpha);
		}
		//Draw the cell's background in the specified transparency
		switch (typeCell) {
		case 0:
			canvas.drawBitmap(Multimedia.f0, null, rect, alphaPaintDefault);
			break;
		case 1:
			canvas.drawBitmap(Multimedia.f1, null, rect, alphaPaintDefault);
			break;
		case 2:
			canvas.drawBitmap(Multimedia.f2, null, rect, alphaPaintDefault);
			break;
		case 3:
			canvas.drawBitmap(Multimedia.f3, null, rect, alphaPaintDefault);
			break;
		case 4:
			canvas.drawBitmap(Multimedia.f4, null, rect, alphaPaintDefault);
			break;
		case 5:
			canvas.drawBitmap(Multimedia.f5, null, rect, alphaPaintDefault);
			break;
		case 6:
			canvas.drawBitmap(Multimedia.f6, null, rect, alphaPaintDefault);
			break;
		case 7:
			canvas.drawBitmap(Multimedia.f7, null, rect, alphaPaintDefault);
			break;
		case 8:
			canvas.drawBitmap(Multimedia.f8, null, rect, alphaPaintDefault);
			break;
		case 9:
			canvas.drawBitmap(Multimedia.f9, null, rect, alphaPaintDefault);
			break;
		case 10:
			canvas.drawBitmap(Multimedia.f10, null, rect, alphaPaintDefault);
			break;
		case 11:
			canvas.drawBitmap(Multimedia.f11, null, rect, alphaPaintDefault);
			break;
		case 12:
			canvas.drawBitmap(Multimedia.f12, null, rect, alphaPaintDefault);
			break;
		case 13:
			canvas.drawBitmap(Multimedia.f13, null, rect, alphaPaintDefault);
			break;
		case 14:
			canvas.drawBitmap(Multimedia.f14, null, rect, alphaPaintDefault);
			break;
		default:
			break;
		}
		
		//Draw the cell's walls
		if (LeftWall==true)	{
	    canvas.drawBitmap(Multimedia.wv, null, leftWall, null);
		}
		if (RightWall==true) {
			canvas.drawBitmap(Multimedia.wv, null, rightWall, null);
	    }
	    if (UpWall==true) {
	    	canvas.drawBitmap(Multimedia.wh, null, upWall, null);
	    }
	    if (DownWall==true) {
	    	canvas.drawBitmap(Multimedia.wh, null, downWall, null);
	    }
	    //Draw the outer edges of the grid when the cell is on the board border
		if (LeftWall==true && position.x ==0)
		{
			canvas.drawBitmap(Multimedia.wv, null, leftEdge, null);
		}
		if (UpWall==true && position.y ==0)
		{
			canvas.drawBitmap(Multimedia.wh, null, topEdge, null);
		}
		if (DownWall==true && position.y == GameManager.height - 1)
		{
			canvas.drawBitmap(Multimedia.wh, null, bottomEdge, null);
		}
	}	
}
