/*
 * Declares the SOAP contract that the client proxy implements. Its one operation wraps the three
 * strings in a RegisterProduct element and reads back the RegisterProductResult string from a
 * RegisterProductResponse element, all in the service namespace.
 */
package com.fendador.RegistrationWebService;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * The name and namespace identify the WSDL port type that this interface binds to, so they must
 * agree with the loaded WSDL.
 */
@WebService(name = "RegistrationWebServiceSoap", targetNamespace = "http://www.fendador.com/")
@XmlSeeAlso({
    // Points JAXB at the factory, so the wrapper and string element types are known for this port.
    ObjectFactory.class
})
public interface RegistrationWebServiceSoap {


    /**
     * 
     * @param activationCode
     * @param serialNumber
     * @param productName
     * @return
     *     returns java.lang.String
     */
    @WebMethod(operationName = "RegisterProduct", action = "http://www.fendador.com/RegisterProduct")
    @WebResult(name = "RegisterProductResult", targetNamespace = "http://www.fendador.com/")
    @RequestWrapper(localName = "RegisterProduct", targetNamespace = "http://www.fendador.com/", className = "com.fendador.RegistrationWebService.RegisterProduct")
    @ResponseWrapper(localName = "RegisterProductResponse", targetNamespace = "http://www.fendador.com/", className = "com.fendador.RegistrationWebService.RegisterProductResponse")
    public String registerProduct(
        @WebParam(name = "activationCode", targetNamespace = "http://www.fendador.com/")
        String activationCode,
        @WebParam(name = "serialNumber", targetNamespace = "http://www.fendador.com/")
        String serialNumber,
        @WebParam(name = "productName", targetNamespace = "http://www.fendador.com/")
        String productName);

}
