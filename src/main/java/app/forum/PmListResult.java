package app.forum;

import java.util.ArrayList;

/**
 * One page of a private-message box (PrivateMessage items), or the failure of the box call: the
 * result reason in count, the texts of the response in text, errorMessage and resultUrl.
 */
public final class PmListResult {
    public boolean success;
    public ArrayList messages = new ArrayList();
    public int count;
    public String text;
    public String errorMessage;
    public String resultUrl;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
