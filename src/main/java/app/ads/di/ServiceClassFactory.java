/*
 * Supplies objects to a DiConstructor by forwarding get to one static provider method, chosen by
 * the kind fixed at construction. Kinds 0 to 24 call CoreModuleInterface methods, kinds 25 to 28
 * call MvvmCommonInterface methods, and any other value reaches MvvmCommonInterface.g. No module
 * instance is held, so each provider receives only the DiConstructor.
 */
package app.ads.di;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.injections.CoreModuleInterface;
import com.smaato.sdk.core.mvvm.injections.MvvmCommonInterface;

public final class ServiceClassFactory implements ClassFactory {
    /**
     * The selector is read on every get, so one instance always yields the same provider, and each
     * binding needs its own instance.
     */
    public final int kind;

    public ServiceClassFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get(DiConstructor diConstructor) {
        // The mapping from kind to method is positional, so inserting or renumbering a case
        // changes what every instance created with a later kind returns.
        switch (kind) {
        case 0:
            return CoreModuleInterface.P(diConstructor);
        case 1:
            return CoreModuleInterface.H(diConstructor);
        case 2:
            return CoreModuleInterface.K(diConstructor);
        case 3:
            return CoreModuleInterface.e(diConstructor);
        case 4:
            return CoreModuleInterface.i(diConstructor);
        case 5:
            return CoreModuleInterface.v(diConstructor);
        case 6:
            return CoreModuleInterface.E(diConstructor);
        case 7:
            return CoreModuleInterface.u(diConstructor);
        case 8:
            return CoreModuleInterface.c(diConstructor);
        case 9:
            return CoreModuleInterface.a(diConstructor);
        case 10:
            return CoreModuleInterface.k(diConstructor);
        case 11:
            return CoreModuleInterface.n(diConstructor);
        case 12:
            return CoreModuleInterface.r(diConstructor);
        case 13:
            return CoreModuleInterface.D(diConstructor);
        case 14:
            return CoreModuleInterface.s(diConstructor);
        case 15:
            return CoreModuleInterface.N(diConstructor);
        case 16:
            return CoreModuleInterface.J(diConstructor);
        case 17:
            return CoreModuleInterface.F(diConstructor);
        case 18:
            return CoreModuleInterface.y(diConstructor);
        case 19:
            return CoreModuleInterface.M(diConstructor);
        case 20:
            return CoreModuleInterface.L(diConstructor);
        case 21:
            return CoreModuleInterface.f(diConstructor);
        case 22:
            return CoreModuleInterface.B(diConstructor);
        case 23:
            return CoreModuleInterface.h(diConstructor);
        case 24:
            return CoreModuleInterface.A(diConstructor);
        case 25:
            return MvvmCommonInterface.e(diConstructor);
        case 26:
            return MvvmCommonInterface.d(diConstructor);
        case 27:
            return MvvmCommonInterface.a(diConstructor);
        case 28:
            return MvvmCommonInterface.c(diConstructor);
        // Any kind below 0 or above 28 lands here, so an out-of-range value gets
        // MvvmCommonInterface.g rather than an error.
        default:
            return MvvmCommonInterface.g(diConstructor);
        }
    }
}
