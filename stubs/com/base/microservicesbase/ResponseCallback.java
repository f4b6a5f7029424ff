// Stand-in for the maker's com.base.microservicesbase.ResponseCallback: result of a micro-service request.
package com.base.microservicesbase;

public interface ResponseCallback<T> {
    void onSuccess(T response);

    void onError(Exception ex);
}
