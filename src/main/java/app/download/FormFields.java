/*
 * Plain holder grouping an input field with its title, body, hint and value strings.
 */
package app.download;

import android.widget.EditText;

public final class FormFields {
    public EditText inputField;
    public String titleText;
    public String bodyText;
    public String hintText;
    public String valueText;
}
