package cn.com.broadlink.sdk.param.family;

/**
 * A piece of the user's private data at the family service: content under a tag and a key id.
 */
public class BLPrivateData {
    private String mtag;
    private String mkeyid;
    private String content;

    public BLPrivateData(String mtag, String mkeyid, String content) {
        this.mtag = mtag;
        this.mkeyid = mkeyid;
        this.content = content;
    }

    public String getMtag() { return mtag; }
    public String getMkeyid() { return mkeyid; }
    public String getContent() { return content; }
}
