package com.renlarix.sdk;

import com.renlarix.sdk.network.model.AdmMediaType;

import functions.Function1;
import kotlin.Unit;
import kotlinx.coroutines.x_2;

/**
 * One Function1 type shared by several lambdas. The int given at construction picks the branch,
 * and any unlisted value returns Unit.
 */
public final class a_2 implements Function1 {

    public final int a;

    @Override
    public final Object invoke(Object o) {
        switch (a) {
            case 0:
                return AdController.d((AdmMediaType) o);
            case 1:
                return AdController.b((AdmMediaType) o);
            case 2:
                return o == null;
            case 3: {
                kotlin.coroutines.g_2 element = (kotlin.coroutines.g_2) o;
                // Returns the element cast to x_2, or null for any other element type.
                return element instanceof x_2 ? (x_2) element : null;
            }
            default:
                return Unit.INSTANCE;
        }
    }

    public a_2(int type) {
        this.a = type;
    }
}
