/*
 * Bean holding a single integer status, with a getter and setter.
 */
package sft.service.response.api;

public class StoreDateFileResponse {
    int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
