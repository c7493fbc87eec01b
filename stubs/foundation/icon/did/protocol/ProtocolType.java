package foundation.icon.did.protocol;

/*
 * Stand-in for the foundation.icon.did library (see README.md): the kinds of protocol message.
 */
public enum ProtocolType {
    REQUEST_PRESENTATION,
    RESPONSE_PROTECTED_PRESENTATION
}
