/*
 * Holds one registration form field read from a key-value map and serialized by hand. parse copies
 * map entries into the public fields. writeObject and readObject stream the same ten values in one
 * fixed order. The is* helpers classify the field by its name or type text.
 */
package com.melvodex.base.model;

import com.melvodex.base.util.HashUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

/**
 * The custom writeObject and readObject replace the default field layout, and serialVersionUID
 * must stay unchanged for stored objects to load.
 */
public class CustomRegisterField implements Serializable {
    private static final long serialVersionUID = 3943869052456254272L;

    public String name;
    public String description;
    public String key;
    public String type;
    public String options;
    public String format;
    public String defaultValue;
    public String value;
    /**
     * Starts as an empty string for objects built by the constructor or by parse, since parse
     * never sets it.
     */
    public String prefetchValue = "";
    private boolean isBirthday = false;
    public boolean require;
    /**
     * A null map gives a field whose strings are all null except prefetchValue, with both flags
     * false. Map keys differ from field names in two places: "default" fills defaultValue and
     * "is_birthday" fills isBirthday.
     */
    public static CustomRegisterField parse(HashMap map) {
        CustomRegisterField customRegisterField = new CustomRegisterField();
        if (null == map) {
            return customRegisterField;
        }

        HashUtil hashUtil = new HashUtil(map);

        customRegisterField.name = hashUtil.optString("name");
        customRegisterField.description = hashUtil.optString("description");
        customRegisterField.key = hashUtil.optString("key");
        customRegisterField.type = hashUtil.optString("type");
        customRegisterField.options = hashUtil.optString("options");
        customRegisterField.format = hashUtil.optString("format");
        customRegisterField.defaultValue = hashUtil.optString("default");
        customRegisterField.isBirthday = hashUtil.optBoolean("is_birthday");
        customRegisterField.value = hashUtil.optString("value");
        customRegisterField.require = hashUtil.optBoolean("require");
        return customRegisterField;
    }

    /**
     * The write order must match readObject exactly. Any exception is passed to the caller, so the
     * fields after it are not written.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            out.writeObject(name);
            out.writeObject(description);
            out.writeObject(key);
            out.writeObject(type);
            out.writeObject(options);
            out.writeObject(format);
            out.writeObject(defaultValue);
            out.writeObject(prefetchValue);
            out.writeObject(isBirthday);
            // value sits between isBirthday and require. A failure here is passed to the
            // caller.
            try {
                out.writeObject(value);
            }catch(Exception e) {
                throw e;
            }
            out.writeObject(require);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Reads in the writeObject order. A failed read of value is ignored and reading goes on to
     * require. Any other failure ends reading quietly, and the remaining fields keep the null or
     * false defaults of a deserialized object, because no field initializer of this class runs.
     */
    private void readObject(ObjectInputStream idx) throws IOException, ClassNotFoundException {
        try {
            name = (String) idx.readObject();
            description = (String) idx.readObject();
            key = (String) idx.readObject();
            type = (String) idx.readObject();
            options = (String) idx.readObject();
            format = (String) idx.readObject();
            defaultValue = (String)idx.readObject();
            prefetchValue = (String)idx.readObject();
            isBirthday = (Boolean)idx.readObject();
            try {
                value = (String) idx.readObject();
            }catch(Exception e) {

            }
            require = (Boolean)idx.readObject();
        } catch (Exception e) {
            return;
        }
    }

    public boolean isGender() {
        return null != name && name.equalsIgnoreCase("gender");
    }

    public boolean isBirthday() {
        // True when the name matches or the map set is_birthday, so a field named "Date" with
        // is_birthday true still counts as a birthday field.
        return (null != name && name.equalsIgnoreCase("Birthday")) || isBirthday;
    }

    public boolean isLocation() {
        return null != name && name.equalsIgnoreCase("location");
    }

    public boolean isCountry() {
        return null != name && name.equalsIgnoreCase("Country");
    }

    /**
     * Each name and type helper ignores case and returns false on null, e.g. type "DROP" passes
     * isDropType, while a null type fails all five type helpers.
     */
    public boolean isDropType() {
        return null != type && type.equalsIgnoreCase("drop");
    }

    public boolean isCheckBoxType() {
        return null != type && type.equalsIgnoreCase("cbox");
    }

    public boolean isRadioType() {
        return null != type && type.equalsIgnoreCase("radio");
    }

    public boolean isTextAreaType() {
        return null != type && type.equalsIgnoreCase("textarea");
    }

    public boolean isInputType() {
        return null != type && type.equalsIgnoreCase("input");
    }
}
