/*
 * Function type with no arguments, callable with plain call syntax.
 */
package f.i.a

public interface Function0<out R> : f.Function<R> {
    public operator fun invoke(): R
}
