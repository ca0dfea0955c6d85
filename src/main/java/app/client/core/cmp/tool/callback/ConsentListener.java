package app.client.core.cmp.tool.callback;

/** Whoever opened the consent tool and is told when it closes (see CMPConsentToolActivity). */
public interface ConsentListener {
}
