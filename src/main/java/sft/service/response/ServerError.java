/*
 * Checked exception wrapping a parsed SFTResponseError; it sets no message, so getMessage returns
 * null.
 */
package sft.service.response;

public class ServerError extends Exception {
    SFTResponseError mSFTResponseError;

    public ServerError(SFTResponseError mSFTResponseError) {
        this.mSFTResponseError = mSFTResponseError;
    }

    public SFTResponseError getmSFTResponseError() {
        return mSFTResponseError;
    }
}
