/*
 * Streams a file's bytes as an octet-stream request body and can report progress through a
 * callback. Each constructor records the file length as the content length and opens one input
 * stream; if opening fails, the error is only logged and the stream stays null, so writeTo later
 * throws FileNotFoundException. The same stream is first read by readHashing in the parent, which
 * then resets it, and is then copied by writeTo into the sink in 1024-byte chunks.
 */
package sft.service.request.body;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import okio.BufferedSink;

public class SFTFileRequestBody extends SFTResetableRequestBody {

    private long totalByte;
    /**
     * Bytes handed to the sink so far; it is reported to the callback together with totalByte.
     */
    private long transfered = 0;
    private FileInputStream stream;
    private File file;
    private SFTFileTransferProgressCallback mCallback;

    public SFTFileRequestBody(File file) {
        this.file = file;
        // Fixed at construction; File.length gives 0 for a missing file, so contentLength then
        // reports 0.
        this.totalByte = file.length();
        try {
            stream = new FileInputStream(file);
        } catch (FileNotFoundException ex){
            Logger.getLogger(SFTFileRequestBody.class.getName()).log(Level.SEVERE,null,ex);
        }
    }


    public SFTFileRequestBody(File file, SFTFileTransferProgressCallback txCallback) {
        this.file = file;
        mCallback = txCallback;
        this.totalByte = file.length();
        try {
            stream = new FileInputStream(file);
        } catch (FileNotFoundException ex){
            Logger.getLogger(SFTFileRequestBody.class.getName()).log(Level.SEVERE,null,ex);
        }
    }

    @Override
    public long contentLength() throws IOException {
        return totalByte;
    }

    @Override
    public FileInputStream getStream() {
        return stream;
    }

    @Override
    public void writeTo(BufferedSink bufferedSink) throws IOException {

        byte[] b = new byte[1024];
        int n = 0;
        if (getStream() == null) {
            throw new FileNotFoundException(file.getPath());
        }
        // Example: a 2500-byte file is typically read as 1024, 1024 and 452 bytes, then -1, so the
        // callback sees 1024, 2048 and 2500, and then 2500 again after the end-of-stream read.
        while (n != -1){
            n = getStream().read(b);

            if (n != -1) {
                transfered += n;
                try {
                    bufferedSink.write(b, 0, n);
                } catch (Exception e){
                    if (mCallback != null) {
                        mCallback.onFailedUpload(e);
                    }
                    throw e;
                }
            }
            if (mCallback != null){
                mCallback.onTransfered(transfered,totalByte);
            }

        }

    }

    /**
     * Only progress and failure are reported from this class; onDoneUpload is not called here.
     */
    public interface SFTFileTransferProgressCallback{
        void onTransfered(long transfered, long all);
        void onDoneUpload(File file, String locationUrl);
        void onFailedUpload(Exception e);
    }
}
