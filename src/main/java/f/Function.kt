package f

/**
 * Common super-interface of the function interfaces.
 *
 * @param R the return type of the function.
 */
public interface Function<out R>
