/*
 * Five-argument function type that declares no invoke method, only its types.
 */
package f.i.a

public interface Function5<in P1, in P2, in P3, in P4, in P5, out R> : f.Function<R>
