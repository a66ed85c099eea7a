// Stand-in for the player library's playback error: an Exception carrying the failure message.
package e.g.a.a;

public class a0 extends Exception {
    public a0(String message, Throwable cause) {
        super(message, cause);
    }
}
