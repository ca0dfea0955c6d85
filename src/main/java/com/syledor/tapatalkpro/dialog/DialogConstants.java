/*
 * Empty final class that declares no constants or other members.
 */
package com.syledor.tapatalkpro.dialog;

public final class DialogConstants {
}
