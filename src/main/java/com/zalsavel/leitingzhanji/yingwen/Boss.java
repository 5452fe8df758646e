package com.zalsavel.leitingzhanji.yingwen;

public class Boss {
	public int bodyDx, bodyDy, bodyWidth, bodyHeight;// 身体区域
}
