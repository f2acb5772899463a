/*
 * Maps each keyset scheme to a Tink key template; the only scheme, DEFAULT, yields AES-256-GCM.
 */
package app.crypto;

import com.google.crypto.tink.KeyTemplate;
import com.google.crypto.tink.aead.AesGcmKeyManager;

public final class EncryptionSchemes {

    public enum KeysetScheme {
        DEFAULT;

        public KeyTemplate getKeyTemplate() {
            return AesGcmKeyManager.aes256GcmTemplate();
        }
    }
}
