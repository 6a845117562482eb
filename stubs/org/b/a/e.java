// Stand-in for the outside UPnP media server library's class known to this app only as org.b.a.e.
// It holds the port of the phone's local music server, which the adapters strip from artwork URLs.
package org.b.a;

public class e {
    public static int a = 9090;
}
