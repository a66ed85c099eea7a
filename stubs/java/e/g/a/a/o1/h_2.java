// Stand-in for the player library's track selection array: carries nothing, only named in listener signatures.
package e.g.a.a.o1;

public class h_2 {
}
