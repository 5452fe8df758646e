package com.zalsavel.leitingzhanji.yingwen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import com.zalsavel.common.ScrollStyledText;
import com.zalsavel.common.Tool;
import com.zalsavel.common.XFont;
import com.zalsavel.common.styledtext.Style;
import com.zalsavel.lucidanimation.AnimationFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import com.zalsavel.lcdui.Graphics;
import com.zalsavel.lcdui.Image;

/**
 * The game screen: a frame every FRAME_MS while it is attached to a window. The plane fires
 * upward, enemies cross the top, a hit leaves a blast and a crystal that flies to the plane.
 */
public class Game extends View implements Runnable {
	public static final int FRAME_MS = 50;
	public static final int FIRE_FRAMES = 4;

	public static Game instance;
	public static int uiWidth = 480, uiHeight = 800;
	public static Plane plane;
	public static Bitmap[] blastImg = new Bitmap[7];
	private static final int[] BLAST_TILES = { 0, 1, 2, 3 };
	/** The tile sequence of each of Blast's seven types: the placeholder strip has four tiles. */
	public static final int[][] BLAST_TILEID_INDEXS = { BLAST_TILES, BLAST_TILES, BLAST_TILES, BLAST_TILES,
			BLAST_TILES, BLAST_TILES, BLAST_TILES };

	public int state;
	public AnimationFile[] BlastAs = new AnimationFile[7];
	public Image transparentBg;
	public int transparentBgtop1X, transparentBgtopY;
	public boolean bossIsChange;

	public int crystals;

	Image planeImg, enemyImg, bombImg, blastImage, crystalImg;
	Enemy enemy;
	final ArrayList<Bomb> bombs = new ArrayList<Bomb>();
	final ArrayList<MapElement> elements = new ArrayList<MapElement>();
	final ScrollStyledText scrollText;
	private final Handler handler = new Handler();

	public Game(Context context) {
		super(context);
		instance = this;
		try {
			planeImg = Image.createImage(context.getAssets(), "plane.png");
			enemyImg = Image.createImage(context.getAssets(), "enemy.png");
			bombImg = Image.createImage(context.getAssets(), "bomb.png");
			blastImage = Image.createImage(context.getAssets(), "blast.png");
			crystalImg = Image.createImage(context.getAssets(), "crystal.png");
			transparentBg = Image.createImage(context.getAssets(), "transparent_bg.png");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		for (int i = 0; i < BlastAs.length; i++) {
			BlastAs[i] = new AnimationFile(4, 1);
			blastImg[i] = blastImage.bitmap;
		}
		plane = new Plane(planeImg);
		plane.mapX = uiWidth / 2;
		plane.mapY = uiHeight - 120;
		scrollText = new ScrollStyledText(context.getString(R.string.scroll_text), uiWidth - 40,
				new XFont(24), new Style(Color.WHITE), (byte) 0);
		scrollText.setScrollParam(60, 30, 2);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		handler.postDelayed(this, FRAME_MS);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(this);
		super.onDetachedFromWindow();
	}

	@Override
	public void run() {
		cycle();
		invalidate();
		handler.postDelayed(this, FRAME_MS);
	}

	void cycle() {
		Tool.countTimes++;
		plane.cycle();
		if (Tool.countTimes % FIRE_FRAMES == 0) {
			Bomb bomb = new Bomb(Bomb.BOMB_0, Bomb.AIM_ENEMY, bombImg, 2, 0, -20);
			bomb.mapX = plane.mapX;
			bomb.mapY = plane.mapY - plane.dY;
			bombs.add(bomb);
		}
		if (enemy == null || enemy.bDead) {
			enemy = new Enemy((byte) 0, enemyImg, 8);
			enemy.mapY = 150;
			elements.add(enemy);
		}
		for (Iterator<Bomb> it = bombs.iterator(); it.hasNext();) {
			Bomb bomb = it.next();
			bomb.cycle();
			if (!enemy.bDead && bomb.isAttackEnemy(enemy)) {
				bomb.bDead = true;
				enemy.bDead = true;
				Blast blast = new Blast(Blast.BLAST_0, blastImage, 4);
				blast.enemy = enemy;
				blast.mapX = enemy.mapX - blast.tileWidth;
				blast.mapY = enemy.mapY - blast.tileHeight;
				Crystal crystal = new Crystal(crystalImg);
				crystal.mapX = enemy.mapX;
				crystal.mapY = enemy.mapY;
				elements.add(blast);
				elements.add(crystal);
			}
			if (bomb.bDead || !bomb.isInScreen(0, 0, uiWidth, uiHeight)) {
				it.remove();
			}
		}
		for (Iterator<MapElement> it = elements.iterator(); it.hasNext();) {
			MapElement element = it.next();
			if (!element.bDead) {
				element.cycle();
			}
			if (element instanceof Crystal && ((Crystal) element).isAttackPlane(plane)) {
				element.bDead = true;
				crystals++;
			} else if (element instanceof Enemy && !element.isInScreen(0, 0, uiWidth, uiHeight)) {
				element.bDead = true;
			}
			if (element.bDead) {
				it.remove();
			}
		}
		scrollText.cycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getWidth() > 0 && getHeight() > 0) {
			canvas.scale(getWidth() / (float) uiWidth, getHeight() / (float) uiHeight);
		}
		canvas.drawColor(Color.BLACK);
		Graphics g = new Graphics(canvas);
		for (MapElement element : elements) {
			element.draw(g, 0, 0, 0, 0);
		}
		for (Bomb bomb : bombs) {
			bomb.draw(g, 0, 0, 0, 0);
		}
		plane.draw(g, 0, 0, 0, 0);
		scrollText.draw(g, 20, 10);
	}
}
