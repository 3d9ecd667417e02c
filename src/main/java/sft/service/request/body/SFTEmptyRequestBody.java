/*
 * Supplies a zero-length body, so hashing and writing see no bytes.
 */
package sft.service.request.body;

public class SFTEmptyRequestBody extends SFTImmutableRequestBody {
    @Override
    public byte[] getByte() {
        return new byte[0];
    }
}
