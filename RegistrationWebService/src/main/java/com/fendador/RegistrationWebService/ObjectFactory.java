package com.fendador.RegistrationWebService;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.fendador.RegistrationWebService package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Shared by createString. The namespace must equal the service's target namespace, or the
     * element is not recognised as the declared "string" element.
     */
    private final static QName _String_QNAME = new QName("http://www.fendador.com/", "string");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.fendador.RegistrationWebService
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link RegisterProductResponse}
     * 
     */
    public RegisterProductResponse createRegisterProductResponse() {
        return new RegisterProductResponse();
    }

    /**
     * Create an instance of {@link RegisterProduct}
     * 
     */
    public RegisterProduct createRegisterProduct() {
        return new RegisterProduct();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.fendador.com/", name = "string")
    public JAXBElement<String> createString(String value) {
        // A null scope makes this the global "string" element rather than one local to a type. The
        // value is passed through as given.
        return new JAXBElement<String>(_String_QNAME, String.class, null, value);
    }

}
