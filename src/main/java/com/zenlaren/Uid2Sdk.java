/*
 * Static SDK entry point holding the source name, identity storage, a lazily built client and the
 * network engine. storage must be set before getClient is called, otherwise it throws
 * InitializationException. The first successful call builds the client against the fixed EU
 * endpoint, and later calls return that client. getVersion derives a Version from the built-in
 * version string.
 */
package com.zenlaren;

import java.util.List;

import com.zenlaren.storage.IdentityStorage;
import com.zenlaren.utils.Holder;
import network.Environment2;

import kotlin.Result;

import kotlinx.coroutines.l0_2;

public abstract class Uid2Sdk {

    public static String sourceName = "unknown";
    public static IdentityStorage storage;

    public static Uid2Client client;

    public static Environment2 engine = new Environment2();

    public static final Uid2Client getClient() throws InitializationException {
        IdentityStorage storage = Uid2Sdk.storage;
        if (storage != null) {
            // This holder is passed both to ClientConfig and as the client's last argument; the
            // third argument gets a separate Holder.
            final Holder holder = new Holder();
            final Uid2Client instance = client;
            if (instance == null) {
                client = new Uid2Client(
                    new ClientConfig("https://prod.euid.eu/v2", engine,sourceName,holder),
                    storage,
                    new Holder(),
                    l0_2.a,
                    holder);
                return client;
            }

            return instance;
        }

        throw new InitializationException();
    }


    public static Version getVersion() {
        final String VERSION_STRING = "1.6.2";

        // Any "-" suffix is dropped before splitting on dots, so "1.6.2" becomes ["1","6","2"] and
        // gives Version(1, 6, 2).
        List strings = kotlin.text.StringsKt.split((String) kotlin.collections.CollectionsKt.first(kotlin.text.StringsKt.split(VERSION_STRING, new String[]{"-"}, false, 0)), new String[]{"."}, false, 0);
        Version value = Uid2Sdk.fallbackVersion;
        // Any part count other than three, or a part that is not an integer, leaves the 0.0.0
        // fallback as the result.
        if (strings.size() == 3) {
            Object obj = null;
            try {
                obj = Result.constructor_impl(
                    new Version(
                        Integer.parseInt((String) strings.get(0)),
                        Integer.parseInt((String) strings.get(1)),
                        Integer.parseInt((String) strings.get(2))
                    )
                );
            } catch (Throwable th) {
                obj = Result.constructor_impl(kotlin.g_2.a(th));
            }
            value = (Version) (Result.isFailure_impl(obj) ? value : obj);
        }

        return value;
    }

    public static final Version fallbackVersion = new Version(0, 0, 0);

}
