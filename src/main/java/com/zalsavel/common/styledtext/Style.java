package com.zalsavel.common.styledtext;

public class Style {
	public final int color;

	public Style(int color) {
		this.color = color;
	}
}
