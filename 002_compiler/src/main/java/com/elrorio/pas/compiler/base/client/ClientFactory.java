/*
 * Builds a JAX-RS client that handles JSON through Jackson and multipart bodies, optionally using
 * a TLS 1.2 context with TrustAllManager and a host name check that passes every name.
 */
package com.elrorio.pas.compiler.base.client;

import ch.e2e.secure.TrustAllManager;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;

import org.glassfish.jersey.jackson.JacksonFeature;
import org.glassfish.jersey.media.multipart.MultiPartFeature;

public class ClientFactory {

    /**
     * useTrusting is unboxed at the if, so null throws NullPointerException.
     */
    public static Client createClient(Boolean useTrusting) {
        ClientBuilder builder = ClientBuilder.newBuilder()
                .register(JacksonFeature.class)
                .register(MultiPartFeature.class);
        if (useTrusting) {
            // Accept any server certificate and any host name
            try {
                SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                sslContext.init(null, new TrustManager[]{new TrustAllManager()}, null);
                builder.sslContext(sslContext).hostnameVerifier((hostname, session) -> true);
            } catch (GeneralSecurityException e) {
                // Checked errors, such as TLSv1.2 being unavailable, are rethrown unchecked.
                throw new RuntimeException(e);
            }
        }
        return builder.build();
    }

}
