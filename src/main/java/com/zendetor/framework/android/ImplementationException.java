/*
 * Unchecked exception whose message states that one class must implement a given interface type.
 */
package com.zendetor.framework.android;

public class ImplementationException extends RuntimeException {
    private static final long serialVersionUID = 1L;
    
    public ImplementationException(Class<?> implementer, Class<?> interfaceType) {
        // Canonical names of anonymous or local classes are null, so the message then reads "null
        // must implement …".
        super(implementer.getCanonicalName()+" must implement "+interfaceType.getCanonicalName());
        
    }
    
}
