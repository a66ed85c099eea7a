// Stand-in for the player library's track group array: carries nothing, only named in listener signatures.
package e.g.a.a.m1;

public class c0 {
}
