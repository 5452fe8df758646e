package com.zalsavel.leitingzhanji.yingwen;

import com.zalsavel.common.Tool;

import com.zalsavel.lcdui.Graphics;
import com.zalsavel.lcdui.Image;

/**
 * An enemy that crosses the screen from left to right; mapX, mapY is its centre.
 */
public class Enemy extends MapElement {
	public byte enemyType;
	public int bodyDx, bodyDy, bodyWidth, bodyHeight;// 身体区域
	Image enemyImg;
	int speedX;

	public Enemy(byte enemyType, Image enemyImg, int speedX) {
		this.enemyType = enemyType;
		this.enemyImg = enemyImg;
		this.speedX = speedX;
		bodyWidth = enemyImg.getWidth();
		bodyHeight = enemyImg.getHeight();
	}

	@Override
	public void cycle() {
		mapX += speedX;
		bodyDx = mapX - bodyWidth / 2;
		bodyDy = mapY - bodyHeight / 2;
	}

	@Override
	public void draw(Graphics g, int viewMapX, int viewMapY, int dx, int dy) {
		Tool.drawTile(g, enemyImg, 0, bodyWidth, bodyHeight, 0, bodyDx - viewMapX + dx, bodyDy - viewMapY + dy);
	}

	@Override
	public boolean isInScreen(int viewMapX, int viewMapY, int viewWidth, int viewHeight) {
		bInScreen = Tool.isRectIntersected(bodyDx, bodyDy, bodyWidth, bodyHeight, viewMapX, viewMapY, viewWidth, viewHeight);
		return bInScreen;
	}
}
