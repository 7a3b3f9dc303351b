/*
 * Unchecked exception for SVG parsing failures, with constructors for a message, a cause, or both.
 */
package com.brinoto.view.svg;

/**
 * An exception indicating SVG parsing error.
 */
public class SVGParseException extends RuntimeException {

    public SVGParseException(String message)
    {
        super(message);
    }

    public SVGParseException(String message, Throwable throwable)
    {
        super(message, throwable);
    }

    public SVGParseException(Throwable throwable)
    {
        super(throwable);
    }

}
