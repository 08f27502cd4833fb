/*
 * Sends a product registration to the remote SOAP service, printing and returning its reply
 * string.
 */
package com.fendador.RegistrationWebService;

public class RegistrationWebServiceClient {

    public String registerProduct(String activationCode, 
            String serialNumber,
           String productName) {
        // Each call builds a fresh service and proxy; nothing is reused between calls.
        com.fendador.RegistrationWebService.RegistrationWebService service = new com.fendador.RegistrationWebService.RegistrationWebService();
        com.fendador.RegistrationWebService.RegistrationWebServiceSoap port = service.getRegistrationWebServiceSoap();
        String result = port.registerProduct(activationCode, serialNumber, productName);
        System.out.println("Result = " + result);
        return result;
    }
}
