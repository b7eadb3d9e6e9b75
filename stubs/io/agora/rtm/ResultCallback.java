// Stand-in for Agora RTM 1.x (signalling SDK, not served): the outcome of a request.
package io.agora.rtm;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(ErrorInfo errorInfo);
}
