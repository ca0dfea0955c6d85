// Stand-in for the Smaato SDK's rewarded-ad EventListener (not served); the stand-in SDK never delivers an ad, so no event is ever sent.
package com.smaato.sdk.rewarded;

public interface EventListener {
}
