// Stand-in for the IM SDK's ImageAttachment: an image sent with a message.
package com.netease.nimlib.sdk.msg.attachment;

public class ImageAttachment extends FileAttachment {
    public int width, height;
}
