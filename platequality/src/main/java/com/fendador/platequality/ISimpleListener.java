package com.fendador.platequality;

public interface ISimpleListener {
    
    /**
     * Function to perform when triggering side needs to notify listening side that an event has occurred. Context or data pertaining to the event can be passed via the
     * filler parameter.
     * @param filler context or data for the event.
     */
    public abstract void onEvent(Object filler);
    
}
