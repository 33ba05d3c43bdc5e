/*
 * Class with no members; PushMessageManager only creates one instance.
 */
package com.evnonix.rose.push;

public final class PushHolder {

}
