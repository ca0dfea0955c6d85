/*
 * Four-argument function type that declares no invoke method, only its types.
 */
package f.i.a

public interface Function4<in P1, in P2, in P3, in P4, out R> : f.Function<R>
