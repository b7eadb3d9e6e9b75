// Stand-in for NetEase NIM (IM cloud SDK, not served): audio record formats.
package com.netease.nimlib.sdk.media.record;

public enum RecordType {
    AAC
}
