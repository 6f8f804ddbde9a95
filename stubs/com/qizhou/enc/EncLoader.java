// Stand-in for the native decoder's key loader: it only keeps the keys it is given.
package com.qizhou.enc;

public class EncLoader {
    public static String stcSeq;
    public static String etcSeq;
    public static String path;
    public static byte[] ctrSeq;
    public static int fromId;
    public static long startTime;
    public static long endTime;

    public static void setKeys(String stc, String etc, String videoPath, byte[] ctr, int from, long t1, long t2) {
        stcSeq = stc;
        etcSeq = etc;
        path = videoPath;
        ctrSeq = ctr;
        fromId = from;
        startTime = t1;
        endTime = t2;
    }

    public static void clearKeys() {
        setKeys(null, null, null, null, 0, 0, 0);
    }
}
