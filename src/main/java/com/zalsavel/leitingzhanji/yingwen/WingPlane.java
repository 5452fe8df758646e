package com.zalsavel.leitingzhanji.yingwen;

public class WingPlane {
	public int mapX, mapY;
	public int dX, dY, rectWidth, rectHeight;// 碰撞区域
}
