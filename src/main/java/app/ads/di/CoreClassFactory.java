/*
 * Supplies objects to a DiConstructor by forwarding each get call to one of three static
 * CoreModuleInterface methods. The method is chosen by the kind fixed at construction, and it
 * receives the held core module.
 */
package app.ads.di;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.injections.CoreModuleInterface;

/** Core module ClassFactory; kind selects which provider is called with the held core module. */
public final class CoreClassFactory implements ClassFactory {

    public final int kind;
    public final CoreModuleInterface core;

    public CoreClassFactory(CoreModuleInterface core, int kind) {
        this.kind = kind;
        this.core = core;
    }

    @Override
    public final Object get(DiConstructor diConstructor) {
        // Kinds 0 and 1 have their own methods; every other value, including negatives, takes the
        // default branch.
        switch (kind) {
            case 0:
                return CoreModuleInterface.o(this.core, diConstructor);
            case 1:
                return CoreModuleInterface.p(this.core, diConstructor);
            default:
                return CoreModuleInterface.O(this.core, diConstructor);
        }
    }
}
