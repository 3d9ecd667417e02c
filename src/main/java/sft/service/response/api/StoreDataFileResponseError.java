/*
 * This is the error form of the store-file response: the inherited fields plus the exception text,
 * with unknown JSON keys ignored.
 */
package sft.service.response.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * {"status":500,"exception":"..."}
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StoreDataFileResponseError extends StoreDateFileResponse {
    String exception;

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }
}
