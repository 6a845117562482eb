// Stand-in for the outside UPnP (cling) library's transport-state class known to this app only by
// its shrunk name. b is the play status a device reports while it plays.
package org.teleal.cling.support.c.a.g;

public class a_2 {
    public static final String b = "PLAYING";
}
