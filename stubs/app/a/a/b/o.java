/* Stand-in for the web container that TradeActivity is written against: its Notification plugin. */
package a.a.b;

public class o extends a.a.b.a.c {
}
