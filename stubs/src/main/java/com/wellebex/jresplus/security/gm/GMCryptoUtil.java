/*
 * Stand-in for the platform's SM cryptography utility (the platform is not to be had here).
 * Hands on to Bouncy Castle: SM2 on the sm2p256v1 curve, cipher text in C1C3C2 order.
 */
package com.wellebex.jresplus.security.gm;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;

import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.util.encoders.DecoderException;
import org.bouncycastle.util.encoders.Hex;

public final class GMCryptoUtil {

    private static final X9ECParameters CURVE = GMNamedCurves.getByName("sm2p256v1");

    private static final ECDomainParameters DOMAIN =
            new ECDomainParameters(CURVE.getCurve(), CURVE.getG(), CURVE.getN(), CURVE.getH());

    private GMCryptoUtil() {
    }

    /**
     * Decrypts SM2 cipher text.
     *
     * @param privateKeyHex the private key as a hex number
     * @param cipherHex the cipher text in hex (C1 with or without its leading 04, then C3, C2)
     * @param charset the charset of the plain text
     */
    public static String SM2Decrypt(String privateKeyHex, String cipherHex, String charset) {
        BigInteger d;
        byte[] in;
        try {
            d = new BigInteger(privateKeyHex, 16);
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("the SM2 private key is not a hex number", e);
        }
        try {
            in = Hex.decode(cipherHex.startsWith("04") ? cipherHex : "04" + cipherHex);
        } catch (DecoderException | NullPointerException e) {
            throw new IllegalArgumentException("the SM2 cipher text is not hex", e);
        }
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        engine.init(false, new ECPrivateKeyParameters(d, DOMAIN));
        try {
            return new String(engine.processBlock(in, 0, in.length), charset);
        } catch (InvalidCipherTextException e) {
            throw new IllegalArgumentException("the SM2 cipher text does not decrypt with this key", e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException("unknown charset " + charset, e);
        }
    }
}
