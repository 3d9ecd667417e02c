/*
 * Unchecked exception that carries an authentication error message.
 */
package com.peldavik.kiwari.appmaster.exception;

public class AuthenticationException extends RuntimeException {

    public AuthenticationException(String error){
        super(error);
    }
}
