/*
 * Function type taking two arguments, callable with plain call syntax.
 */
package f.i.a

public interface Function2<in P1, in P2, out R> : f.Function<R> {
    public operator fun invoke(p1: P1, p2: P2): R
}
