package util;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.Popup;
import javax.swing.filechooser.FileFilter;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * <p>Título: otras </p>
 * <p>Descripción: Otras Utilidades</p>
 *
 */

public class Utilidades{

    /**
     * Read by I18N.cambiarIdioma; must be set before the first I18N is created. "es_ES" selects
     * Spanish, anything else es_EU.
     */
    public static String idioma;

    //Indica si el fichero está siendo editado
    public static boolean estadoEnEdicion = false;

    //Indica si hay una descarga en curso
    public static boolean estadoEnDescarga = false;

    //Hilo en proceso de copia del fichero:
    protected static ThreadCopiarFichero thread;

    /**
     * Copia un stream en un fichero
     * @param in inputStream
     * @param outFile Fichero en el que se copia el stream
     * @throws IOException
     */
    protected static void copiarFichero(InputStream in, File outFile) throws IOException {
        // Copies in 1024-byte chunks until read signals end of stream, or stops with an
        // InterruptedIOException once the thread is interrupted; closes the input too, even on
        // error, so callers must not reuse it.
        OutputStream out = new FileOutputStream(outFile);
        try {
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                if (Thread.interrupted()) {
                    throw new InterruptedIOException();
                }
                out.write(buf, 0, len);
            }
            out.flush();
        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * Obtiene un InputStream a partir de un fichero en el paquete 'telvoVel'.
     * @param nombre String
     * @return InputStream
     */
    public static InputStream obtenerInputStream(String nombre){
        // Resolved relative to the telvoVel package; returns null when the resource is not
        // found.
        return telvoVel.ExportarXML.class.getResourceAsStream(nombre);
    }

    /**
     * Muestra un JFileChooser para abrir un nuevo fichero XML, con su
     * correspondiente filtro.
     * @param comp Component que lo invoca
     * @return int
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public static int abrir(Component comp) throws IOException, SAXException, ParserConfigurationException {

        JFileChooser chooser = new JFileChooser();
        JFileFilter filter = new JFileFilter();
        int valorRetorno = 0;

        filter.addType("xml");
        filter.setDescription("*.xml");
        chooser.addChoosableFileFilter(filter);

        // Only an approved selection loads the file; loading errors propagate to the caller.
        valorRetorno = chooser.showOpenDialog(comp);

        //Si no se pulsa cancelar
        if (valorRetorno == JFileChooser.APPROVE_OPTION) {
            telvoVel.xml.XMLReader.obXML().abrirFichero(chooser.
                getSelectedFile());
        }

        return valorRetorno;
    }

    /**
     * Guarda el fichero XML cargado en la ruta desde la que se abrió;
     * si no es posible, pide una ruta nueva.
     * @param comp Component que lo invoca
     * @return int
     * @throws IOException
     */
    public static int guardar(Component comp) throws IOException {
        // Returns -3 without any dialog when nothing was modified; otherwise returns the
        // JOptionPane option chosen.
        if (!telvoVel.xml.XMLReader.obXML().obtenerEstadoModificado()) {
            return -3;
        }
        int sms = mostrarAdvertencia(comp, "guardar", "guardado", false);
        if (sms == JOptionPane.YES_OPTION) {
            // Both paths signal success with 0: guardar() returns 0, and guardarComo returns
            // APPROVE_OPTION (0). Anything else falls through to save-as.
            int resul = telvoVel.xml.XMLReader.obXML().guardar();
            if (resul != 0) {
                resul = guardarComo(comp);
            }
            if (resul == 0) {
                mostrarMensaje(comp, "textoGuardar", "modificado");
            }
            else {
                // Save failed or save-as was cancelled, so callers see CANCEL_OPTION even though
                // YES was chosen.
                sms = JOptionPane.CANCEL_OPTION;
            }
        }
        return sms;
    }

    /**
     * Muestra un JFileChooser para guardar el fichero XML con extensi&oacute;n xml
     * @param comp Component que lo invoca
     * @return int
     * @throws IOException
     */
    public static int guardarComo(Component comp) throws IOException {

        JFileChooser chooser = new JFileChooser();
        JFileFilter filter = new JFileFilter();

        filter.addType("xml");
        filter.setDescription("*.xml");
        chooser.addChoosableFileFilter(filter);
        int valorRetorno = chooser.showSaveDialog(comp);
        if (valorRetorno == JFileChooser.APPROVE_OPTION) {
            File fichero = chooser.getSelectedFile();
            // Appends ".xml" when missing, e.g. "datos" becomes "datos.xml". The check is
            // case-sensitive: "a.XML" becomes "a.XML.xml".
            if (!fichero.getAbsolutePath().endsWith(".xml")) {
                fichero = new File(fichero.getAbsolutePath() + ".xml");
            }
            telvoVel.xml.XMLReader.obXML().guardar(fichero);
        }
        return valorRetorno;

    }

    /**
     * Muestra un JFileChooser para exportar el fichero XML a html
     * @param comp Component que lo invoca
     * @param ficheroExport fichero actual
     * @return int
     * @throws IOException
     */
    public static int exportar(Component comp,  File ficheroExport) throws IOException {

        JFileChooser chooser = new JFileChooser();
        JFileFilter filter = new JFileFilter();
        int valorRetorno = 0;

        filter.addType("html");
        filter.setDescription("*.html");
        chooser.addChoosableFileFilter(filter);
        valorRetorno = chooser.showSaveDialog(comp);
        if (valorRetorno == JFileChooser.APPROVE_OPTION) {
            File fichero = chooser.getSelectedFile();
            // Names ending in ".html" or ".htm" are kept; any other name gets ".html" appended.
            if (!fichero.getAbsolutePath().endsWith(".html") &&
                !fichero.getAbsolutePath().endsWith(".htm")) {
                fichero = new File(fichero.getAbsolutePath() + ".html");
            }
            // Copies ficheroExport byte for byte on a background thread, so this method returns
            // before the copy ends. The thread is not stored in thread, so cancelarDescarga cannot
            // reach it.
            new ThreadCopiarFichero(new FileInputStream(ficheroExport),fichero,comp,null).start();
        }
        return valorRetorno;
    }

    /**
     * Muestra un JFileChooser para guardar en un fichero el contenido del recurso
     * indicado como URL.
     * @param comp Component que lo invoca
     * @param url String
     * @param nombreFichero nombre del fichero a obtener
     * @param pop Panel a mostrar mientras se descarga el recurso.
     * @throws IOException
     */
    public static void guardarDeURL(Component comp, String url, String nombreFichero, Popup pop) throws
        IOException {

        JFileChooser chooser = new JFileChooser();
        int valorRetorno = 0;
        valorRetorno = chooser.showSaveDialog(comp);
        if (valorRetorno == JFileChooser.APPROVE_OPTION) {
            File fichero = chooser.getSelectedFile();
            // Suffix runs from the first dot to the end, e.g. "datos.tar.gz" gives ".tar.gz".
            // nombreFichero must contain a dot, otherwise substring(-1) throws
            // StringIndexOutOfBoundsException.
            String sufijo = nombreFichero.substring(nombreFichero.indexOf("."), nombreFichero.length());
            if (!fichero.getAbsolutePath().endsWith(sufijo)) {
                fichero = new File(fichero.getAbsolutePath() + sufijo);
            }
            // The URL is opened first, so an address that can't be read leaves no download marked
            // and no popup shown. The copy thread clears the mark and hides the popup when it ends.
            InputStream entrada = new URL(url).openStream();
            Utilidades.estadoEnDescarga = true;
            pop.show();
            // Kept in thread so cancelarDescarga can interrupt this download.
            thread = new ThreadCopiarFichero(entrada, fichero,comp,pop);
            thread.start();
        }
    }

    /**
     * Cancela la descarga mediante el m&eacute;todo
     * 'interrupt()' del hilo invocado al guardar.
     */
    public static void cancelarDescarga(){
        // Requires a prior guardarDeURL download; until then thread is null and this throws
        // NullPointerException.
        Utilidades.thread.interrupt();
    }

    /**
     * Obtiene un icono a prtitr del nombre de un fichero
     * @param path nombre del fichero que contiene el icono
     * @param description descripci&oacute;n del icono
     * @return un icono
     * @throws NullPointerException
     */
    public static ImageIcon createImageIcon(String path, String description)throws NullPointerException {
        // Looked up under "iconos/" next to telvoVel.ExportarXML. A missing icon returns null
        // instead of throwing, so callers must check.
        java.net.URL imgURL = telvoVel.ExportarXML.class.getResource("iconos/" + path);
        if (imgURL != null) {
            return new ImageIcon(imgURL, description);
        } else {
            return null;
        }
    }

    /**
     * Muestra un panel de mensaje indicando un mensaje
     * @param c Component que lo invoca
     * @param text texto a mostrar
     * @param titulo titulo del panel
     */
    public static void mostrarMensaje(Component c, String text, String titulo){

        // A new I18N per call reloads datos/Mensajes for the current idioma. Both arguments are
        // keys; an unknown key is shown as literal text.
        I18N i18n = new I18N("Mensajes");
        String texto = i18n.getString(text, text);
        String operacion = i18n.getString(titulo,titulo);
        JOptionPane.showMessageDialog(c, texto, operacion,
                                      JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Muestra un panel para una operaci&oacute;n, con botones s&iacute;/no o s&iacute;/no/cancelar
     * @param c Component que lo invoca
     * @param text texto a mostrar
     * @param titulo titulo del panel
     * @param soloSiNo si es true, solo botones s&iacute;/no
     * @return la opci&oacute;n seleccionada
     */
    public static int mostrarAdvertencia(Component c, String text,
                                         String titulo, boolean soloSiNo){

        I18N i18n = new I18N("Mensajes");
        String texto = i18n.getString(text, text);
        String operacion = i18n.getString(titulo,titulo);
        // soloSiNo true shows only yes/no. Closing the dialog returns CLOSED_OPTION (-1).
        return JOptionPane.showConfirmDialog(c, texto, operacion,
                                      (soloSiNo)?JOptionPane.YES_NO_OPTION
                                      :JOptionPane.YES_NO_CANCEL_OPTION);
    }

    /**
     * Obtiene el contenido del portapapeles
     * @param comp componente que lo invoca
     * @return String con el contenido del portapapeles
     */
    public static String getClipboard(JComponent comp){
        // Returns null when the clipboard is empty or holds no text; read errors are shown to the
        // user and also return null.
        Transferable t =
            Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
        if (t != null && t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
            try {
                return (String) t.getTransferData(DataFlavor.stringFlavor);
            }
            catch (Exception e) {
                Utilidades.mostrarMensaje(comp,e.getLocalizedMessage(),"error");
                return null;
            }
        }
        return null;
    }

    /**
     * Pone en el portapapeles el texto indicado
     * @param str String
     */
    public static void setClipboard(String str){
        StringSelection ss = new StringSelection(str);
        // No owner is registered, so nothing is notified when the content is replaced.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss, null);
    }

    /**
     * <p>T&iacute;tulo: </p>
     * <p>Descripci&oacute;n: provee el hilo por el que se realiza la copia de un<br>
     * fichero en local</p>
     *
     */
    protected static class ThreadCopiarFichero extends Thread {

        private InputStream input;
        private File fichero;
        private Component comp;
        private Popup pop;

        ThreadCopiarFichero(InputStream input, File fichero, Component comp,
                            Popup pop) {
            this.input = input;
            this.fichero = fichero;
            this.comp = comp;
            this.pop = pop;
        }

        /**
         * When the copy ends, with or without error, hides pop if given and clears
         * estadoEnDescarga; then reports success or the error.
         */
        @Override
        public void run() {

            try {
                try {
                    copiarFichero(input, fichero);
                } finally {
                    if (pop != null) {
                        pop.hide();
                    }
                    Utilidades.estadoEnDescarga = false;
                }
                Utilidades.mostrarMensaje(comp, "textoGuardar", "guardado");
            }
            catch (IOException ex) {
                // The title is also looked up as a key; if it is missing, the literal string is
                // shown.
                Utilidades.mostrarMensaje(comp, "errorGuardando",
                                          "No se ha podido copiar");
            }
        }
    }

    /**
     * Extensi&oacute;n de javax.swing.filechooser.FileFilter, para filtrar<br>
     * por extensi&oacute;n
     */
    protected static class JFileFilter extends FileFilter {
        // List of all valid extensions.
        protected ArrayList exts = new ArrayList();
        // the description is returned when the user clicks on the filter
        // drop-down list
        protected String description;
        // constructor
        public JFileFilter() {}

        // add a new extension
        public void addType(String s) {
            exts.add(s);
        }

        // accept or not an entry (directory always true)
        public boolean accept(File f) {
            // Directories are always accepted so the user can navigate into them.
            if (f.isDirectory()) {
                return true;
            }
            // check if the name ends with one of the extensions
            if (f.isFile()) {
                for (Iterator it = exts.iterator(); it.hasNext(); ) {
                    // Suffix match is case-sensitive and does not require a dot: "xml" also
                    // matches "fooxml".
                    if (f.getName().endsWith( (String) it.next())) {
                        return true;
                    }
                }
            }
            // Entries that are neither directories nor regular files are rejected.
            return false;
        }

        // the description of this filter
        public void setDescription(String s) {
            description = s;
        }

        public String getDescription() {
            return description;
        }
    }
}
