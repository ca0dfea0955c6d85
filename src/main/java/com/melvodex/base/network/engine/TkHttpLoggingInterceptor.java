/*
 * Declares an empty class with no fields or methods.
 */
package com.melvodex.base.network.engine;

public class TkHttpLoggingInterceptor
{
}
