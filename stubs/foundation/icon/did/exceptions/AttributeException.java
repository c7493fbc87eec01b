package foundation.icon.did.exceptions;

/*
 * Stand-in for the foundation.icon.did library (see README.md): an attribute of a credential or
 * presentation that cannot be read.
 */
public class AttributeException extends Exception {
    public AttributeException(String message) {
        super(message);
    }
}
