package com.galsaza.model.alexa;

/**
 * A language Alexa can speak: its locale code and its name.
 */
public class AlexaLanguage {
    public String code;
    public String name;
}
