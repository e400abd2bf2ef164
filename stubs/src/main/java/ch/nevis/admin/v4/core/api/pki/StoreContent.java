// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.pki;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/** One file of a store: type, file name and bytes. */
public class StoreContent {
    private final StoreContentType type;
    private String fileName;
    private byte[] content = new byte[0];

    public StoreContent(StoreContentType type) {
        this.type = type;
    }

    public StoreContentType getType() {
        return type;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public InputStream getInputStream() {
        return new ByteArrayInputStream(content);
    }
}
