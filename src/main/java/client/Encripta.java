/*
 * Encrypts text with AES-GCM under a fixed 16-byte key held in the class, and decrypts it back.
 * encrypt puts a fresh 12-byte IV in front of the cipher text and tag. The static decrypt reads
 * the IV back from those first 12 bytes. Both methods must keep the same key and layout, or values
 * stored earlier stop decrypting.
 */
package client;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Encripta {
    private static final byte[] CLAVE = {
        0x4b, 0x1f, 0x73, 0x2a, 0x09, 0x5e, 0x61, 0x3c,
        0x27, 0x70, 0x15, 0x48, 0x6d, 0x02, 0x39, 0x56 };
    /**
     * decrypt takes exactly this many leading bytes as the IV, so changing it makes every stored
     * value unreadable.
     */
    private static final int LARGO_IV = 12;

    public Encripta() {
        super();
    }

    /**
     * AES/GCM of the UTF-8 bytes under CLAVE, with a random IV put before the cipher text, given
     * back as Base64.
     */
    public String encrypt(String texto) throws GeneralSecurityException,
                                               UnsupportedEncodingException {
        byte[] iv = new byte[LARGO_IV];
        // Because a new random IV is made on each call, the same text gives a different Base64
        // string every time.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(CLAVE, "AES"), new GCMParameterSpec(128, iv));
        byte[] cifrado = cipher.doFinal(texto.getBytes("UTF-8"));
        // copyOf puts the IV first and zero-fills up to the full length, and arraycopy then writes
        // the cipher text and 16-byte tag after it; 8 text bytes give 12+8+16=36 bytes, which is
        // 48 Base64 characters.
        byte[] salida = Arrays.copyOf(iv, LARGO_IV + cifrado.length);
        System.arraycopy(cifrado, 0, salida, LARGO_IV, cifrado.length);
        return Base64.getEncoder().encodeToString(salida);
    }

    /**
     * Gives the original text, or null when the value is not one that encrypt produced (plain
     * text, not Base64, or failing the GCM tag check).
     */
    public static String decrypt(String valor) throws UnsupportedEncodingException {
        try {
            byte[] datos = Base64.getDecoder().decode(valor);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(CLAVE, "AES"),
                        new GCMParameterSpec(128, datos, 0, LARGO_IV));
            // Input shorter than the IV makes GCMParameterSpec throw IllegalArgumentException, and
            // input too short for the tag fails in doFinal; both cases end in the null below.
            return new String(cipher.doFinal(datos, LARGO_IV, datos.length - LARGO_IV), "UTF-8");
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
