/*
 * Checks a TLS server's certificate chain against a fixed set of SHA-256 public-key pins, after a
 * wrapped hostname verifier has accepted the host. verify calls the delegate first and only then
 * validatePinning, so a pin match never overrides a failed hostname check. Pinning applies only to
 * host names containing one API domain while a global flag is on; every other host passes.
 */
package com.brinoto.ssl;

import android.text.TextUtils;
import android.util.Base64;

import com.brinoto.constants.UrlConstants;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public class BrinotoHostNameVerifier implements HostnameVerifier {
    /**
     * Base64 SHA-256 digests of the accepted public keys; the constructor fills it with the four
     * constants below.
     */
    private ArrayList<String> trustedKeys;
    private final HostnameVerifier delegate;
    // You have to generate the base64 key of the certificate to validate yoursite
    private static final String PUBLIC_KEY ="4XNNQulfb78LgTt5kul/Q6Omt4qg+AABYDQcZpPZ2Qg=";
    private static final String PUBLIC_KEY_CA1 ="++MBgDH5WGvL9Bcn5Be30cRcL0f5O+NyoXuWtQdX1aI=";
    private static final String PUBLIC_KEY_CA2 ="f0KW/FtqTjs108NpYj42SrGvOB2PpxIVM8nWxjPqJGE=";
    private static final String PUBLIC_KEY_CA3 ="47DEQpj8HBSa+/TImW+5JCeuQeRkm5NMpJWZG3hSuFU=";


    /**
     * Public constructor to set the delegate
     */
    public BrinotoHostNameVerifier(HostnameVerifier delegate) {
        this.delegate = delegate;
        trustedKeys = new ArrayList<>();
        trustedKeys.add(PUBLIC_KEY);
        trustedKeys.add(PUBLIC_KEY_CA1);
        trustedKeys.add(PUBLIC_KEY_CA2);
        trustedKeys.add(PUBLIC_KEY_CA3);
    }

    /**
     * Method to validate the validity of the certificate against our trusted key
     */
    public boolean validatePinning(X509Certificate[] certs, String cHostName) throws SSLException
    {
        // An empty host name, a host outside the API domain or a disabled flag skips pinning and
        // returns true.
        if(UrlConstants.IS_PINNING_ENABLED && !TextUtils.isEmpty(cHostName) && cHostName.contains("api.photo-editor.example")){
            try {
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                String pins = "";
                // Each certificate is hashed on its own because digest() resets the MessageDigest;
                // the first match anywhere in the chain accepts the connection, and a chain with
                // no match returns false.
                for (X509Certificate cert : certs) {
                    byte[] publickey = cert.getPublicKey().getEncoded();
                    md.update(publickey, 0, publickey.length);
                    String pin = Base64.encodeToString(md.digest(), Base64.NO_WRAP);
                    pins += "    sha256/" + pin + " : " + cert.getSubjectDN().toString() + "\n";
                    if (trustedKeys.contains(pin)) {
                        return true;
                    }
                }
            } catch (NoSuchAlgorithmException e) {
                throw new SSLException(e);
            }
            return false;
        }
        return true;
    }

    /**
     * Implement the interface method to validate certificate through hostname verifier
     */
    @Override
    public boolean verify(String s, SSLSession session) {
        boolean valid = delegate.verify(s, session);
        if (valid) {
            try {
                return this.validatePinning((X509Certificate[]) session.getPeerCertificates(), s);
            } catch (SSLException e) {
                // verify cannot throw checked exceptions, so a missing SHA-256 provider becomes an
                // unchecked exception instead of a false result.
                throw new RuntimeException(e);
            }
        } else {
            return false;
        }
    }
}
