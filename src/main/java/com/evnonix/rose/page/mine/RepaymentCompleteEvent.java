package com.evnonix.rose.page.mine;

/**
 * Empty placeholder class.
 */
public final class RepaymentCompleteEvent {
}
