// Stand-in for the download manager library's priority enum (shrunk name e.a.a.m): a request
// takes it and discards it; the stand-in runs requests in the order they are enqueued.
package e.a.a;

public enum m {
    HIGH
}
