/*
 * Builds the body of a file status verification request: Builder collects a file id, a receiver
 * and a status text, and build() nests them under verify in a VerifyStatusFileRequestData.
 */
package sft.service.api.entity.verify;

public class VerifyStatusFileRequest {

    VerifyStatusFileRequestData verify;

    public VerifyStatusFileRequestData getVerify() {
        return verify;
    }

    public void setVerify(VerifyStatusFileRequestData verify) {
        this.verify = verify;
    }

    public static class Builder {
        long fileId;
        String receiver;
        String status;

        public Builder fileId(long fileId) {
            this.fileId = fileId;
            return this;
        }

        public Builder receiver(String receiver) {
            this.receiver = receiver;
            return this;
        }

        public Builder status(String status) {
            this.status = status;
            return this;
        }


        /**
         * Values that are never set stay at their defaults: fileId(7).status("ACCEPT").build()
         * gives file_id 7, receiver null and status "ACCEPT".
         */
        public VerifyStatusFileRequest build() {
            VerifyStatusFileRequest r = new VerifyStatusFileRequest();
            VerifyStatusFileRequestData data = new VerifyStatusFileRequestData();
            data.setFile_id(fileId);
            data.setReceiver(receiver);
            data.setStatus(status);
            r.setVerify(data);
            return r;
        }

    }
}
