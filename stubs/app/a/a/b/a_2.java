/* Stand-in for the web container that TradeActivity is written against: its App plugin. */
package a.a.b;

public class a_2 extends a.a.b.a.c {
}
