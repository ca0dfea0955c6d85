/*
 * One parsed choice of a custom field: a label paired with its value.
 */
package app.login;

public final class FieldOption {
    public String label;
    public String value;
}
