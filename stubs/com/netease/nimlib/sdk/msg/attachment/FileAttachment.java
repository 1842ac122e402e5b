// Stand-in for the IM SDK's FileAttachment: a file sent with a message.
package com.netease.nimlib.sdk.msg.attachment;

public class FileAttachment {
    public String displayName, extension, md5, url, thumbPathForSave, pathForSave;
    public long size;

    public FileAttachment copy() {
        FileAttachment copy = this instanceof ImageAttachment ? new ImageAttachment() : new FileAttachment();
        copy.displayName = displayName;
        copy.extension = extension;
        copy.md5 = md5;
        copy.url = url;
        copy.size = size;
        if (copy instanceof ImageAttachment) {
            ((ImageAttachment) copy).width = ((ImageAttachment) this).width;
            ((ImageAttachment) copy).height = ((ImageAttachment) this).height;
        }
        return copy;
    }
}
