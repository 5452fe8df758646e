/* Stand-in for the web container that TradeActivity is written against: its NetworkStatus plugin. */
package a.a.b;

public class n extends a.a.b.a.c {
}
