package f.i.a

/**
 * A zero-argument function type. The operator modifier allows call syntax, as in f().
 */
public interface a_2<out R> : f.a_2<R> {
    public operator fun invoke(): R
}
