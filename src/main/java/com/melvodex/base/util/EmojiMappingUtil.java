/*
 * Rewrites forum message text so that smileys, bare BBCode tags and "[emojiN]" codes show as
 * emoji. parseSmiles reads a forum type prefix, runs the one smiley table that prefix selects, and
 * then runs the shared public table. parseAllEmoji turns "[emojiN]" codes into Unicode through
 * EmojiCodeToUnicodeMap, and parseTagToEmoji turns bare opening tags into icons; the public entry
 * points chain these steps in different orders. Every substitution is one case-insensitive regex
 * pass through replaceAllNOCaseSensitive, so inside a table the order of the passes decides which
 * of two overlapping forms wins. The two static maps are the only shared state: while a code has
 * no entry, its lookup gives null and the pass leaves the text unchanged, but passes with literal
 * replacement strings still change it.
 */
package com.melvodex.base.util;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every member is static, and the two lookup maps are the only state, so callers never create an
 * instance. Each method returns a new string and leaves its argument as it was, since Java strings
 * are immutable.
 */
public class EmojiMappingUtil {

    /**
     * Matches one to four digits in either letter case, such as "[emoji7]" or "[EMOJI0042]".
     * "[emoji12345]" fails because the closing bracket must follow at most four digits.
     * parseAllEmoji uses the whole match as the map key, not the captured digit group.
     */
    private static final Pattern EMOJI_CODE_PATTERN = Pattern.compile("\\[emoji(\\d{1,4})]", Pattern.CASE_INSENSITIVE);

    /**
     * "[emojiN]" code to Unicode emoji, and back. The table data is not in this source tree, so
     * both start empty: codes then stay as text and Unicode emoji stay as they are.
     */
    private static final HashMap<String, String> EmojiCodeToUnicodeMap = new HashMap<>();
    /**
     * Keys are Unicode character sequences. convertUnicodeToEmojiCode only probes windows of 1 to
     * 11 chars, so a key longer than 11 chars would never be found.
     */
    private static final HashMap<String, String> UnicodeToEmojiCodeMap = new HashMap<>();

    /**
     * Collapses whole image, link and attachment blocks, with their inner text, into one icon
     * each, so that a quoted post previews as short text. The patterns have no DOTALL flag, so
     * ".*?" cannot cross a line break: a block whose opening and closing tags sit on different
     * lines stays as it is.
     */
    public static String convertBBCodeTagsToEmojiForQuotePreviewInEditor(String content) {
        try {
            // Image blocks are handled before the link passes, so "[img]a.png[/img]" becomes one
            // image icon first. The next pass catches "[img=...]" with attributes, and its "=?"
            // also lets it match the plain form.
            content = replaceAllNOCaseSensitive(content, "\\[img\\].*?\\[\\/img\\]", getUnicodeEmojiByEmojiBBCode("[emoji328]"));
            content = replaceAllNOCaseSensitive(content, "\\[img=?.*?\\].*?\\[\\/img\\]", getUnicodeEmojiByEmojiBBCode("[emoji328]"));
            content = replaceAllNOCaseSensitive(content, "\\[url=.*?\\]\\[img=?.*?\\].*?\\[\\/img\\]\\[\\/url\\]", getUnicodeEmojiByEmojiBBCode("[emoji328]"));
            // The lazy ".*?" stops each match at the nearest closing tag. So "[url]a[/url] and
            // [url]b[/url]" becomes two link icons, with " and " kept between them, rather than
            // one icon covering both links.
            content = replaceAllNOCaseSensitive(content, "\\[url\\].*?\\[\\/url\\]", getUnicodeEmojiByEmojiBBCode("[emoji821]"));
            content = replaceAllNOCaseSensitive(content, "\\[url.*?\\].*?\\[\\/url\\]", getUnicodeEmojiByEmojiBBCode("[emoji821]"));
            // Attachment blocks with any attributes, such as "[attach=5]...[/attach]", get the
            // same icon as links.
            content = replaceAllNOCaseSensitive(content, "\\[attach.*?\\].*?\\[\\/attach\\]", getUnicodeEmojiByEmojiBBCode("[emoji821]"));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null content comes back as null: inside each helper call the matcher fails on the null
        // input, and the helper returns its source.
        return content;
    }

    /**
     * Walks the text from left to right. At each position it looks for the longest
     * UnicodeToEmojiCodeMap key that starts there, so a multi-char emoji sequence is replaced as
     * one unit rather than piece by piece. A null argument throws NullPointerException at the
     * first length() call. With an empty map every probe misses and the text comes back unchanged:
     * for "ab" the probes are "ab" and "a" at position 0, then "b" at position 1.
     */
    public static String convertUnicodeToEmojiCode(String strDecode) {
        // il is the scan position in the current string, which is rewritten as keys are found.
        int il = 0;
        String unicodeEmoji = null;
        while (il < strDecode.length()) {
            // try the longest candidate sequence first
            for (int i = 11; i > 0; i--) {
                // Windows that would run past the end are skipped, so near the end only shorter
                // lengths are tried. In a 5-char string at il = 3, every i above 2 is skipped, and
                // the first window checked has length 2.
                if (strDecode.length() < i + il) {
                    continue;
                }
                String key = strDecode.substring(il, il + i);
                if (UnicodeToEmojiCodeMap.containsKey(key)) {
                    unicodeEmoji = key;
                    // i counts down, so breaking on the first hit keeps the longest key that
                    // matches at this position.
                    break;
                }
            }

            if (unicodeEmoji != null) {
                il += (unicodeEmoji.length());
                // String.replace is literal and rewrites every occurrence of the key in the whole
                // string, not only the one at il. Later copies are therefore already converted
                // when the scan reaches them.
                strDecode = strDecode.replace(unicodeEmoji, UnicodeToEmojiCodeMap.get(unicodeEmoji));
            } else {
                // No key starts here, so move one UTF-16 unit on; a surrogate pair is also probed
                // from its second half.
                il++;
            }
            // The reset stops a hit at this position from carrying over to the next position.
            unicodeEmoji = null;
        }
        return strDecode;
    }

    /**
     * The lookup is an exact, case-sensitive key match and returns null for an unknown code. Most
     * callers pass the result straight on as a replacement string, and replaceAllNOCaseSensitive
     * then leaves the text unchanged whenever its pattern matches.
     */
    public static String getUnicodeEmojiByEmojiBBCode(String emojiCode) {
        return EmojiCodeToUnicodeMap.get(emojiCode);
    }

    /**
     * Converts "[emojiN]" codes in any letter case to Unicode. Codes without a map entry stay as
     * text, and empty input goes back as it came.
     */
    public static String parseAllEmoji(String targetMessages) {
        if (StringUtil.isEmpty(targetMessages)) {
            return targetMessages;
        }
        // The matcher stays bound to the original string even though targetMessages is reassigned
        // below. So find() walks the codes of the input, not those of the partly converted text.
        Matcher codeMatcher = EMOJI_CODE_PATTERN.matcher(targetMessages);
        while (codeMatcher.find()) {
            try {
                String firstEmojiCode = codeMatcher.group();
                // The lookup uses the matched text exactly, but the replacement ignores case. When
                // "[emoji2]" has an entry, "[emoji2] and [EMOJI2]" has both spellings converted on
                // the first match, and the later match of "[EMOJI2]" finds nothing left to
                // replace.
                if (getUnicodeEmojiByEmojiBBCode(firstEmojiCode) != null) {
                    // Pattern.quote makes the brackets literal. Unquoted, "[emoji2]" would be a
                    // character class that matches a single character.
                    targetMessages = replaceAllNOCaseSensitive(targetMessages, Pattern.quote(firstEmojiCode),
                            getUnicodeEmojiByEmojiBBCode(firstEmojiCode));
                }
            } catch (Exception e) {
                // A failing code goes to L.e and the loop moves on to the next match, so one bad
                // entry does not stop the others from converting.
                L.e(e);
            }
        }
        return targetMessages;
    }

    /**
     * Shared smiley table, applied in parseSmiles after the forum-specific table. Because it runs
     * second, a smiley that the forum table already converted is no longer in the text. So when
     * both tables map the same text and the forum table has a map entry, the forum table's emoji
     * is the one that appears.
     */
    private static String parseAllForumPublicSmileToEmoji(String targetMessage) {
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":thumbs_up",
                getUnicodeEmojiByEmojiBBCode("[emoji106]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":thumbs_down",
                getUnicodeEmojiByEmojiBBCode("[emoji107]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":hattip:",
                getUnicodeEmojiByEmojiBBCode("[emoji144]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":devil:", getUnicodeEmojiByEmojiBBCode("[emoji317]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":laugh:", getUnicodeEmojiByEmojiBBCode("[emoji23]"));
        // ":freaky:" runs before ":freak" so that the longer form is taken whole. In the other
        // order, ":freaky:" would become the emoji followed by a leftover "y:".
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":freaky:", getUnicodeEmojiByEmojiBBCode("[emoji33]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":freak", getUnicodeEmojiByEmojiBBCode("[emoji33]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":thumbsup:", getUnicodeEmojiByEmojiBBCode("[emoji106]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":beer:", getUnicodeEmojiByEmojiBBCode("[emoji481]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":thumbdown:", getUnicodeEmojiByEmojiBBCode("[emoji107]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":apple:", getUnicodeEmojiByEmojiBBCode("[emoji519]"));
        // ":{0,1}" makes the closing colon optional, so both ":thumbup" and ":thumbup:" match. The
        // quantifier is greedy, so the colon is consumed whenever it is there.
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":thumbup:{0,1}", getUnicodeEmojiByEmojiBBCode("[emoji106]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":biggrin:", getUnicodeEmojiByEmojiBBCode("[emoji3]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":smile:", getUnicodeEmojiByEmojiBBCode("[emoji2]"));
        // Because the pattern is compiled case-insensitive, the upper-case ":LOL:" also matches
        // ":lol", ":Lol:" and other spellings.
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":LOL:{0,1}", getUnicodeEmojiByEmojiBBCode("[emoji38]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":bow:", getUnicodeEmojiByEmojiBBCode("[emoji144]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":sleep:", getUnicodeEmojiByEmojiBBCode("[emoji99]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":roflmao:", getUnicodeEmojiByEmojiBBCode("[emoji23]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":goodnight:", getUnicodeEmojiByEmojiBBCode("[emoji561]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":club:{0,1}", getUnicodeEmojiByEmojiBBCode("[emoji814]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":diamond:{0,1}", getUnicodeEmojiByEmojiBBCode("[emoji815]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":spade:{0,1}", getUnicodeEmojiByEmojiBBCode("[emoji812]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":heart:{0,1}", getUnicodeEmojiByEmojiBBCode("[emoji813]"));
        // The earlier ":beer:" pass does not touch ":darkbeer:", because the character before
        // "beer:" is "k", not a colon.
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":darkbeer:", getUnicodeEmojiByEmojiBBCode("[emoji481]"));
        // The lookarounds require whitespace, the start of the text or "<br/>" on each side, and
        // they consume none of it. So "ok :p" converts while "http:p" and ":pizza" stay. With
        // MULTILINE off, ^ and $ refer to the ends of the whole text, not of each line.
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):p((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji14]"));
        return targetMessage;
    }

    /**
     * Runs the same public smiley list but writes "[emojiN]" code text instead of Unicode. The
     * result does not depend on the maps, and parseAllEmoji can turn the codes into Unicode later.
     */
    public static String parseAllForumPublicSmileToEmojiBBCode(String targetMessage) {
        // The passes follow the order of the Unicode table, plus one extra ":heart:" pass, so
        // overlapping forms resolve the same way in both methods.
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":thumbs_up", "[emoji106]");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":thumbs_down", "[emoji107]");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":hattip:", "[emoji144]");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":devil:", "[emoji317]");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":laugh:", "[emoji23]");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":freaky:", "[emoji33]");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":freak", "[emoji33]");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":thumbsup:", "[emoji106]");
        // ":heart:" runs here before the ":heart:{0,1}" pattern further down, so the colon form is
        // consumed together with its closing colon.
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":heart:", "[emoji813]");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":beer:", "[emoji481]");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":thumbdown:", "[emoji107]");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":apple:", "[emoji519]");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":thumbup:{0,1}", "[emoji106]");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":biggrin:", "[emoji3]");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":smile:", "[emoji2]");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":LOL:{0,1}", "[emoji38]");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":bow:", "[emoji144]");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":sleep:", "[emoji99]");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":roflmao:", "[emoji23]");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":goodnight:", "[emoji561]");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":club:{0,1}", "[emoji814]");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":diamond:{0,1}", "[emoji815]");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":spade:{0,1}", "[emoji812]");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":heart:{0,1}", "[emoji813]");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":darkbeer:", "[emoji481]");
        // The lookarounds match no characters, so the surrounding whitespace and "<br/>" are kept:
        // "a :p b" becomes "a [emoji14] b".
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):p((?=\\s)|(?=$)|(?=<br/>))", "[emoji14]");
        return targetMessage;
    }

    /**
     * Builds short previews in this order: bare media and code tags become icons, then the type's
     * smileys convert, then "[emojiN]" codes convert. parseTagToEmoji turns "[QUOTE]" into a
     * space, and that space can give a following smiley the boundary it needs. For example,
     * "[QUOTE]:)" becomes " :)", and the smiley pass can then convert it.
     */
    public static String parseAllShortContentEmoji(String shortContent, String type) {
        shortContent = parseTagToEmoji(shortContent);
        shortContent = parseSmiles(shortContent, type);
        shortContent = parseAllEmoji(shortContent);
        return shortContent;
    }

    /**
     * The feed path uses the opposite order: smileys only when a type is given, then codes, then
     * tags. Because tags come last here, a "[QUOTE]" directly before a smiley does not give it the
     * boundary space it gets in parseAllShortContentEmoji.
     */
    public static String parseEmojiForFeed(String text, String type) {
        if (StringUtil.notEmpty(type)) {
            text = parseSmiles(text, type);
        }

        text = parseAllEmoji(text);
        return parseTagToEmoji(text);
    }

    /**
     * Turns "[photo]" in any letter case into the code text "[emoji328]", not into Unicode. A
     * later parseAllEmoji call is what would turn that code into an emoji.
     */
    public static String parseEmojiForNotificationMsg(String targetMessage) {
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "\\[photo\\]", "[emoji328]");
        return targetMessage;
    }

    /**
     * Smiley table for an "ip" type prefix. Faces made only of punctuation use the boundary
     * lookarounds so they do not fire inside ordinary text. Colon-wrapped words such as ":huh:"
     * are matched anywhere, because their closing colon already marks where they end.
     */
    private static String parseIPSmileToEmoji(String targetMessage) {
        // The HTML-encoded "&lt;_&lt;" form is matched anywhere. The raw "<_<" form on the next
        // pass needs boundaries on both sides.
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "&lt;_&lt;", getUnicodeEmojiByEmojiBBCode("[emoji19]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>))<_<((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji19]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":rolleyes:", getUnicodeEmojiByEmojiBBCode("[emoji57]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":mellow:", getUnicodeEmojiByEmojiBBCode("[emoji52]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":huh:", getUnicodeEmojiByEmojiBBCode("[emoji47]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":wub:", getUnicodeEmojiByEmojiBBCode("[emoji7]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":angry:", getUnicodeEmojiByEmojiBBCode("[emoji34]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":unsure:", getUnicodeEmojiByEmojiBBCode("[emoji53]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":wacko:", getUnicodeEmojiByEmojiBBCode("[emoji37]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":blink:", getUnicodeEmojiByEmojiBBCode("[emoji50]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":ph34r:", getUnicodeEmojiByEmojiBBCode("[emoji185]"));
        // The parenthesis is escaped so it is matched as a character rather than opening a regex
        // group.
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):\\)((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji4]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):\\(((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji20]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):D((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji3]"));
        // "^_^" is matched anywhere, so "a^_^b" converts too.
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "\\^_\\^", getUnicodeEmojiByEmojiBBCode("[emoji5]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):o((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji33]"));
        // This table runs before the public one. So on an "ip" forum, ":lol:" gets "[emoji1]"
        // rather than the public table's "[emoji38]", as long as "[emoji1]" has a map entry.
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":lol:", getUnicodeEmojiByEmojiBBCode("[emoji1]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):p((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji14]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>));\\)((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji6]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>))B\\)((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji41]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>))-_-((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji42]"));
        return targetMessage;
    }

    /**
     * Smiley table for a "kn" type prefix. Several faces share one code here; for example,
     * ":blush:" and ":oops:" both map to "[emoji5]".
     */
    private static String parseKNSmileToEmoji(String targetMessage) {
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":blush:", getUnicodeEmojiByEmojiBBCode("[emoji5]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":oops:", getUnicodeEmojiByEmojiBBCode("[emoji5]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":pinch:", getUnicodeEmojiByEmojiBBCode("[emoji21]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>))B\\)((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji41]"));
        // The nose form ":-(" is matched anywhere, unlike the bounded ":(" on the next pass. So
        // "x:-(" converts while "x:(" does not.
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":-\\(", getUnicodeEmojiByEmojiBBCode("[emoji20]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):\\(((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji20]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):\\)((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji4]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":cheer:", getUnicodeEmojiByEmojiBBCode("[emoji3]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>));\\)((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji6]"));
        // Matching ignores case, so this pass converts ":p" as well as ":P".
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):P((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji14]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":angry:", getUnicodeEmojiByEmojiBBCode("[emoji34]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":ohmy:", getUnicodeEmojiByEmojiBBCode("[emoji33]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":dry:", getUnicodeEmojiByEmojiBBCode("[emoji19]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":sick:", getUnicodeEmojiByEmojiBBCode("[emoji40]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":huh:", getUnicodeEmojiByEmojiBBCode("[emoji47]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":silly:", getUnicodeEmojiByEmojiBBCode("[emoji57]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":kiss:", getUnicodeEmojiByEmojiBBCode("[emoji8]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":blink:", getUnicodeEmojiByEmojiBBCode("[emoji50]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":woohoo:", getUnicodeEmojiByEmojiBBCode("[emoji51]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":unsure:", getUnicodeEmojiByEmojiBBCode("[emoji53]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":side:", getUnicodeEmojiByEmojiBBCode("[emoji78]"));
        // ":S" also matches ":s", within the same boundary rules.
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):S((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji37]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":evil:", getUnicodeEmojiByEmojiBBCode("[emoji48]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":whistle:", getUnicodeEmojiByEmojiBBCode("[emoji10]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):D((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji1]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):\\|((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji58]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":mrgreen:", getUnicodeEmojiByEmojiBBCode("[emoji2]"));
        // The "?" is escaped so that it matches a literal question mark. Unescaped, ":?:" would
        // mean an optional colon followed by a colon.
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":\\?:", getUnicodeEmojiByEmojiBBCode("[emoji780]"));
        // ":!:" is bounded even though it is wrapped in colons, so "x:!:y" stays as text.
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):!:((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji779]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":arrow:", getUnicodeEmojiByEmojiBBCode("[emoji666]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":idea:", getUnicodeEmojiByEmojiBBCode("[emoji362]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":lol:", getUnicodeEmojiByEmojiBBCode("[emoji362]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):o((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji33]"));
        return targetMessage;
    }

    /**
     * Smiley table for an "mb" type prefix. It takes ":heart:" as "[emoji173]" before the public
     * table's ":heart:{0,1}" pass can see it.
     */
    private static String parseMBSmileToEmoji(String targetMessage) {
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":cool:", getUnicodeEmojiByEmojiBBCode("[emoji41]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":rolleyes:", getUnicodeEmojiByEmojiBBCode("[emoji57]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":shy:", getUnicodeEmojiByEmojiBBCode("[emoji5]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":angel:", getUnicodeEmojiByEmojiBBCode("[emoji56]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":blush:", getUnicodeEmojiByEmojiBBCode("[emoji4]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":sleepy:", getUnicodeEmojiByEmojiBBCode("[emoji42]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":dodgy:", getUnicodeEmojiByEmojiBBCode("[emoji19]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":exclamation:", getUnicodeEmojiByEmojiBBCode("[emoji779]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":heart:", getUnicodeEmojiByEmojiBBCode("[emoji173]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":huh:", getUnicodeEmojiByEmojiBBCode("[emoji782]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":idea:", getUnicodeEmojiByEmojiBBCode("[emoji362]"));
        // In this table ":)" maps to "[emoji2]", whereas most other tables send it to "[emoji4]".
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):\\)((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji2]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>));\\)((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji6]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):D((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji1]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):P((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji14]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):\\(((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji20]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):@((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji35]"));
        // Matching ignores case, so ":S" converts here too.
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):s((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji53]"));
        // ":-/" is matched anywhere, with no boundary check.
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":-\\/", getUnicodeEmojiByEmojiBBCode("[emoji47]"));
        return targetMessage;
    }

    /**
     * Smiley table for a "pb" type prefix other than the exact "pb_group", which parseSmiles
     * excludes. ":???:" runs first, the anywhere-matched ":?:" follows, and the bounded ":?" comes
     * after both. By then a colon-closed ":?:" has already been consumed, and a bare ":?" is
     * converted only between boundaries.
     */
    private static String parsePBSmileToEmoji(String targetMessage) {
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":\\?\\?\\?:", getUnicodeEmojiByEmojiBBCode("[emoji53]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):\\)((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji4]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>));\\)((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji6]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):D((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji1]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":oops:", getUnicodeEmojiByEmojiBBCode("[emoji15]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):\\(((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji20]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):o((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji33]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":shock:", getUnicodeEmojiByEmojiBBCode("[emoji47]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":\\?:", getUnicodeEmojiByEmojiBBCode("[emoji780]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):\\?((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji53]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":cool:", getUnicodeEmojiByEmojiBBCode("[emoji41]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":lol:", getUnicodeEmojiByEmojiBBCode("[emoji3]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):P((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji14]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":cry:", getUnicodeEmojiByEmojiBBCode("[emoji22]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":evil:", getUnicodeEmojiByEmojiBBCode("[emoji49]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":twisted:", getUnicodeEmojiByEmojiBBCode("[emoji48]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":roll:", getUnicodeEmojiByEmojiBBCode("[emoji57]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):!:((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji779]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":idea:", getUnicodeEmojiByEmojiBBCode("[emoji362]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":arrow:", getUnicodeEmojiByEmojiBBCode("[emoji666]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):\\|((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji52]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":mrgreen:", getUnicodeEmojiByEmojiBBCode("[emoji2]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":geek:", getUnicodeEmojiByEmojiBBCode("[emoji67]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":ugeek:", getUnicodeEmojiByEmojiBBCode("[emoji71]"));
        // "8-)" is matched anywhere; it has no colon, so the ":-)" pass further down cannot claim
        // it.
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "8-\\)", getUnicodeEmojiByEmojiBBCode("[emoji41]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):x((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji34]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":mad:", getUnicodeEmojiByEmojiBBCode("[emoji34]"));
        // Bounded so that a hyphen inside a word such as "re-do" stays, while " -d " or "-D"
        // standing alone converts.
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>))-d((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji16]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":grin:", getUnicodeEmojiByEmojiBBCode("[emoji16]"));
        // ":-)" is matched anywhere. The bounded ":)" pass earlier cannot match inside it, because
        // the hyphen separates the colon from the parenthesis.
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":-\\)", getUnicodeEmojiByEmojiBBCode("[emoji3]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":smile:", getUnicodeEmojiByEmojiBBCode("[emoji3]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ";-\\)", getUnicodeEmojiByEmojiBBCode("[emoji6]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":wink:", getUnicodeEmojiByEmojiBBCode("[emoji6]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":-\\(", getUnicodeEmojiByEmojiBBCode("[emoji20]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":sad:", getUnicodeEmojiByEmojiBBCode("[emoji20]"));
        // ":-o" and ":-O" are bounded, so "a:-ob" is left as it is.
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):-o((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji33]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":eek:", getUnicodeEmojiByEmojiBBCode("[emoji33]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":-\\?", getUnicodeEmojiByEmojiBBCode("[emoji53]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):-x((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji34]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):-P((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji14]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":razz:", getUnicodeEmojiByEmojiBBCode("[emoji14]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":evil:", getUnicodeEmojiByEmojiBBCode("[emoji49]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":-\\|", getUnicodeEmojiByEmojiBBCode("[emoji52]"));
        return targetMessage;
    }

    private static String parseProbardsSmileToEmoji(String targetMessage) {
        // The escaped "&gt;" form covers input that arrives HTML-encoded. The raw ">" form
        // follows.
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "&gt;:\\(", getUnicodeEmojiByEmojiBBCode("[emoji34]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ">:\\(", getUnicodeEmojiByEmojiBBCode("[emoji34]"));
        // "(:))" runs before ":))". In the other order, ":))" would be taken from inside "(:))"
        // and leave a bare "(" in front of the emoji.
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "\\(:\\)\\)", getUnicodeEmojiByEmojiBBCode("[emoji185]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "&gt;:D", getUnicodeEmojiByEmojiBBCode("[emoji35]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>))>:D((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji35]"));
        // ":))" and "::)" are matched anywhere and come before the bounded ":)". That pass could
        // not match inside them in any case, because a ")" or a ":" sits next to the smile.
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":\\)\\)", getUnicodeEmojiByEmojiBBCode("[emoji2]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "::\\)", getUnicodeEmojiByEmojiBBCode("[emoji3]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):\\)((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji4]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>));\\)((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji6]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):D((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji1]"));
        // "B-|" is matched anywhere and in any case, so "b-|" converts too.
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "B-\\|", getUnicodeEmojiByEmojiBBCode("[emoji19]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):\\(((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji20]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>))x_x((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji21]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):o((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji33]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ";-\\|", getUnicodeEmojiByEmojiBBCode("[emoji36]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):-S((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji37]"));
        // Word forms in parentheses, such as "(puke)" and "(zzz)", are matched anywhere and in any
        // letter case.
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "\\(puke\\)", getUnicodeEmojiByEmojiBBCode("[emoji40]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "8-\\)", getUnicodeEmojiByEmojiBBCode("[emoji41]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "\\(zzz\\)", getUnicodeEmojiByEmojiBBCode("[emoji42]"));
        // Matched anywhere, so each run of three question marks converts: "?????" gives one emoji
        // followed by "??".
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "\\?\\?\\?", getUnicodeEmojiByEmojiBBCode("[emoji47]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "P-\\)", getUnicodeEmojiByEmojiBBCode("[emoji48]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>))O_o((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji50]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>))8D((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji51]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):\\|((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji52]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):P((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji14]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":-\\[", getUnicodeEmojiByEmojiBBCode("[emoji15]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):-X((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji55]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "8-\\|", getUnicodeEmojiByEmojiBBCode("[emoji57]"));
        // ":-/" maps to "[emoji53]" here, while the mb table maps the same text to "[emoji47]".
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":-\\/", getUnicodeEmojiByEmojiBBCode("[emoji53]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":-\\*", getUnicodeEmojiByEmojiBBCode("[emoji8]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":'\\(", getUnicodeEmojiByEmojiBBCode("[emoji22]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "\\(rofl\\)", getUnicodeEmojiByEmojiBBCode("[emoji5]"));
        return targetMessage;
    }

    /**
     * Smiley table chosen for an "sm20" type prefix. "::)" converts first and maps to "[emoji57]"
     * here, not to the "[emoji3]" that the proboards table uses.
     */
    private static String parseSMF1SmileToEmoji(String targetMessage) {
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "::\\)", getUnicodeEmojiByEmojiBBCode("[emoji57]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>));\\)((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji6]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):\\)((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji4]"));
        // The chained ";D" pass turns case-insensitivity off with "(?-i)". It is case-sensitive and has no
        // boundary check, so ";d" stays and "x;Dy" converts.
        targetMessage = replaceAllNOCaseSensitive(replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):D((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji3]")), "(?-i);D", getUnicodeEmojiByEmojiBBCode("[emoji1]"));
        // This entity pass runs after the ";D" pass without harm, because in "&gt;:(" the ";" is
        // followed by ":", not by "D".
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "&gt;:\\(", getUnicodeEmojiByEmojiBBCode("[emoji34]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ">:\\(", getUnicodeEmojiByEmojiBBCode("[emoji34]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):\\(((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji20]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):o((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji50]"));
        // "8)" is bounded, so "(8)" stays text: its "8)" is preceded by "(", not by whitespace.
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>))8\\)((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji41]"));
        // Three question marks map to "[emoji782]" here, while the SMF2 table uses "[emoji47]".
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "\\?\\?\\?", getUnicodeEmojiByEmojiBBCode("[emoji782]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):P((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji14]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":-\\[", getUnicodeEmojiByEmojiBBCode("[emoji15]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):-X((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji55]"));
        // The Java literal ":-\\\\" is the regex ":-\\", which matches the three characters colon,
        // hyphen and backslash.
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":-\\\\", getUnicodeEmojiByEmojiBBCode("[emoji47]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":-\\*", getUnicodeEmojiByEmojiBBCode("[emoji8]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":'\\(", getUnicodeEmojiByEmojiBBCode("[emoji22]"));
        return targetMessage;
    }

    /**
     * Used for the "sm-2" and "sm21" prefixes. It has the SMF1 layout plus a leading ">:D" pair
     * and a trailing "^-^", and its own code choices: ":D" becomes "[emoji2]" and ";D" becomes
     * "[emoji16]".
     */
    private static String parseSMF2SmileToEmoji(String targetMessage) {
        // "&gt;:D" is matched anywhere; the raw ">:D" on the next pass needs boundaries.
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "&gt;:D", getUnicodeEmojiByEmojiBBCode("[emoji48]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>))>:D((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji48]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "::\\)", getUnicodeEmojiByEmojiBBCode("[emoji57]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):\\)((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji4]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>));\\)((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji6]"));
        targetMessage = replaceAllNOCaseSensitive(replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):D((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji2]")), "(?-i);D", getUnicodeEmojiByEmojiBBCode("[emoji16]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "&gt;:\\(", getUnicodeEmojiByEmojiBBCode("[emoji34]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ">:\\(", getUnicodeEmojiByEmojiBBCode("[emoji34]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):\\(((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji20]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):o((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji50]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>))8\\)((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji41]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "\\?\\?\\?", getUnicodeEmojiByEmojiBBCode("[emoji47]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):P((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji14]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":-\\[", getUnicodeEmojiByEmojiBBCode("[emoji15]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):-X((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji55]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":-\\\\", getUnicodeEmojiByEmojiBBCode("[emoji47]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":-\\*", getUnicodeEmojiByEmojiBBCode("[emoji8]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":'\\(", getUnicodeEmojiByEmojiBBCode("[emoji22]"));
        // "^-^" is matched anywhere, so "a^-^b" converts as well.
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "\\^-\\^", getUnicodeEmojiByEmojiBBCode("[emoji5]"));
        return targetMessage;
    }

    /**
     * Picks one forum table by the prefix of type, then runs the shared public table on top. The
     * branches are tested in order and the first startsWith hit wins, so "vb5", "vb4" and "vb3"
     * must come before plain "vb": "vb38" goes to parseVB3SmileToEmoji, and "vbx" goes to
     * parseVBSmileToEmoji. An empty source, an empty type, the exact "pb_group" or an unmatched
     * prefix returns the text with no smiley pass at all, public table included.
     */
    private static String parseSmiles(String sourc, String type) {
        if (StringUtil.notEmpty(sourc)) {
            boolean parsePublicSmile = false;
            // The exact "pb_group" is excluded up front because it would otherwise start with "pb"
            // and take the pb table.
            if (StringUtil.notEmpty(type) && !"pb_group".equals(type)) {
                parsePublicSmile = true;
                if (type.startsWith("ip")) {
                    sourc = parseIPSmileToEmoji(sourc);
                } else if (type.startsWith("vb5")) {
                    sourc = parseVB5SmileToEmoji(sourc);
                } else if (type.startsWith("vb4")) {
                    sourc = parseVB4SmileToEmoji(sourc);
                } else if (type.startsWith("vb3")) {
                    sourc = parseVB3SmileToEmoji(sourc);
                } else if (type.startsWith("vb")) {
                    sourc = parseVBSmileToEmoji(sourc);
                } else if (type.startsWith("mb")) {
                    sourc = parseMBSmileToEmoji(sourc);
                } else if (type.startsWith("pb")) {
                    sourc = parsePBSmileToEmoji(sourc);
                } else if (type.startsWith("proboards")) {
                    sourc = parseProbardsSmileToEmoji(sourc);
                } else if (type.startsWith("kn")) {
                    sourc = parseKNSmileToEmoji(sourc);
                } else if (type.startsWith("xf")) {
                    sourc = parseXFSmileToEmoji(sourc);
                } else if (type.startsWith("sm-2")) {
                    sourc = parseSMF2SmileToEmoji(sourc);
                } else if (type.startsWith("sm21")) {
                    sourc = parseSMF2SmileToEmoji(sourc);
                } else if (type.startsWith("sm20")) {
                    sourc = parseSMF1SmileToEmoji(sourc);
                } else if (type.startsWith("wbb")) {
                    sourc = parseWBBSmileToEmoji(sourc);
                } else {
                    // An unknown prefix clears the flag, so the public table is skipped as well
                    // and the text returns unchanged.
                    parsePublicSmile = false;
                }
            }
            if (parsePublicSmile) {
                sourc = parseAllForumPublicSmileToEmoji(sourc);
            }
        }
        return sourc;
    }

    /**
     * Full post bodies get the type's smileys, then "[emojiN]" codes. Unlike the preview paths,
     * this path never calls parseTagToEmoji, so BBCode tags are left in place.
     */
    public static String parseSmilesForPostContent(String source, String type) {
        if (StringUtil.notEmpty(type)) {
            source = parseSmiles(source, type);
        }
        source = parseAllEmoji(source);
        return source;
    }

    /**
     * Replaces only bare opening tags, in any letter case and with no attributes:
     * "[IMG]a.png[/IMG]" becomes the image emoji followed by "a.png[/IMG]", and "[IMG=1]" stays as
     * it is. "[QUOTE]" and "[URL]" become a single space through literal replacements, so those
     * two change the text even when the map has no entries.
     */
    private static String parseTagToEmoji(String shortContent) {
        shortContent = replaceAllNOCaseSensitive(shortContent, "\\[EMAIL\\]", getUnicodeEmojiByEmojiBBCode("[emoji391]"));
        // "[V]" and "[MEDIA]" share one icon, as "[CODE]", "[PHP]", "[HTML]" and "[SQL]" share
        // another and "[SPOILER]" and "[HIDE]" a third.
        shortContent = replaceAllNOCaseSensitive(shortContent, "\\[V\\]", getUnicodeEmojiByEmojiBBCode("[emoji342]"));
        shortContent = replaceAllNOCaseSensitive(shortContent, "\\[MEDIA\\]", getUnicodeEmojiByEmojiBBCode("[emoji342]"));
        shortContent = replaceAllNOCaseSensitive(shortContent, "\\[IMG\\]", getUnicodeEmojiByEmojiBBCode("[emoji328]"));
        shortContent = replaceAllNOCaseSensitive(shortContent, "\\[ATTACH\\]", getUnicodeEmojiByEmojiBBCode("[emoji821]"));
        shortContent = replaceAllNOCaseSensitive(shortContent, "\\[MAP\\]", getUnicodeEmojiByEmojiBBCode("[emoji625]"));
        shortContent = replaceAllNOCaseSensitive(shortContent, "\\[CODE\\]", getUnicodeEmojiByEmojiBBCode("[emoji655]"));
        shortContent = replaceAllNOCaseSensitive(shortContent, "\\[PHP\\]", getUnicodeEmojiByEmojiBBCode("[emoji655]"));
        shortContent = replaceAllNOCaseSensitive(shortContent, "\\[HTML\\]", getUnicodeEmojiByEmojiBBCode("[emoji655]"));
        shortContent = replaceAllNOCaseSensitive(shortContent, "\\[SQL\\]", getUnicodeEmojiByEmojiBBCode("[emoji655]"));
        shortContent = replaceAllNOCaseSensitive(shortContent, "\\[SPOILER\\]", getUnicodeEmojiByEmojiBBCode("[emoji406]"));
        shortContent = replaceAllNOCaseSensitive(shortContent, "\\[HIDE\\]", getUnicodeEmojiByEmojiBBCode("[emoji406]"));
        shortContent = replaceAllNOCaseSensitive(shortContent, "\\[QUOTE\\]", " ");
        shortContent = replaceAllNOCaseSensitive(shortContent, "\\[URL\\]", " ");
        return shortContent;
    }

    /**
     * Smiley table for a "vb3" prefix. Its entries are the same as those in parseVB4SmileToEmoji.
     * parseVB5SmileToEmoji differs from both only in mapping ":D" to "[emoji2]" and ":confused:"
     * to "[emoji53]".
     */
    private static String parseVB3SmileToEmoji(String targetMessage) {
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):\\)((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji4]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):\\(((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji20]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":rolleyes:", getUnicodeEmojiByEmojiBBCode("[emoji57]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":cool:", getUnicodeEmojiByEmojiBBCode("[emoji41]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":eek:", getUnicodeEmojiByEmojiBBCode("[emoji33]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):D((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji3]"));
        // Matching ignores case, so a bounded ":O" converts here as well as ":o".
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):o((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji5]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":confused:", getUnicodeEmojiByEmojiBBCode("[emoji782]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":mad:", getUnicodeEmojiByEmojiBBCode("[emoji35]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):p((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji14]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>));\\)((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji6]"));
        return targetMessage;
    }

    /**
     * Smiley table for a "vb4" prefix; parseSmiles tests "vb4" before plain "vb" so this table is
     * reachable.
     */
    private static String parseVB4SmileToEmoji(String targetMessage) {
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):\\)((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji4]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):\\(((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji20]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":rolleyes:", getUnicodeEmojiByEmojiBBCode("[emoji57]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":cool:", getUnicodeEmojiByEmojiBBCode("[emoji41]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":eek:", getUnicodeEmojiByEmojiBBCode("[emoji33]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):D((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji3]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):o((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji5]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":confused:", getUnicodeEmojiByEmojiBBCode("[emoji782]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":mad:", getUnicodeEmojiByEmojiBBCode("[emoji35]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):p((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji14]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>));\\)((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji6]"));
        return targetMessage;
    }

    /**
     * Smiley table for a "vb5" prefix, which parseSmiles tests first among the vb prefixes.
     */
    private static String parseVB5SmileToEmoji(String targetMessage) {
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):\\)((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji4]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):\\(((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji20]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":rolleyes:", getUnicodeEmojiByEmojiBBCode("[emoji57]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":cool:", getUnicodeEmojiByEmojiBBCode("[emoji41]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":eek:", getUnicodeEmojiByEmojiBBCode("[emoji33]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):D((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji2]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):o((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji5]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":confused:", getUnicodeEmojiByEmojiBBCode("[emoji53]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":mad:", getUnicodeEmojiByEmojiBBCode("[emoji35]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):p((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji14]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>));\\)((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji6]"));
        return targetMessage;
    }

    /**
     * Fallback for any other "vb" prefix. Here ":)" maps to "[emoji3]" rather than the "[emoji4]"
     * of the numbered vb tables. ":thumbup:" and ":thumbdown:" are converted here before the
     * public table's optional-colon passes see them.
     */
    private static String parseVBSmileToEmoji(String targetMessage) {
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):\\)((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji3]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):\\(((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji20]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":rolleyes:", getUnicodeEmojiByEmojiBBCode("[emoji57]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":cool:", getUnicodeEmojiByEmojiBBCode("[emoji41]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):D((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji2]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":eek:", getUnicodeEmojiByEmojiBBCode("[emoji33]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):o((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji5]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":confused:", getUnicodeEmojiByEmojiBBCode("[emoji53]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":mad:", getUnicodeEmojiByEmojiBBCode("[emoji35]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):p((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji14]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):P((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji14]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>));\\)((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji6]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":thumbup:", getUnicodeEmojiByEmojiBBCode("[emoji106]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":thumbdown:", getUnicodeEmojiByEmojiBBCode("[emoji107]"));
        return targetMessage;
    }

    /**
     * Smiley table for a "wbb" prefix. It writes "<img src=emojiN>" markup instead of looking up
     * Unicode, so it changes the text even when the maps are empty. The markup survives the later
     * passes: parseAllEmoji's pattern needs square brackets, and every public table pattern needs
     * a colon, which the markup does not contain.
     */
    private static String parseWBBSmileToEmoji(String targetMessage) {
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":saint:", "<img src=emoji56>");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":rolleyes:", "<img src=emoji57>");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":thumbup:", "<img src=emoji106>");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":thumbsup:", "<img src=emoji106>");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":thumbdown:", "<img src=emoji107>");
        // "||" is matched anywhere, so "a||b" becomes "a<img src=emoji58>b". The "^^" pass on the
        // next line behaves the same way.
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "\\|\\|", "<img src=emoji58>");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "\\^\\^", "<img src=emoji4>");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):\\)((?=\\s)|(?=$)|(?=<br/>))", "<img src=emoji5>");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>));\\)((?=\\s)|(?=$)|(?=<br/>))", "<img src=emoji6>");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":love:", "<img src=emoji7>");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":\\*:", "<img src=emoji8>");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":whistling:", "<img src=emoji10>");
        // The trailing space is part of the pattern and is consumed, so "so :( sad" becomes "so
        // <img src=emoji20>sad". A ":(" at the very end of the text, with no space after it,
        // stays.
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":\\( ", "<img src=emoji20>");
        // The trailing space is consumed here too. Because case is ignored, "x/ " converts as well
        // as "X/ ".
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "X\\/ ", "<img src=emoji21>");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>));\\(((?=\\s)|(?=$)|(?=<br/>))", "<img src=emoji22>");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>))X\\(((?=\\s)|(?=$)|(?=<br/>))", "<img src=emoji34>");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":cursing:", "<img src=emoji36>");
        // The two spaces between the X's must match exactly. The HTML-encoded form runs first,
        // then the raw ">" form.
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "&gt;X  X:", "<img src=emoji40>");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ">X  X:", "<img src=emoji40>");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>))8\\)((?=\\s)|(?=$)|(?=<br/>))", "<img src=emoji41>");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":sleeping:", "<img src=emoji42>");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":huh:", "<img src=emoji47>");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":evil:", "<img src=emoji48>");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>))8\\|((?=\\s)|(?=$)|(?=<br/>))", "<img src=emoji50>");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):\\|((?=\\s)|(?=$)|(?=<br/>))", "<img src=emoji52>");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):\\/((?=\\s)|(?=$)|(?=<br/>))", "<img src=emoji53>");
        // The encoded "&gt;3" is matched anywhere, while the raw ">3" on the next pass is bounded,
        // so "a>3b" stays.
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "&gt;3", "<img src=emoji173>");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>))>3((?=\\s)|(?=$)|(?=<br/>))", "<img src=emoji173>");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):!:((?=\\s)|(?=$)|(?=<br/>))", "<img src=emoji779>");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":\\?:", "<img src=emoji780>");
        // "?(" is matched anywhere, so a question mark directly followed by "(" converts even
        // inside a sentence.
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "\\?\\(", "<img src=emoji782>");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):D((?=\\s)|(?=$)|(?=<br/>))", "<img src=emoji1>");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>))8o((?=\\s)|(?=$)|(?=<br/>))", "<img src=emoji2>");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):S((?=\\s)|(?=$)|(?=<br/>))", "<img src=emoji37>");
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):P((?=\\s)|(?=$)|(?=<br/>))", "<img src=emoji14>");
        return targetMessage;
    }

    /**
     * Smiley table for an "xf" prefix. Because ":oops:" runs first, it takes "[emoji15]" here
     * instead of the "[emoji5]" used by the kn table.
     */
    private static String parseXFSmileToEmoji(String targetMessage) {
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":oops:", getUnicodeEmojiByEmojiBBCode("[emoji15]"));
        // The escaped "&gt;" form covers HTML-encoded input. The raw ">" form follows.
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "&gt;:\\(", getUnicodeEmojiByEmojiBBCode("[emoji35]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ">:\\(", getUnicodeEmojiByEmojiBBCode("[emoji35]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):@((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji35]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):\\)((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji4]"));
        // "(:", the mirrored smile, is bounded so that a parenthesis followed by a colon inside
        // text stays.
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>))\\(:((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji4]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":-\\)", getUnicodeEmojiByEmojiBBCode("[emoji4]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>));\\)((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji6]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):\\(((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji20]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":mad:", getUnicodeEmojiByEmojiBBCode("[emoji35]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":confused:", getUnicodeEmojiByEmojiBBCode("[emoji53]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":cool:", getUnicodeEmojiByEmojiBBCode("[emoji41]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "8-\\)", getUnicodeEmojiByEmojiBBCode("[emoji41]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):p((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji14]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):-p((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji14]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):D((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji1]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":eek:", getUnicodeEmojiByEmojiBBCode("[emoji33]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":rolleyes:", getUnicodeEmojiByEmojiBBCode("[emoji57]"));
        // Matching ignores case, so this pass also converts "O_o", "o_o" and "O_O" anywhere in the
        // text.
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "o_O", getUnicodeEmojiByEmojiBBCode("[emoji50]"));
        // The dot is escaped so that only a literal "." matches; unescaped, "OXo" would match too.
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "O\\.o", getUnicodeEmojiByEmojiBBCode("[emoji50]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "o\\.O", getUnicodeEmojiByEmojiBBCode("[emoji50]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "O_o", getUnicodeEmojiByEmojiBBCode("[emoji50]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):o((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji33]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>))o_O((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji50]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>))[;:]\\)((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji50]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>)):\\(((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji50]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":cautious:", getUnicodeEmojiByEmojiBBCode("[emoji19]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":censored:", getUnicodeEmojiByEmojiBBCode("[emoji55]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":cry:", getUnicodeEmojiByEmojiBBCode("[emoji122]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":love:", getUnicodeEmojiByEmojiBBCode("[emoji7]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":sick:", getUnicodeEmojiByEmojiBBCode("[emoji40]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":sneaky:", getUnicodeEmojiByEmojiBBCode("[emoji57]"));
        // "(y)" is bounded, and because case is ignored "(Y)" converts as well.
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>))\\(y\\)((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji106]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, "((?<=\\s)|(?<=^)|(?<=<br/>))\\(n\\)((?=\\s)|(?=$)|(?=<br/>))", getUnicodeEmojiByEmojiBBCode("[emoji107]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":unsure:", getUnicodeEmojiByEmojiBBCode("[emoji848]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":whistle:", getUnicodeEmojiByEmojiBBCode("[emoji11]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":coffee:", getUnicodeEmojiByEmojiBBCode("[emoji477]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":giggle:", getUnicodeEmojiByEmojiBBCode("[emoji5]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":alien:", getUnicodeEmojiByEmojiBBCode("[emoji89]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":devilish:", getUnicodeEmojiByEmojiBBCode("[emoji48]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":geek:", getUnicodeEmojiByEmojiBBCode("[emoji851]"));
        targetMessage = replaceAllNOCaseSensitive(targetMessage, ":poop:", getUnicodeEmojiByEmojiBBCode("[emoji90]"));
        return targetMessage;
    }

    /**
     * Every table entry goes through here. target is compiled as a case-insensitive regex on each
     * call, and all its matches are replaced. Case folding covers ASCII only because UNICODE_CASE
     * is not set, and an inline flag such as "(?-i)" overrides it. Any exception returns source
     * unchanged: an invalid pattern, a null source, or a null replace when at least one match
     * exists. When nothing matches, replaceAll returns the text without using replace.
     */
    private static String replaceAllNOCaseSensitive(String source, String target, String replace) {
        try {
            // replace is read as a Matcher replacement string, so a "$" or "\" in it would be
            // taken as a group reference or an escape. The literal codes and markup passed in by
            // this class contain neither.
            return Pattern.compile(target, Pattern.CASE_INSENSITIVE).matcher(source).replaceAll(replace);
        } catch (Exception e) {
            return source;
        }
    }
}
