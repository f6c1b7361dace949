// Stands in for ch.e2e.secure.TrustAllManager of the E2E utilities: a trust manager that accepts
// every certificate, used by the compiler's ClientFactory when told to trust any server.
package ch.e2e.secure;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public class TrustAllManager implements X509TrustManager {

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) {
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) {
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return new X509Certificate[0];
	}

}
