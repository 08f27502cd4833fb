package com.fendador.RegistrationWebService;

import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import javax.xml.ws.WebServiceException;

import org.junit.After;
import org.junit.Test;

import registrationserver.RegistrationServer;

/**
 * The client reaches the registration server through the JVM's HTTP proxy settings, as the program
 * does: here the server stand-in in stubs/ (which always refuses), or a loopback port nobody serves.
 */
public class RegistrationWebServiceClientTest {

    @After
    public void clearProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static void useProxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    @Test
    public void serverRefusesTheActivationKey() throws Exception {
        RegistrationServer server = new RegistrationServer(0);
        server.start();
        try {
            useProxy(server.getPort());
            String response = new RegistrationWebServiceClient().registerProduct("ABCD-1234", "PS123456", "PQS 1.0");
            assertTrue(response, response.startsWith("REFUSED"));
        } finally {
            server.stop();
        }
    }

    @Test(expected = WebServiceException.class)
    public void noServerReachableThrows() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        useProxy(closedPort);
        new RegistrationWebServiceClient().registerProduct("ABCD-1234", "PS123456", "PQS 1.0");
    }
}
