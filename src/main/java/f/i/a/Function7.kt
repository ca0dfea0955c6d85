/*
 * Seven-argument function type that declares no invoke method, only its types.
 */
package f.i.a

public interface Function7<in P1, in P2, in P3, in P4, in P5, in P6, in P7, out R> : f.Function<R>
