package com.fendador.RegistrationWebService;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * <complexType>
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="RegisterProductResult" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"registerProductResult"})
@XmlRootElement(name = "RegisterProductResponse")
public class RegisterProductResponse {

    // The explicit name keeps the capitalised element name that the schema declares. Without it
    // the field name would map to a lowercase element, and the result would not be bound. The
    // element has minOccurs 0, so this field is also null when the service omits it.
    @XmlElement(name = "RegisterProductResult")
    protected String registerProductResult;

    /**
     * Gets the value of the registerProductResult property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRegisterProductResult() {
        return registerProductResult;
    }

    /**
     * Sets the value of the registerProductResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRegisterProductResult(String value) {
        this.registerProductResult = value;
    }

}
