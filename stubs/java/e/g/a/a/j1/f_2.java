// Stand-in for the player library's default extractors factory: extracts nothing, only passed to p.b.b.
package e.g.a.a.j1;

public class f_2 {
    public f_2() {
    }
}
