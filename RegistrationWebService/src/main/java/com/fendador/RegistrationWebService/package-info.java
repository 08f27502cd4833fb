/**
 * Makes bound elements, including local ones, carry the service namespace.
 */
@XmlSchema(namespace = "http://www.fendador.com/", elementFormDefault = XmlNsForm.QUALIFIED)
package com.fendador.RegistrationWebService;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
