/* Stand-in for the web container that TradeActivity is written against: its Device plugin. */
package a.a.b;

public class h extends a.a.b.a.c {
}
