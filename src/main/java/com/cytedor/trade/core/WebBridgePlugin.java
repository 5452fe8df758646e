package com.cytedor.trade.core;

import a.a.b.a.c;

/**
 * The "RewardService" plugin of the payment page.
 */
public class WebBridgePlugin extends c {
}
