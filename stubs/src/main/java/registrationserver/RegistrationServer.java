/*
 * Stand-in for the registration web service that RegistrationWebServiceClient calls: a SOAP 1.1
 * service on loopback serving the WSDL and the RegisterProduct operation of RegistrationWebServiceSoap
 * (service RegistrationWebService, namespace http://www.fendador.com/). It ALWAYS refuses: every
 * RegisterProduct answer is a refusal text, never a registration.
 *
 * The client's WSDL address is fixed in its code, so the program reaches this server as its HTTP proxy
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT): requests come in proxy form, with the absolute
 * address in the request line, and are answered whatever host they name.
 *
 * Start: java -cp stubs/target/classes registrationserver.RegistrationServer PORT
 */
package registrationserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class RegistrationServer {

    static final String NAMESPACE = "http://www.fendador.com/";
    static final String SOAP_ENVELOPE = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String REFUSAL = "REFUSED: the activation code is not valid for this product and serial number.";

    private static final String WSDL = """
            <?xml version="1.0" encoding="utf-8"?>
            <wsdl:definitions xmlns:wsdl="http://schemas.xmlsoap.org/wsdl/" xmlns:soap="http://schemas.xmlsoap.org/wsdl/soap/"
                xmlns:s="http://www.w3.org/2001/XMLSchema" xmlns:tns="http://www.fendador.com/" targetNamespace="http://www.fendador.com/">
              <wsdl:types>
                <s:schema elementFormDefault="qualified" targetNamespace="http://www.fendador.com/">
                  <s:element name="RegisterProduct">
                    <s:complexType><s:sequence>
                      <s:element minOccurs="0" maxOccurs="1" name="activationCode" type="s:string"/>
                      <s:element minOccurs="0" maxOccurs="1" name="serialNumber" type="s:string"/>
                      <s:element minOccurs="0" maxOccurs="1" name="productName" type="s:string"/>
                    </s:sequence></s:complexType>
                  </s:element>
                  <s:element name="RegisterProductResponse">
                    <s:complexType><s:sequence>
                      <s:element minOccurs="0" maxOccurs="1" name="RegisterProductResult" type="s:string"/>
                    </s:sequence></s:complexType>
                  </s:element>
                </s:schema>
              </wsdl:types>
              <wsdl:message name="RegisterProductSoapIn"><wsdl:part name="parameters" element="tns:RegisterProduct"/></wsdl:message>
              <wsdl:message name="RegisterProductSoapOut"><wsdl:part name="parameters" element="tns:RegisterProductResponse"/></wsdl:message>
              <wsdl:portType name="RegistrationWebServiceSoap">
                <wsdl:operation name="RegisterProduct">
                  <wsdl:input message="tns:RegisterProductSoapIn"/>
                  <wsdl:output message="tns:RegisterProductSoapOut"/>
                </wsdl:operation>
              </wsdl:portType>
              <wsdl:binding name="RegistrationWebServiceSoap" type="tns:RegistrationWebServiceSoap">
                <soap:binding transport="http://schemas.xmlsoap.org/soap/http"/>
                <wsdl:operation name="RegisterProduct">
                  <soap:operation soapAction="http://www.fendador.com/RegisterProduct" style="document"/>
                  <wsdl:input><soap:body use="literal"/></wsdl:input>
                  <wsdl:output><soap:body use="literal"/></wsdl:output>
                </wsdl:operation>
              </wsdl:binding>
              <wsdl:service name="RegistrationWebService">
                <wsdl:port name="RegistrationWebServiceSoap" binding="tns:RegistrationWebServiceSoap">
                  <soap:address location="%s"/>
                </wsdl:port>
              </wsdl:service>
            </wsdl:definitions>
            """;

    private final HttpServer server;

    /** Binds to the loopback address; port 0 takes any free port. */
    public RegistrationServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String query = exchange.getRequestURI().getRawQuery();
            if ("GET".equals(exchange.getRequestMethod()) && query != null && query.equalsIgnoreCase("wsdl")) {
                send(exchange, 200, String.format(WSDL, escape(endpointAddress(exchange))));
            } else if ("POST".equals(exchange.getRequestMethod())) {
                answerRegisterProduct(exchange);
            } else {
                send(exchange, 404, "");
            }
        } finally {
            exchange.close();
        }
    }

    /** The address the request was sent to (in proxy form the request line holds it whole). */
    private String endpointAddress(HttpExchange exchange) {
        String host = exchange.getRequestURI().getRawAuthority();
        if (host == null) {
            host = exchange.getRequestHeaders().getFirst("Host");
        }
        if (host == null) {
            host = "127.0.0.1:" + getPort();
        }
        return "http://" + host + exchange.getRequestURI().getRawPath();
    }

    private void answerRegisterProduct(HttpExchange exchange) throws IOException {
        Document request;
        try (InputStream in = exchange.getRequestBody()) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            request = factory.newDocumentBuilder().parse(in);
        } catch (Exception e) {
            send(exchange, 500, fault("soap:Client", "The request is not a SOAP message."));
            return;
        }
        NodeList calls = request.getElementsByTagNameNS(NAMESPACE, "RegisterProduct");
        if (calls.getLength() == 0) {
            send(exchange, 500, fault("soap:Client", "Only RegisterProduct is served."));
            return;
        }
        Element call = (Element) calls.item(0);
        System.out.println("RegisterProduct activationCode=" + child(call, "activationCode")
                + " serialNumber=" + child(call, "serialNumber") + " productName=" + child(call, "productName")
                + ": refused");

        Document answer = newDocument();
        Element envelope = answer.createElementNS(SOAP_ENVELOPE, "soap:Envelope");
        Element body = answer.createElementNS(SOAP_ENVELOPE, "soap:Body");
        Element response = answer.createElementNS(NAMESPACE, "RegisterProductResponse");
        Element result = answer.createElementNS(NAMESPACE, "RegisterProductResult");
        result.setTextContent(REFUSAL);
        answer.appendChild(envelope).appendChild(body).appendChild(response).appendChild(result);
        send(exchange, 200, serialize(answer));
    }

    private static String child(Element parent, String name) {
        NodeList nodes = parent.getElementsByTagNameNS(NAMESPACE, name);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
    }

    private static String fault(String code, String text) {
        Document answer = newDocument();
        Element envelope = answer.createElementNS(SOAP_ENVELOPE, "soap:Envelope");
        Element body = answer.createElementNS(SOAP_ENVELOPE, "soap:Body");
        Element fault = answer.createElementNS(SOAP_ENVELOPE, "soap:Fault");
        Element faultCode = answer.createElement("faultcode");
        Element faultString = answer.createElement("faultstring");
        faultCode.setTextContent(code);
        faultString.setTextContent(text);
        answer.appendChild(envelope).appendChild(body).appendChild(fault).appendChild(faultCode);
        fault.appendChild(faultString);
        return serialize(answer);
    }

    private static Document newDocument() {
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            return builder.newDocument();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String serialize(Document document) {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "utf-8");
            StringWriter out = new StringWriter();
            transformer.transform(new DOMSource(document), new StreamResult(out));
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 1) {
            System.err.println("usage: java -cp stubs/target/classes registrationserver.RegistrationServer PORT");
            System.exit(2);
        }
        RegistrationServer server = new RegistrationServer(Integer.parseInt(args[0]));
        server.start();
        System.out.println("Registration server stand-in (always refuses) on 127.0.0.1:" + server.getPort()
                + "; start the program with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.getPort());
    }
}
