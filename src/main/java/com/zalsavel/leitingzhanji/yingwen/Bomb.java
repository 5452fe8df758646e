package com.zalsavel.leitingzhanji.yingwen;

import com.zalsavel.common.Tool;

import com.zalsavel.lcdui.Graphics;
import com.zalsavel.lcdui.Image;

/**
 * 子弹类型
 * 
 */
public class Bomb extends MapElement {
    public static final byte BOMB_0 = 0;
    public static final byte BOMB_1 = 1;
    public static final byte BOMB_2 = 2;
    public static final byte BOMB_3 = 3;
    public static final byte BOMB_CHUANJIA = 4;// 穿甲弹
    public static final byte BOMB_SHANDIAN = 5;// 闪电
    public static final byte BOMB_HEDAN = 6;// 核弹
    public static final byte BOMB_BOSSHEDAN = 7;// 核弹
    public static final byte BOMB_8 = 8;
    public static final byte BOMB_9 = 9;
    public static final byte AIM_ENEMY = 0;// 打怪虫的子弹类型
    public static final byte AIM_PLAYER = 1;// 打主飞机的子弹
    public static final byte AIM_BOSS = 2;
    public int attack;
    int attackDx, attackDy, attackWidth, attackHeight;// 攻击区域
    public byte bombType, aimType;
    public Image bombImg;
    public int tileNum;
    public int tileWidth, tileHeight;
    /**
     * These shadow the bDead and bInScreen that Blast inherits undeclared from MapElement; a
     * MapElement reference reads the inherited copies.
     */
    public boolean bDead, bInScreen;// 子弹生命结束

    public Bomb(byte bombType, byte aimType, Image bombImg, int tileNum,
            float speedX, float speedY) {
        this.bombType = bombType;
        this.aimType = aimType;
        this.bombImg = bombImg;
        this.tileNum = tileNum;
        // tileNum must be positive, because the image is split into tileNum frames of equal width.
        this.tileWidth = this.bombImg.getWidth() / this.tileNum;
        tileHeight = this.bombImg.getHeight();
        // Must run after the tile size is set, because the hit box is derived from tileWidth.
        initData();
        angle = 0;// 角度
        this.desX = desX;
        this.desY = desY;
        this.speedX = speedX;
        this.speedY = speedY;
    }

    public void initData() {
        // Trims 8 px from each side: a 48 px tile gives a 32 px box starting 8 px in.
        attackWidth = tileWidth - 16;
        attackHeight = tileHeight;
        attackDx = 8;
        attackDy = 0;
    }

    
    private int angle;
    int desX, desY;
    float speedX, speedY;

    @Override
    public void cycle() {
		// Compound assignment truncates toward zero, e.g. mapX 10 with speedX 1.7 gives 11, so
		// speeds below 1 in magnitude never move the bomb.
		mapX += speedX;
		mapY += speedY;
    }

    @Override
    public void draw(Graphics g, int viewMapX, int viewMapY, int dx, int dy) {
        if (bDead == false) {
            int drawX = mapX - viewMapX + dx;
            int drawY = mapY - viewMapY + dy;

            // In state 15 the draw gets four extra bounds taken from the transparent background.
            if (Game.instance.state == 15) {
                // The frame changes every two countTimes ticks and wraps after tileNum frames.
                Tool.drawTile(g, bombImg, ((Tool.countTimes >> 1) % this.tileNum),
                        tileWidth, tileHeight, 0, drawX - tileWidth / 2,
                        drawY - tileHeight / 2,
                        Game.instance.transparentBgtop1X,
                        Game.instance.transparentBgtopY + 5, Game.uiWidth,
                        Game.instance.transparentBg.getHeight());
            } else {
                Tool.drawTile(g, bombImg, ((Tool.countTimes >> 1) % this.tileNum),
                        tileWidth, tileHeight, 0, drawX - tileWidth / 2,
                        drawY - tileHeight / 2);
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

    int startX, startY;

    public void setStartPos() {
        startX = mapX;
        startY = mapY;
    }
    public boolean isAttackEnemy(Enemy enemy) {// 碰撞到enemy敌机
        // Here mapX and mapY are the bomb centre, and the hit box is offset from the tile's
        // top-left corner by attackDx and attackDy.
        return Tool.isRectIntersected(mapX - tileWidth / 2 + this.attackDx,
                mapY - tileHeight / 2 + this.attackDy, attackWidth,
                attackHeight, enemy.bodyDx,
                enemy.bodyDy, enemy.bodyWidth, enemy.bodyHeight);
    }
    public boolean isAttackBoss(Boss boss) {// 碰撞到boss
    	 // While bossIsChange is set, no bomb can hit the boss.
    	 if (Game.instance.bossIsChange) return false;
    	return Tool.isRectIntersected(mapX - tileWidth / 2 + this.attackDx,
                 mapY - tileHeight / 2 + this.attackDy, attackWidth,
                 attackHeight, boss.bodyDx,
                 boss.bodyDy, boss.bodyWidth, boss.bodyHeight);
    }
    /**
     * 主飞机被怪物或则子弹攻击
     */
    public boolean isAttackPlane(Plane plane) {// 碰撞到飞机
        return Tool.isRectIntersected(mapX - tileWidth / 2 + this.attackDx,
                mapY - tileHeight / 2 + this.attackDy, attackWidth,
                attackHeight, plane.bodyDx, plane.bodyDy, plane.bodyWidth,
                plane.bodyHeight);
    }

    
    public boolean isAttackWingPlane(WingPlane wingPlane) {// 碰撞到wingplane飞机
        return Tool.isRectIntersected(mapX - tileWidth / 2 + this.attackDx,
                mapY - tileHeight / 2 + this.attackDy, attackWidth,
                attackHeight, wingPlane.mapX-wingPlane.dX, wingPlane.mapY-wingPlane.dY,
                wingPlane.rectWidth,
                wingPlane.rectHeight);
    }
}
