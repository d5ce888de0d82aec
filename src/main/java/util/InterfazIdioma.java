package util;

/**
 * Implemented by components that must refresh their texts after the language changes.
 */
public interface InterfazIdioma{

    /**
     * Método invocado cuando se cambia el idioma de la aplicación
     */
    public void cambiarIdioma();
}
