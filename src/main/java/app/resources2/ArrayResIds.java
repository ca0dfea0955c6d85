/*
 * Holds integer identifiers for array resources that back settings choices, such as alert, LED,
 * landing, grouping, expiration and vibrate options, plus email and user-agent lists.
 */
package app.resources2;

public abstract class ArrayResIds {
    /**
     * Most arrays come in pairs, an entries or label array and a matching value array, like
     * alert_type and alert_type_value, whose positions line up.
     */
    public static int account_settings_vibrate_when_entries = 2130903040;
    public static int account_settings_vibrate_when_values = 2130903041;
    public static int alert_type = 2130903042;
    public static int alert_type_value = 2130903043;
    public static int email_domain_list = 2130903047;
    public static int email_operation = 2130903048;
    public static int expiration_time = 2130903049;
    public static int feedsetting_subforum__noreplyvalue = 2130903050;
    public static int feedsetting_subforum_array = 2130903051;
    public static int feedsetting_subforum_noreply_array = 2130903052;
    public static int feedsetting_subforum_value = 2130903053;
    public static int landing_behavior = 2130903054;
    public static int landing_behavior_value = 2130903055;
    public static int led_type = 2130903056;
    public static int led_type_value = 2130903057;
    public static int subscribe_grouping = 2130903059;
    public static int subscribe_grouping_value = 2130903060;
    public static int melvodex_useragent = 2130903061;
    public static int melvodex_useragent_value = 2130903062;
}
