package com.zalsavel.leitingzhanji.yingwen;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
