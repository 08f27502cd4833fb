package com.fendador.RegistrationWebService;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * The HTTP-Get binding of the registration service: the same RegisterProduct operation as
 * RegistrationWebServiceSoap, with bare parameters and the result in the global "string" element.
 */
@WebService(name = "RegistrationWebServiceHttpGet", targetNamespace = "http://www.fendador.com/")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
@XmlSeeAlso({
    ObjectFactory.class
})
public interface RegistrationWebServiceHttpGet {

    @WebMethod(operationName = "RegisterProduct")
    @WebResult(name = "string", targetNamespace = "http://www.fendador.com/", partName = "Body")
    public String registerProduct(
        @WebParam(name = "activationCode", partName = "activationCode")
        String activationCode,
        @WebParam(name = "serialNumber", partName = "serialNumber")
        String serialNumber,
        @WebParam(name = "productName", partName = "productName")
        String productName);

}
