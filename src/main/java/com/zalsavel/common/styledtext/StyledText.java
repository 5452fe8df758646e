package com.zalsavel.common.styledtext;

import com.zalsavel.common.XFont;

import java.util.ArrayList;

import com.zalsavel.lcdui.Graphics;

/**
 * Text broken into lines at newlines and wherever it would pass width; a line that must break
 * inside a word breaks after its last space when it has one.
 */
public class StyledText {
	private final ArrayList<String> lines = new ArrayList<String>();
	private final XFont font;
	private final Style style;

	/** extra is not read. */
	public StyledText(String text, int width, XFont font, Style style, Object extra) {
		this.font = font;
		this.style = style;
		for (String paragraph : text.split("\n", -1)) {
			int start = 0;
			do {
				int end = start + Math.max(1, font.paint.breakText(paragraph, start, paragraph.length(), true, width, null));
				if (end < paragraph.length()) {
					int space = paragraph.lastIndexOf(' ', end - 1);
					if (space > start && paragraph.charAt(end) != ' ') {
						end = space + 1;
					}
				}
				lines.add(paragraph.substring(start, Math.min(end, paragraph.length())).trim());
				start = end;
			} while (start < paragraph.length());
		}
	}

	public int getLineNum() {
		return lines.size();
	}

	public int getLineWidth(int i) {
		return (int) font.paint.measureText(lines.get(i));
	}

	/** Draws line i with its top at y. */
	public void drawLine(Graphics g, int i, int x, int y) {
		font.paint.setColor(style.color);
		g.adCanvas.drawText(lines.get(i), x, y - font.paint.ascent(), font.paint);
	}
}
