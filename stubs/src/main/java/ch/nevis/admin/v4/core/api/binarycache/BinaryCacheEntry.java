// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.binarycache;

import java.time.OffsetDateTime;

public class BinaryCacheEntry {
    private String key;
    private byte[] content;
    private OffsetDateTime expirationDate;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public OffsetDateTime getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(OffsetDateTime expirationDate) {
        this.expirationDate = expirationDate;
    }
}
