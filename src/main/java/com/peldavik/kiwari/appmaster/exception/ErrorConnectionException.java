/*
 * Checked IOException for connection failures; the no-argument constructor supplies a fixed
 * message.
 */
package com.peldavik.kiwari.appmaster.exception;

import java.io.IOException;

public class ErrorConnectionException extends IOException {

    public ErrorConnectionException(){
        super("No Connection, Please check your connection");
    }

    public ErrorConnectionException(String error){
        super(error);
    }
}
