package com.zalsavel.common;

import com.zalsavel.common.styledtext.Style;
import com.zalsavel.common.styledtext.StyledText;
import com.zalsavel.leitingzhanji.yingwen.Game;

import com.zalsavel.lcdui.Graphics;

/**
 * Clips a StyledText to a box of fixed height and scrolls it upward by drawDy once an initial
 * pause has passed.
 */
public class ScrollStyledText {

	public static final byte END_TYPE_NULL = 0;
	public static final byte END_TYPE_TOP = 1;
	public static final byte END_TYPE_BOTTOM = 2;
	public static final byte END_TYPE_MIDDLE = 3;

	public int nowLineNum = 0;
	int width, height;
	int lineHeight;
	int scrollStep;
	int drawDy;
	public byte alignType;
	StyledText text;
	boolean bScroll;
	XFont xFont;
	private byte endType;
	private int stayTimes;
	final static int STAY_TIMES_MAX = 10;

	public ScrollStyledText(String s, int width, XFont xFont, Style textStyle,
			byte alignType) {
		// With a null string, text stays null, so setScrollParam, draw and getLineNum must not be
		// called.
		if (s != null) {
			this.width = width;
			this.xFont = xFont;
			this.alignType = alignType;
			text = new StyledText(s, this.width, this.xFont, textStyle,
					null);
		}
	}

	/**
	 * 
	 * @param height
	 *            滚动区域高度
	 * @param lineHeight
	 *            滚动行高
	 * @param scrollStep
	 *            滚动步长
	 */
	public void setScrollParam(int height, int lineHeight, int scrollStep) {
		this.height = height;
		this.lineHeight = lineHeight;
		this.scrollStep = scrollStep;
		drawDy = 0;
		stayTimes = 0;
		// Scrolling is enabled only when the lines overflow the box, e.g. 6 lines of 20 px exceed
		// a 100 px box.
		if (this.lineHeight * text.getLineNum() > this.height)
			bScroll = true;
		else
			bScroll = false;
	}

	public void setEndType(byte endType) {
		this.endType = endType;
	}

	/**
	 * 
	 * @param scrollStep
	 *            滚动步长
	 */
	public void setBottom(int scrollStep) {
		// Puts the first line just below the box, so the text scrolls in from the bottom.
		drawDy = height;
		this.scrollStep = scrollStep;
		bScroll = true;
	}

	public boolean isEnd() {
		// Also accepts count + 1 because start() steps by two lines: with 5 lines it goes 2, 4, 6.
		return nowLineNum == getLineNum()
				|| nowLineNum == getLineNum() + 1;
	}

	public int getLineNum() {
		return text.getLineNum();
	}

	public void cycle() {
		if (!bScroll)
			return;
		stayTimes++;
		// Waits STAY_TIMES_MAX cycles first; stayTimes is not reset here, so after that it moves
		// every cycle.
		if (stayTimes > STAY_TIMES_MAX) {
			drawDy -= scrollStep;
			int maxDy = lineHeight * text.getLineNum();
			switch (endType) {
			case END_TYPE_NULL:
				// END_TYPE_NULL wraps: once the last line has left the top, the text restarts from
				// below the box.
				if (drawDy <= -maxDy) {
					drawDy = height;
				}
				break;
			case END_TYPE_TOP:
				if (drawDy <= -maxDy) {
					bScroll = false;
				}
				break;
			case END_TYPE_BOTTOM:
				// BOTTOM stops when the last line reaches the box bottom; MIDDLE stops it at half
				// the height.
				if (drawDy <= height - maxDy) {
					bScroll = false;
				}
				break;
			case END_TYPE_MIDDLE:
				if (drawDy <= (height >> 1) - maxDy) {
					bScroll = false;
				}
				break;
			default:
				break;
			}

		}
	}

	public void start() {
		nowLineNum += 2;
		bScroll = true;
	}

	public void stop() {
		drawDy = 0;
		stayTimes = 0;
		bScroll = false;
	}

	public void pause() {
		bScroll = false;
	}

	public void setStart() {
		nowLineNum = 2;
		// Set above STAY_TIMES_MAX so the next cycle scrolls without the initial pause.
		stayTimes = STAY_TIMES_MAX + 1;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getTotalHeight() {
		return lineHeight * text.getLineNum();
	}

	public void draw(Graphics g, int x, int y) {
		g.setClip(x - 1, y, width + 2, height);
		// First visible line: drawDy -45 with lineHeight 20 gives 2. A positive drawDy gives a
		// negative value, clamped to 0.
		int start = -drawDy / lineHeight;
		if (start < 0) {
			start = 0;
		}
		// One extra line covers a partly visible line at the bottom; the result is clamped to the
		// last index.
		int end = (height - drawDy) / lineHeight + 1;
		if (end >= text.getLineNum()) {
			end = text.getLineNum() - 1;
		}
		for (int i = start; i <= end; i++) {
			// Any alignType other than 0 or 2 leaves the line at x.
			int tempX = x, tempY = lineHeight * i + y
					+ drawDy;
			// 0: 水平居中, 2: 右对齐
			if (alignType == 0) {
				tempX += (width - text.getLineWidth(i)) >> 1;
			} else if (alignType == 2) {
				tempX += width - text.getLineWidth(i);
			}
			this.text.drawLine(g, i, tempX, tempY);
		}
		// Restores the full-screen clip so later drawing is not confined to this box.
		g.setClip(0, 0, Game.uiWidth, Game.uiHeight);
	}
}
