/*
 * Maps an XML error document whose root element is Error onto a bean through Jackson XML
 * annotations. Each field is bound to the child element of the same capitalized name and is
 * exposed through a plain getter and setter pair. ServerError carries an instance of this class to
 * callers.
 */
package sft.service.response;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

@JacksonXmlRootElement(localName = "Error")
public class SFTResponseError {
    /**
     * The localName in each annotation decides which element fills the field, so renaming a field
     * does not change the XML mapping.
     */
    @JacksonXmlProperty(localName = "Code")
    String Code;
    @JacksonXmlProperty(localName = "Message")
    String Message;
    @JacksonXmlProperty(localName = "Key")
    String Key;
    @JacksonXmlProperty(localName = "BucketName")
    String BucketName;
    @JacksonXmlProperty(localName = "Resource")
    String Resource;
    @JacksonXmlProperty(localName = "RequestId")
    String RequestId;
    @JacksonXmlProperty(localName = "HostId")
    String HostId;

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getBucketName() {
        return BucketName;
    }

    public void setBucketName(String bucketName) {
        BucketName = bucketName;
    }

    public String getResource() {
        return Resource;
    }

    public void setResource(String resource) {
        Resource = resource;
    }

    public String getRequestId() {
        return RequestId;
    }

    public void setRequestId(String requestId) {
        RequestId = requestId;
    }

    public String getHostId() {
        return HostId;
    }

    public void setHostId(String hostId) {
        HostId = hostId;
    }
}
