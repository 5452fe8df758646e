package com.zalsavel.leitingzhanji.yingwen;

import com.zalsavel.common.Tool;

import com.zalsavel.lcdui.Graphics;
import com.zalsavel.lcdui.Image;

/**
 * A pickup that drifts randomly, then homes in on Game.plane.
 */
public class Crystal extends MapElement {
	Image crystalImg;// 水晶
	public int tileNum;
	public int tileWidth, tileHeight;
	boolean bInScreen;
	private boolean bBlastCrystal;// 爆炸水晶
	private int speedX;
	private int speedY;
	int attackDx, attackDy, attackWidth, attackHeight;// 攻击区域
	private int showTime;
	private float rate;

	public Crystal(Image crystalImg) {
		this.crystalImg = crystalImg;
		// The image holds two frames side by side.
		this.tileNum = 2;
		this.tileWidth = this.crystalImg.getWidth() / this.tileNum;
		tileHeight = this.crystalImg.getHeight();
		initData();
	}

	public void initData() {
		attackWidth = tileWidth - 16;
		attackHeight = tileHeight;
		attackDx = 8;
		attackDy = 0;
		showTime = 0;
		speedX = Tool.getNextRnd(-10, 10);
		speedY = Tool.getNextRnd(-10, 10);
	}

	@Override
	public void cycle() {
		// Pushes back from the edges, keeping 50 px clear on the right and 100 px at the bottom.
		if (mapX < 0) {
			speedX = 5;
		} else if (mapX > Game.uiWidth - 50) {
			speedX = -5;
		}
		if (mapY < 0) {
			speedY = 5;
		} else if (mapY > Game.uiHeight - 100) {
			speedY = -5;
		}
		if (Tool.isRectIntersected(this.mapX, mapY, this.tileWidth,
				tileHeight, 0, 0, Game.uiWidth, Game.uiHeight)) {
			// While on screen it sinks 5 px every cycle; drift is added only from the fifth cycle
			// on.
			mapY+=5;
			showTime++;
			if (showTime >= 5 && showTime < 40) {
				mapX += speedX;
				mapY += speedY;
			} else if (showTime >= 40) {
				// 朝玩家飞机移动
				rate=Tool.getPower(Tool.getPower(Game.plane.mapX-mapX, 2.0)+Tool.getPower(Game.plane.mapY-mapY, 2.0), 0.5)/24.0f;
				this.setbBlastCrystal(false);
				if (rate > 0) {
					mapX+=(Game.plane.mapX-mapX)/rate;
					mapY+=(Game.plane.mapY-mapY)/rate;
				}
			}
			// Resetting showTime means a reused crystal begins the drift phase again.
			if (bDead) {
				showTime = 0;
			}
		}
	}

	@Override
	public void draw(Graphics g, int viewMapX, int viewMapY, int dx, int dy) {
		int drawX = mapX - viewMapX + dx;
		int drawY = mapY - viewMapY + dy;

		Tool.drawTile(g, crystalImg, ((Tool.countTimes >> 1) % this.tileNum),
					tileWidth, tileHeight, 0, drawX - tileWidth / 2,
					drawY - tileHeight / 2);
	}

	@Override
	public boolean isInScreen(int viewMapX, int viewMapY, int viewWidth,
			int viewHeight) {
		bInScreen = Tool.isRectIntersected(mapX, mapY, tileWidth, tileHeight,
				viewMapX, viewMapY, viewWidth, viewHeight);
		return bInScreen;

	}

	public boolean isAttackPlane(Plane plane) {// 碰撞到飞机
		return Tool.isRectIntersected(mapX - tileWidth / 2 + this.attackDx,
				mapY - tileHeight / 2 + this.attackDy, attackWidth,
				attackHeight, plane.mapX - plane.dX, plane.mapY - plane.dY,
				plane.rectWidth, plane.rectHeight);
	}

	public boolean isbBlastCrystal() {
		return bBlastCrystal;
	}

	public void setbBlastCrystal(boolean bBlastCrystal) {
		this.bBlastCrystal = bBlastCrystal;
	}

}
