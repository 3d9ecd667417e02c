/*
 * Base for bodies held fully in memory as the byte array returned by getByte. readHashing computes
 * MD5 and SHA-256 over that array and caches them, SHA-256 as hex and MD5 as Base64, and writeTo
 * writes the same array to the sink. getSha256 and getMd5 return null until readHashing succeeds.
 */
package sft.service.request.body;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.logging.Level;
import java.util.logging.Logger;

import okio.BufferedSink;

import sft.utils.HashingAndroid;

public abstract class SFTImmutableRequestBody extends SFTRequestBody {

    private String sha256;
    private String md5;

    @Override
    public void readHashing(){
        try {
            MessageDigest md5Digest;
            MessageDigest sha256Digest;
            md5Digest = MessageDigest.getInstance("MD5");
            sha256Digest = MessageDigest.getInstance("SHA-256");

            // getByte is called once per digest and again in writeTo, so subclasses must return
            // the same content on every call.
            md5Digest.update(getByte());
            sha256Digest.update(getByte());

            StringBuilder hash = new StringBuilder();
            byte[] mdbytes = md5Digest.digest();

            for (int i = 0; i < mdbytes.length; i++) {
                if ((mdbytes[i] & 0xff) < 0x10) {
                    hash.append("0" + Integer.toHexString((mdbytes[i] & 0xff)));
                } else {
                    hash.append(Integer.toHexString(mdbytes[i] & 0xff));
                }
            }
            sha256 = HashingAndroid.bytesToHex(sha256Digest.digest());
            // MD5 is stored as Base64 of the raw 16 digest bytes, not as hex.
            md5 = HashingAndroid.encodeBase64(mdbytes);
        } catch (Exception e){
            Logger.getLogger(SFTImmutableRequestBody.class.getName()).log(Level.SEVERE, null, e);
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

    @Override
    public void writeTo(BufferedSink bufferedSink) throws IOException {
        bufferedSink.write(getByte());
    }


    public abstract byte[] getByte();
}
