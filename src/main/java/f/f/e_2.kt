/*
 * Declares an empty open class that other classes may extend.
 */
package f.f

public open class e_2
