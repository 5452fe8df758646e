package com.zalsavel.leitingzhanji.yingwen;

import android.graphics.Bitmap;

import com.zalsavel.common.Tool;
import com.zalsavel.lucidanimation.AnimationFile;

import com.zalsavel.lcdui.Graphics;
import com.zalsavel.lcdui.Image;

/**
 * blastTime walks through blastIndex, the tile sequence for blastType; the blast dies after the
 * last entry.
 */
public class Blast extends MapElement {
	public static final byte BLAST_0 = 0;
	public static final byte BLAST_1 = 1;
	public static final byte BLAST_2 = 2;
	public static final byte BLAST_3 = 3;
	public static final byte BLAST_4 = 4;
	public static final byte BLAST_5 = 5;
	public static final byte BLAST_6 = 6;

	public byte blastType;
	public Image blastImg;
	public int tileNum;
	public int tileWidth, tileHeight;
	public int blastTime;// 爆炸时间
	public int[] blastIndex;// 索引值
	int drawTime;// 动画帧计数
	public Enemy enemy; // 爆炸所属的敌机
	
	 private Bitmap[] Images;
	   private AnimationFile blastAs;	
	   private final float zoom = 2f;
	private boolean isWhiteScreen=false;
	public Blast(byte blastType, Image blastImg, int tileNum){
		this.blastType = blastType;
		this.blastImg = blastImg;
		this.tileNum = tileNum;
		// tileNum must be positive; the image is split into equal frames, e.g. 320 px with 8 tiles
		// gives 40 px each.
		tileWidth = this.blastImg.getWidth() / this.tileNum;
		tileHeight = this.blastImg.getHeight();
		this.blastIndex = Game.BLAST_TILEID_INDEXS[this.blastType];
		// Starts at -1 so the first cycle() brings it to index 0.
		blastTime =-1;
	}
	   
	public Blast(byte blastType, Image blastImg, int tileNum,boolean isWhiteScreen){
		this.isWhiteScreen=isWhiteScreen;
		this.blastType = blastType;
		this.blastImg = blastImg;
		this.tileNum = tileNum;
		tileWidth = this.blastImg.getWidth() / this.tileNum;
		tileHeight = this.blastImg.getHeight();
		this.blastIndex = Game.BLAST_TILEID_INDEXS[this.blastType];
		blastTime =-1;
	}
	 
	@Override
	public void cycle() {
		drawTime++;
		blastTime++;
		// Once blastTime passes the last index, draw stops reading blastIndex because bDead is
		// set.
		if (blastTime >= blastIndex.length) {
			bDead = true;
		}
	}

	@Override
	public void draw(Graphics g, int viewMapX, int viewMapY, int dx, int dy) {
		if (bDead == false) {
			int drawX = mapX - viewMapX + dx;
			int drawY = mapY - viewMapY + dy;
			if(blastType==BLAST_2||blastType==BLAST_0){
				if(enemy!=null){
					if(enemy.enemyType==0||
						enemy.enemyType==2||
						enemy.enemyType==3||enemy.enemyType==8){
						// Scales by zoom and then by 0.5 around the same point; the two factors
						// must stay reciprocal if zoom changes.
						g.drawScale(zoom, zoom, drawX, drawY);
						Tool.drawTile(g, blastImg, blastIndex[blastTime],
								tileWidth, tileHeight, 0, drawX, drawY);
						g.drawScale(0.5f, 0.5f, drawX, drawY);
					}else{
						// Other enemy types use the BLAST_1 animation, which is driven by drawTime
						// rather than blastTime.
						Game.instance.BlastAs[Blast.BLAST_1].drawAnimationCycle(g.adCanvas, Game.blastImg[Blast.BLAST_1], 0,drawTime, drawX, drawY, 1f);
					}
				}else
				{
					   g.drawScale(zoom, zoom, drawX, drawY);
		                Tool.drawTile(g, blastImg, blastIndex[blastTime], tileWidth,
		                        tileHeight, 0, drawX, drawY);
		                g.drawScale(0.5f, 0.5f, drawX, drawY);
				}
			}else{
				Tool.drawTile(g, blastImg, blastIndex[blastTime], tileWidth,
						tileHeight, 0, drawX, drawY);
			}
			// The white overlay appears only in game state 5, and the flash fills every third
			// countTimes tick.
			if(isWhiteScreen&&Game.instance.state==5){
				if(Tool.countTimes%3==0)Tool.fillRect(g,0, 0, Game.uiWidth, Game.uiHeight, 0x40ffffff);
				Game.instance.BlastAs[Blast.BLAST_2].drawAnimationCycle(g.adCanvas, Game.blastImg[Blast.BLAST_2], 0,drawTime,  Game.uiWidth/2, Game.uiHeight/2, 1f); 
			}
		}
	}

	@Override
	public boolean isInScreen(int viewMapX, int viewMapY, int viewWidth,
			int viewHeight) {
		bInScreen = Tool.isRectIntersected(mapX, mapY, tileWidth, tileHeight,
				viewMapX, viewMapY, viewWidth, viewHeight);
		return bInScreen;
	}

	public int getBlastTime() {
		return blastTime;
	}

	public void setBlastTime(int blastTime) {
		this.blastTime = blastTime;
	}

	

}
