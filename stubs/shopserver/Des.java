// Stand-in server's side of the app's DESUtil scheme: DES/ECB/PKCS5Padding, UTF-8, standard Base64 without wraps.
package shopserver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Des {

    private final SecretKeySpec key;

    /**
     * key: the 8 ASCII characters of DESUtil.KEY (held in shop-data.json).
     */
    public Des(String key) {
        this.key = new SecretKeySpec(key.getBytes(StandardCharsets.US_ASCII), "DES");
    }

    public String encrypt(String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    public String decrypt(String encrypted) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.trim())), StandardCharsets.UTF_8);
    }
}
