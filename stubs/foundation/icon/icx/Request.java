package foundation.icon.icx;

import java.io.IOException;

/*
 * Stand-in for the blockchain client library foundation.icon.icx (see README.md): a request to
 * the network, run by execute().
 */
public interface Request<T> {
    T execute() throws IOException;
}
