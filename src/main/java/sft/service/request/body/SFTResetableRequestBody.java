/*
 * Base for stream-backed bodies that are hashed before they are sent. readHashing wraps getStream
 * in a ResetableInputStream and reads it to the end in 1024-byte chunks, feeding both MD5 and
 * SHA-256. It stores SHA-256 as hex and MD5 as Base64, then resets the stream so the subclass can
 * write it. Any exception is logged and leaves the digests unassigned, so the getters keep
 * returning their earlier values, which are null at first.
 */
package sft.service.request.body;

import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.logging.Level;
import java.util.logging.Logger;

import sft.service.request.ResetableInputStream;
import sft.utils.HashingAndroid;

public abstract class SFTResetableRequestBody extends SFTRequestBody {

    public abstract FileInputStream getStream();

    private String sha256;
    private String md5;

    @Override
    public void readHashing(){
        try {
            MessageDigest md;
            MessageDigest sha;
            md = MessageDigest.getInstance("MD5");
            sha = MessageDigest.getInstance("SHA-256");

            // Hashing consumes the same stream that writeTo reads later, which is why it is
            // wrapped here and reset at the end.
            ResetableInputStream stream = new ResetableInputStream<>(getStream());

            byte[] buffer = new byte[1024];
            int numRead = 0;
            // Example: for 1500 bytes, reads of 1024 and 476 update both digests, then -1 ends the
            // loop.
            while (numRead != -1)
            {
                numRead = stream.read(buffer);
                if (numRead == -1) {
                    break;
                }
                sha.update(buffer, 0, numRead);
                md.update(buffer, 0 , numRead);
            }
            byte[] mdbytes = md.digest();
            StringBuilder hash = new StringBuilder();

            for (int i = 0; i < mdbytes.length; i++) {
                if ((mdbytes[i] & 0xff) < 0x10) {
                    hash.append("0" + Integer.toHexString((mdbytes[i] & 0xff)));
                } else {
                    hash.append(Integer.toHexString(mdbytes[i] & 0xff));
                }
            }
            // Both digests are finished only after the whole stream is read, so a failed read
            // leaves both fields unset.
            sha256 = HashingAndroid.bytesToHex(sha.digest());
            md5 = HashingAndroid.encodeBase64(mdbytes);
            // Rewind so the body can be written after hashing
            stream.reset();
        } catch (Exception ex){
            Logger.getLogger(SFTRequestBody.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public String getSha256() {
        return sha256;
    }

    @Override
    public String getMd5() {
        return md5;
    }


}
