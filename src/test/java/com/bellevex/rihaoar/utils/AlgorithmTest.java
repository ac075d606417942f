/*
 * Checks that Algorithm's DES helpers round-trip a JSON string containing Chinese text for each
 * key and charset pair, including a null charset. It also checks that their output is Base64 of
 * DES in ECB mode with PKCS5 padding, keyed by the key's UTF-8 bytes.
 */
package com.bellevex.rihaoar.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlgorithmTest {

    @Test
    public void desRoundTripWithBothKeysMatchesPlainDes() throws Exception {
        String text = "{\"name\":\"张三\",\"password\":\"123456\"}";
        String[][] uses = {{"YOUR_KEY", "UTF-8"}, {"DES_KEY_", null}};
        for (String[] use : uses) {
            String sealed = Algorithm.DesEncrypt(text, use[0], use[1]);
            // Decrypting independently with the JCE proves the output format, not just that the
            // two helpers agree with each other.
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(use[0].getBytes(StandardCharsets.UTF_8))));
            assertEquals(text, new String(cipher.doFinal(Base64.getDecoder().decode(sealed)), StandardCharsets.UTF_8));
            assertEquals(text, Algorithm.DesDecrypt(sealed, use[0], use[1]));
        }
        String sealed = Algorithm.DesEncrypt(text, "YOUR_KEY", "UTF-8");
        // Decrypting with the other key must not give back the original text.
        assertNotEquals(text, Algorithm.DesDecrypt(sealed, "DES_KEY_", null));
    }
}
