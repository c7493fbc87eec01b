package foundation.icon.did.exceptions;

/*
 * Stand-in for the foundation.icon.did library (see README.md): a JWE that cannot be read,
 * encrypted or decrypted.
 */
public class JweException extends RuntimeException {
    public JweException(String message) {
        super(message);
    }
}
