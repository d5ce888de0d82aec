package util;

/**
 * Implemented by windows that can show and hide their own help window.
 */
public interface InterfazAyuda {

    /**
     * Muestra la ventana de ayuda
     */
    public void mostrarAyuda();

    /**
     * Oculta la ventana de ayuda
     */
    public void ocultarAyuda();

}
