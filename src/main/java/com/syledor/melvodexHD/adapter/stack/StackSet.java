/*
 * An empty HashSet subclass that adds no behaviour of its own.
 */
package com.syledor.melvodexHD.adapter.stack;

import java.util.HashSet;

public class StackSet extends HashSet {
}
