package com.fendador.RegistrationWebService;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

/**
 * The constructors read the static URL below, not this attribute. A change of address must be made
 * in both places.
 */
@WebServiceClient(name = "RegistrationWebService", targetNamespace = "http://www.fendador.com/", wsdlLocation = "http://registration.example/RegistrationWebService/RegistrationWebService.asmx?wsdl")
public class RegistrationWebService
    extends Service
{

    private final static URL REGISTRATIONWEBSERVICE_WSDL_LOCATION;

    static {
        // The no-argument constructor reads the WSDL from this address, so building a service that
        // way needs network access to it.
        URL url = null;
        try {
            // The URL constructor declares a checked exception, so the call needs the catch. This
            // literal is well formed, so that branch is not reached.
            url = new URL("http://registration.example/RegistrationWebService/RegistrationWebService.asmx?wsdl");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        REGISTRATIONWEBSERVICE_WSDL_LOCATION = url;
    }

    /**
     * Lets a caller supply another WSDL copy and service name instead of the fixed address.
     */
    public RegistrationWebService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public RegistrationWebService() {
        // This service QName must match a service in the WSDL; otherwise construction fails with a
        // WebServiceException.
        super(REGISTRATIONWEBSERVICE_WSDL_LOCATION, new QName("http://www.fendador.com/", "RegistrationWebService"));
    }

    /**
     * 
     * @return
     *     returns RegistrationWebServiceSoap
     */
    @WebEndpoint(name = "RegistrationWebServiceSoap")
    public RegistrationWebServiceSoap getRegistrationWebServiceSoap() {
        // Selects the SOAP 1.1 port. The QName must match a port name in the WSDL.
        return super.getPort(new QName("http://www.fendador.com/", "RegistrationWebServiceSoap"), RegistrationWebServiceSoap.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns RegistrationWebServiceSoap
     */
    @WebEndpoint(name = "RegistrationWebServiceSoap")
    public RegistrationWebServiceSoap getRegistrationWebServiceSoap(WebServiceFeature... features) {
        // The features apply only to the proxy returned here.
        return super.getPort(new QName("http://www.fendador.com/", "RegistrationWebServiceSoap"), RegistrationWebServiceSoap.class, features);
    }

    /**
     * 
     * @return
     *     returns RegistrationWebServiceSoap
     */
    @WebEndpoint(name = "RegistrationWebServiceSoap12")
    public RegistrationWebServiceSoap getRegistrationWebServiceSoap12() {
        // The SOAP 1.2 port shares the same Java interface; only the port QName differs.
        return super.getPort(new QName("http://www.fendador.com/", "RegistrationWebServiceSoap12"), RegistrationWebServiceSoap.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns RegistrationWebServiceSoap
     */
    @WebEndpoint(name = "RegistrationWebServiceSoap12")
    public RegistrationWebServiceSoap getRegistrationWebServiceSoap12(WebServiceFeature... features) {
        return super.getPort(new QName("http://www.fendador.com/", "RegistrationWebServiceSoap12"), RegistrationWebServiceSoap.class, features);
    }

    /**
     * 
     * @return
     *     returns RegistrationWebServiceHttpGet
     */
    @WebEndpoint(name = "RegistrationWebServiceHttpGet")
    public RegistrationWebServiceHttpGet getRegistrationWebServiceHttpGet() {
        return super.getPort(new QName("http://www.fendador.com/", "RegistrationWebServiceHttpGet"), RegistrationWebServiceHttpGet.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns RegistrationWebServiceHttpGet
     */
    @WebEndpoint(name = "RegistrationWebServiceHttpGet")
    public RegistrationWebServiceHttpGet getRegistrationWebServiceHttpGet(WebServiceFeature... features) {
        return super.getPort(new QName("http://www.fendador.com/", "RegistrationWebServiceHttpGet"), RegistrationWebServiceHttpGet.class, features);
    }

    /**
     * 
     * @return
     *     returns RegistrationWebServiceHttpPost
     */
    @WebEndpoint(name = "RegistrationWebServiceHttpPost")
    public RegistrationWebServiceHttpPost getRegistrationWebServiceHttpPost() {
        return super.getPort(new QName("http://www.fendador.com/", "RegistrationWebServiceHttpPost"), RegistrationWebServiceHttpPost.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns RegistrationWebServiceHttpPost
     */
    @WebEndpoint(name = "RegistrationWebServiceHttpPost")
    public RegistrationWebServiceHttpPost getRegistrationWebServiceHttpPost(WebServiceFeature... features) {
        return super.getPort(new QName("http://www.fendador.com/", "RegistrationWebServiceHttpPost"), RegistrationWebServiceHttpPost.class, features);
    }

}
