/*
 * Supplies TLS sockets to the Apache HTTP client from its own SSLContext, whose trust managers are
 * built from the given trust store.
 */
package com.tallavik.android.core.cop;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class RazerSocketFactory extends SSLSocketFactory
{
    /**
     * Created during construction, after the parent constructor runs. getInstance may throw
     * NoSuchAlgorithmException, which the constructor declares.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public RazerSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException
    {
        super(truststore);

        // Validate server certificates against the given trust store (system default when null)
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(truststore);

        // No key managers are passed, so no client certificate is offered, and null selects the
        // default random source.
        sslContext.init(null, tmf.getTrustManagers(), null);
    }

    /**
     * Layers TLS over an already connected socket. Both overloads use this context rather than the
     * parent's.
     */
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException
    {
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException
    {
        return sslContext.getSocketFactory().createSocket();
    }
}
