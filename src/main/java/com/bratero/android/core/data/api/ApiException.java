/*
 * IOException that also carries the API response status, so callers can branch on the status
 * instead of the message.
 */
package com.bratero.android.core.data.api;

import app.shared.base.data.api.model.ResponseStatus;

import java.io.IOException;

public class ApiException extends IOException {
    public ResponseStatus status;

    public ApiException(ResponseStatus status, String message) {
        super(message);

        this.status = status;
    }
}
