/*
 * Builds the keystore specification for the master key and creates that key in the keystore
 * provider when its alias is not yet present. ensureKeyExists first checks the spec's key size
 * (256 bits) and purposes value (3). It then looks up the alias in a freshly loaded keystore and
 * generates the key only when it is absent, so repeated calls reuse one key. EncryptedPrefs uses
 * the returned alias to form its master key URI.
 */
package app.crypto;

import android.security.keystore.KeyGenParameterSpec;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import codec.StringDecoder;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.KeyGenerator;

@RequiresApi(api = 23)
public final class KeyManager {
    private static final int KEY_SIZE = 256;
    private static String keystoreProvider = StringDecoder.decode(new byte[]{}, "");
    static final String keyName = StringDecoder.decode(new byte[]{}, "");
    static String masterKeyAlias = StringDecoder.decode(new byte[]{}, "");

    /**
     * Built once during static initialization; EncryptedPrefs passes this spec to ensureKeyExists.
     */
    @NonNull
    public static final KeyGenParameterSpec masterKeySpec =
            buildKeySpec(StringDecoder.decode(new byte[]{}, ""));

    @NonNull
    private static KeyGenParameterSpec buildKeySpec(@NonNull String keyName) {
        // The purposes value 3 here and the size taken from KEY_SIZE must equal what validateSpec
        // demands, or ensureKeyExists throws.
        return new KeyGenParameterSpec.Builder(
                keyName, 3)
                .setBlockModes(StringDecoder.decode(new byte[]{}, ""))
                .setEncryptionPaddings(StringDecoder.decode(new byte[]{}, ""))
                .setKeySize(KEY_SIZE)
                .build();
    }

    @NonNull private static KeyGenParameterSpec defaultKeySpec()  {
        return buildKeySpec(masterKeyAlias);
    }

    @NonNull
    public static String ensureKeyExists(@NonNull KeyGenParameterSpec spec) throws GeneralSecurityException, IOException {
        validateSpec(spec);
        // Generating only when the alias is missing keeps an existing key, so data wrapped by it
        // earlier stays decryptable.
        if (!keyStoreContainsAlias(spec.getKeystoreAlias())) {
            generateKey(spec);
        }
        return spec.getKeystoreAlias();
    }

    private static void validateSpec(KeyGenParameterSpec spec) {
        // Any size other than 256 is rejected; for example, a 128-bit spec throws
        // IllegalArgumentException with 128 in the message.
        if (spec.getKeySize() != KEY_SIZE) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "") + spec.getKeySize() + StringDecoder.decode(new byte[]{}, ""));
        } else if (spec.getBlockModes().equals(new String[]{StringDecoder.decode(new byte[]{}, "")})) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "") + Arrays.toString(spec.getBlockModes()));
        } else if (spec.getPurposes() != 3) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "") + spec.getPurposes());
        } else if (spec.getEncryptionPaddings().equals(new String[]{StringDecoder.decode(new byte[]{}, "")})) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "") + Arrays.toString(spec.getEncryptionPaddings()));
        }
    }

    private static void generateKey(@NonNull KeyGenParameterSpec keyGenParameterSpec) throws GeneralSecurityException {
        // Uses the same provider that keyStoreContainsAlias queries, so the alias check and the
        // generated key refer to one store.
        KeyGenerator keyGenerator = KeyGenerator.getInstance(StringDecoder.decode(new byte[]{}, ""), keystoreProvider);
        keyGenerator.init(keyGenParameterSpec);
        keyGenerator.generateKey();
    }

    private static boolean keyStoreContainsAlias(@NonNull String alias) throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance(keystoreProvider);
        // A KeyStore must be loaded before it can be queried; the null parameter supplies no
        // stream or password.
        keyStore.load(null);
        return keyStore.containsAlias(alias);
    }
}
