// Stand-in for the maker's com.base.microservicesbase.RequestCallback: result of a micro-service request.
package com.base.microservicesbase;

public interface RequestCallback<T> {
    void onSuccess(T response);

    void onFailure(Exception e);
}
