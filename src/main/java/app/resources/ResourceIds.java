package app.resources;

public abstract class ResourceIds {
    // Resource Ids
    public static final int RES_7F0F0004 = 0x7f0f0004;
    public static final int RES_7F0F0116 = 0x7f0f0116;
    public static final int RES_7F0F0122 = 0x7f0f0122;
    public static final int RES_7F0F0123 = 0x7f0f0123;
}
