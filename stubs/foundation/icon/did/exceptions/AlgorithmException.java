package foundation.icon.did.exceptions;

/*
 * Stand-in for the foundation.icon.did library (see README.md): a key or signature algorithm that
 * cannot be used.
 */
public class AlgorithmException extends Exception {
    public AlgorithmException(String message) {
        super(message);
    }
}
