/*
 * This is the success form of the store-file response: the inherited fields plus one Data record.
 */
package sft.service.response.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * {"status":200,"data":{...}}
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StoreDataFileResponseSuccess extends StoreDateFileResponse {
    Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
