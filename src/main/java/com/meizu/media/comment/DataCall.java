/*
 * Wraps a Retrofit call so the caller can cancel it. A null call counts as already canceled, and
 * cancel then does nothing.
 */
package com.meizu.media.comment;

import retrofit2.Call;

/**
 * Handle on a running comment request, so the caller can cancel it.
 */
public class DataCall {
    private final Call<?> call;

    public DataCall(Call<?> call) {
        this.call = call;
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    public boolean isCanceled() {
        return call == null || call.isCanceled();
    }
}
