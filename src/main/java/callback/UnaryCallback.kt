package callback

/** A one-argument callback; Java implements it with invoke(Object). */
interface UnaryCallback : (Any?) -> Any?
