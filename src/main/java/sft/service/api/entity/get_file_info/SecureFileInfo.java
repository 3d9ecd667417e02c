/*
 * Wraps one SecureFileInfoSecureFile in the field secure_file, read and written through a plain
 * getter and setter.
 */
package sft.service.api.entity.get_file_info;

public class SecureFileInfo {
    SecureFileInfoSecureFile secure_file;

    public SecureFileInfoSecureFile getSecure_file() {
        return secure_file;
    }

    public void setSecure_file(SecureFileInfoSecureFile secure_file) {
        this.secure_file = secure_file;
    }
}
