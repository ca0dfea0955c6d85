/*
 * Producer that asks its ClientConfig to resolve one of two fixed token paths. Kind 0 gives the
 * client-generate path, any other kind gives the refresh path, and the result is returned exactly
 * as resolveUrl produced it.
 */
package com.zenlaren;

import functions.Producer;

public final class TokenRequestSupplier implements Producer {
    public TokenRequestSupplier(ClientConfig api, int kind) {
        this.kind = kind;
        this.api = api;
    }

    public final int kind;

    public final ClientConfig api;

    @Override
    public final Object invoke() {
        Object url;
        switch(kind) {
            case 0:
                url =  api.resolveUrl("/v2/token/client-generate");
                break;
            case 1:
            default:
                url =  api.resolveUrl("/v2/token/refresh");
        }

        return url;}
    }
