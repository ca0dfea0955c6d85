/*
 * Static integer ids of theme attributes: alpha and status bar background, font and font provider
 * settings, and coordinator layout keylines plus child layout options. The fields are not final,
 * so their values can be reassigned at runtime.
 */
package compat;

public abstract class AttrResources {
     public static int alpha = 2130968698;
     public static int statusBarBackground = 2130970078;
     public static int ttcIndex = 2130970317;
     public static int font = 2130969327;
     public static int fontProviderQuery = 2130969335;
     public static int fontProviderAuthority = 2130969329;
     /**
      * The font provider attributes cover the authority, package, query, certificates, fetch
      * strategy and fetch timeout.
      */
     public static int fontProviderCerts = 2130969330;
     public static int fontProviderFetchStrategy = 2130969332;
     public static int fontProviderFetchTimeout = 2130969333;
     public static int fontProviderPackage = 2130969334;
     public static int fontStyle = 2130969337;
     public static int fontVariationSettings = 2130969338;
     public static int fontWeight = 2130969339;
     public static int coordinatorLayoutStyle = 2130969043;
     public static int keylines = 2130969458;
     public static int layout_keyline = 2130969536;

     /**
      * Coordinator layout child attributes for behavior, anchoring, anchor gravity, and inset
      * edges the child claims or dodges.
      */
     public static int layout_behavior = 2130969473;
     public static int layout_anchor = 2130969471;

     public static int layout_anchorGravity = 2130969472;

     public static int layout_insetEdge = 2130969535;
     public static int layout_dodgeInsetEdges = 2130969522;
}
