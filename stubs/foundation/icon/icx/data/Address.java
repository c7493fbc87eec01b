package foundation.icon.icx.data;

/*
 * Stand-in for the blockchain client library foundation.icon.icx (see README.md): an account or
 * contract address.
 */
public class Address {
    private final String address;

    public Address(String address) {
        this.address = address;
    }

    @Override
    public String toString() {
        return address;
    }
}
