// Stand-in for the player library's default track selector: selects nothing, only passed to b0.a.
package e.g.a.a.o1;

public class c_2 {
    public c_2() {
    }
}
