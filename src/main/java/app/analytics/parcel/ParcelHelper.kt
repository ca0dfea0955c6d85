/*
 * A class with only a private constructor, so no outside code can create one.
 */
package app.analytics.parcel

class ParcelHelper private constructor()
