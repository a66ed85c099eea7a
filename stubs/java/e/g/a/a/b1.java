// Stand-in for the player library's timeline type: carries nothing, only named in listener signatures.
package e.g.a.a;

public class b1 {
}
