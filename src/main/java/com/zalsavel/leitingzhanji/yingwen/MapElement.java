package com.zalsavel.leitingzhanji.yingwen;

import com.zalsavel.lcdui.Graphics;

/**
 * Something on the game map at mapX, mapY.
 */
public abstract class MapElement {
	public int mapX, mapY;
	public boolean bDead, bInScreen;

	public abstract void cycle();

	public abstract void draw(Graphics g, int viewMapX, int viewMapY, int dx, int dy);

	public abstract boolean isInScreen(int viewMapX, int viewMapY, int viewWidth, int viewHeight);
}
