/*
 * Abstract class in this package with no fields or methods.
 */
package com.smaato.iabtcf.utils;

public abstract class a_2 {
}
