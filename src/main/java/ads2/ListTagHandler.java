/*
 * Writes plain-text list prefixes during Html parsing. The latest ul or ol sets the style, and
 * each li pair adds a tabbed line, numbered for ol. Its three fields persist across lists and
 * across parses.
 */
package ads2;

import com.melvodex.base.util.StringUtil;

public final class ListTagHandler implements android.text.Html.TagHandler {
    public String listType = null;
    public int counter = 1;
    public boolean newItem = true;

    @Override
    public final void handleTag(boolean open, String tag, android.text.Editable output, org.xml.sax.XMLReader reader) {
        if (StringUtil.isEmpty(tag))
            return;

        if (tag.equals("ul")) listType = "ul";
        else if (tag.equals("ol")) listType = "ol";

        if (listType != null && tag.equals("li")) {
            if (listType.equals("ul")) {
                // The open flag is ignored; newItem alternates, so only the first call of each li
                // open/close pair writes. In an ol this gives "\n\t1. " and then "\n\t2. ".
                if (newItem) {
                    output.append("\n\t");
                    newItem = false;
                } else newItem = true;
            } else {
                if (newItem) {
                    output.append("\n\t" + counter + ". ");
                    newItem = false;
                    counter++;
                } else newItem = true;
            }
        }
    }
}
