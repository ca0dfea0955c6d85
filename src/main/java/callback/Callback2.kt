package callback

/** A one-argument callback; Java implements it with invoke(Object). */
interface Callback2 : (Any?) -> Any?
