// Stand-in for the player library's playback parameters type: carries nothing, only named in listener signatures.
package e.g.a.a;

public class o0 {
}
