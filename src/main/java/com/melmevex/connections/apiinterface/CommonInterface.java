/*
 * Callback that receives an API reply body or its failure.
 */
package com.melmevex.connections.apiinterface;

public interface CommonInterface {

    void onResponse(Object object);

    void onFailure(Throwable t);
}
