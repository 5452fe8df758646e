package com.zalsavel.leitingzhanji.yingwen;

import com.zalsavel.common.Tool;

import com.zalsavel.lcdui.Graphics;
import com.zalsavel.lcdui.Image;

/**
 * The player's plane; mapX, mapY is its centre.
 */
public class Plane extends MapElement {
	public int bodyDx, bodyDy, bodyWidth, bodyHeight;// 身体区域
	public int dX, dY, rectWidth, rectHeight;// 碰撞区域
	Image planeImg;

	public Plane(Image planeImg) {
		this.planeImg = planeImg;
		rectWidth = bodyWidth = planeImg.getWidth();
		rectHeight = bodyHeight = planeImg.getHeight();
		dX = rectWidth / 2;
		dY = rectHeight / 2;
	}

	@Override
	public void cycle() {
		bodyDx = mapX - dX;
		bodyDy = mapY - dY;
	}

	@Override
	public void draw(Graphics g, int viewMapX, int viewMapY, int dx, int dy) {
		Tool.drawTile(g, planeImg, 0, rectWidth, rectHeight, 0, bodyDx - viewMapX + dx, bodyDy - viewMapY + dy);
	}

	@Override
	public boolean isInScreen(int viewMapX, int viewMapY, int viewWidth, int viewHeight) {
		bInScreen = Tool.isRectIntersected(bodyDx, bodyDy, bodyWidth, bodyHeight, viewMapX, viewMapY, viewWidth, viewHeight);
		return bInScreen;
	}
}
