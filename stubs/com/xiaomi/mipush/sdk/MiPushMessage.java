// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk.MiPushMessage): not the real SDK. A push
// message whose content is the string the sender put in it.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Only the content is kept. The SDK's message also carries an id, a title, a description and
 * extras, which this stub lacks.
 */
public class MiPushMessage implements Serializable {
    private final String content;

    public MiPushMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
