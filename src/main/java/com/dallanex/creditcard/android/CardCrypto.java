package com.dallanex.creditcard.android;

/**
 * Encrypts a card number for the payment server with the server's public key
 * (CommonUtils.getPublicKey). The hex result holds no '=' or '&', so it passes through the
 * key=value request strings unchanged.
 */
public final class CardCrypto {

    private CardCrypto() {
    }

    public static String encrypt(String cardNumber, String hexPublicKey) {
        return RsaUtils.encrypt(cardNumber, hexPublicKey);
    }
}
