/*
 * Declares FontType, a member-less annotation type nested in an otherwise empty class.
 */
package com.melvodex.postlib.util;

public class AnnotationUtil {

    public @interface FontType {
    }
}
