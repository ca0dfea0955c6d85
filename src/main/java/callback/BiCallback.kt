package callback

/** A two-argument callback, as zip and fold take it. */
interface BiCallback : (Any?, Any?) -> Any?
