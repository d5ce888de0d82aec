package interfazUsuario.gestionar;

import telvoVel.xml.Enlace;

import interfazUsuario.JGroupBox;
import interfazUsuario.PanelAyuda;
import interfazUsuario.panelHTML.PanelHTMLURL;
import interfazUsuario.txtOutputStream;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Stack;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

import org.w3c.tidy.Tidy;

import util.I18N;
import util.Utilidades;

/**
 * Class Enlaces
 * 
 * Esta clase crea el panel que muestra la referencia de un enlace. Tambien nos
 * permite ver la pagina web del enlace. Esta clase es hija de GestionarPanel y
 * implementa la interfaz HyperlinkListener que nos permite detectar si se a
 * seleccionado un enlace de HTML.
 *  
 */
public class Enlaces extends GestionarPanel implements HyperlinkListener {

    /*JPanel paginaWeb donde visualiza una pagina web, consola y panel que contiene los botones para navegar */
    private static final long serialVersionUID = -4204525228095701156L;

    private JGroupBox panelEnlace;

    private JLabel titulo, descripcion;

    protected JLabel txtUrlActual;

    private Enlace enlace;

    public PanelHTMLURL paginaWeb;

    private PanelHTMLURL paginaAyuda;

    private JButton jBanterior, jBsiguiente, jBinicio, jBactualizar, jBcomen;

    private Stack pilaAnterior, pilaSiguiente;

    protected URL actual;

    private boolean estadoAyuda = false;

   protected I18N i18n;

    private JLabel tip;

    private JPanel panelDesc;

    private JTextArea textDesc;

    private JScrollPane consola;

    private JTextArea consolaArea;

    private boolean error = false;

    protected Tidy tidy;

    /**
     * Constructor de la clase. Crea el panel gestion de los datos en el fichero
     * XML.
     */
    public Enlaces() {
        super("Enlaces");

        this.enlace = new Enlace();
        numElementos = enlace.numElementos();

        //nombre
        setName("Enlaces");

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.weightx = 1;
        crearPanelEnlace();
        add(panelEnlace, constraints);

        // A fresh object so the fill and weightx of the link panel do not carry over to the
        // buttons.
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 0;
        add(boton, constraints);

        //panel que tiene los botones para navegar por paginas web
        JPanel panelNavegar = crearPanelNavegarWeb();
        // The same constraints object is reused below, so any field not set again keeps its last
        // value; the insets of 5 set for the address label also apply to every later component.
        constraints.gridheight = 1;
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.anchor = GridBagConstraints.WEST;
        add(panelNavegar, constraints);

        //url actual de la pagina web
        txtUrlActual = new JLabel();
        txtUrlActual.addMouseListener(super.popupListener);
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridwidth = 2;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(5, 5, 5, 5);
        add(txtUrlActual, constraints);

        //consola salida de errores del interprete html (jtidy)
        consolaArea = new JTextArea();
        consolaArea.setLineWrap(true);
        consolaArea.setWrapStyleWord(true);
        consolaArea.setForeground(new Color(0,100,0));
        consolaArea.setEditable(false);
        consola = new JScrollPane(consolaArea);
        consola
                .setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        constraints.gridx = 0;
        constraints.gridy = 4;
        constraints.weighty = 0.05;
        constraints.weightx = 1;
        constraints.gridwidth = 3;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        // ipady adds 50 pixels to the console's preferred height.
        constraints.ipady = 50;
        add(consola, constraints);

        //pagina web;
        constraints.gridx = 0;
        constraints.gridy = 3;
        constraints.weighty = 2.5;
        constraints.weightx = 2.5;
        constraints.gridwidth = 3;
        constraints.fill = GridBagConstraints.BOTH;
        // paginaWeb, paginaAyuda and panelDesc all go into this same cell (row 3); setVisible
        // decides which one is seen.
        constraints.ipady = 1000;

        paginaAyuda = new PanelHTMLURL();
        paginaAyuda.setVisible(false);

        paginaWeb = new PanelHTMLURL();

        paginaWeb.obtenerEditorPane().addHyperlinkListener(this);
        add(paginaWeb, constraints);
        add(paginaAyuda, constraints);

        // Must run after crearPanelNavegarWeb, which creates i18n and descripcion, and after
        // crearPanelEnlace, which creates panelEnlace.
        actualizaIdiomaPanel();

        tip = new JLabel();
        tip.setText(i18n.getString("descargando",
                "El fichero se esta descargando..."));
        tip.setForeground(Color.GREEN);

        
        // Comentario del enlace
        textDesc = new JTextArea();
        textDesc.setLineWrap(true);
        textDesc.setWrapStyleWord(true);
        JScrollPane scrollDesc = new JScrollPane(textDesc);
        scrollDesc
                .setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        panelDesc = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        panelDesc.add(scrollDesc, c);
        add(panelDesc, constraints);

        // Needs panelDesc, created just above; starts with the fields disabled and the description
        // hidden.
        habilitarElementos(false);

        // Tidy reports go through an autoflushing writer into consolaArea; with warnings off and
        // only errors on, the console shows parse errors only.
        tidy  = new Tidy();
        tidy.setErrout(new PrintWriter(new OutputStreamWriter(new txtOutputStream(consolaArea),StandardCharsets.UTF_8),true));
        tidy.setXHTML(true);
        tidy.setOnlyErrors(true);
        tidy.setWrapScriptlets(true);
        tidy.setWrapPhp(true);
        tidy.setShowWarnings(false);
    }

    /**
     * Metodo que crea el panel que permite navegar por el fichero HTML
     * devolviendo un JPanel
     *  
     */
    private JPanel crearPanelNavegarWeb() {
        pilaAnterior = new Stack();
        pilaSiguiente = new Stack();

        JPanel aux = new JPanel();

        this.i18n = new I18N("Enlaces");
        descripcion = new JLabel(i18n.getString("jLdescripcion", "Pagina web"));
        aux.add(descripcion);

        ImageIcon icono = Utilidades.createImageIcon("atras.gif", null);
        jBanterior = new JButton(icono);
        jBanterior.addActionListener(this);
        jBanterior.setActionCommand("anterior");

        icono = Utilidades.createImageIcon("delante.gif", null);
        jBsiguiente = new JButton(icono);
        jBsiguiente.addActionListener(this);
        jBsiguiente.setActionCommand("siguiente");

        icono = Utilidades.createImageIcon("inicio.gif", null);
        jBinicio = new JButton(icono);
        jBinicio.setEnabled(true);
        jBinicio.addActionListener(this);
        jBinicio.setActionCommand("inicio");

        icono = Utilidades.createImageIcon("actualizar.gif", null);
        jBactualizar = new JButton(icono);
        jBactualizar.setEnabled(true);
        jBactualizar.addActionListener(this);
        jBactualizar.setActionCommand("actualizar");

        icono = Utilidades.createImageIcon("help.gif", null);
        jBcomen = new JButton(icono);
        jBcomen.setEnabled(true);
        jBcomen.addActionListener(this);
        jBcomen.setActionCommand("comentario");

        aux.add(jBanterior);
        aux.add(jBsiguiente);
        aux.add(jBactualizar);
        aux.add(jBinicio);
        aux.add(jBcomen);

        return aux;
    }

    /**
     * Metodo que genera el panel que muestra los campos a rellenar del enlace.
     *  
     */
    private void crearPanelEnlace() {
        GridBagConstraints constraints = new GridBagConstraints();
        GridBagLayout layout = new GridBagLayout();
        Vector label = new Vector();
        Vector textos = new Vector();

        panelEnlace = new JGroupBox();
        panelEnlace.setLayout(layout);

        //titulo
        titulo = new JLabel();
        titulo.setName("jLtitulo");
        titulo.setForeground(Color.BLUE);
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.insets = new Insets(5, 5, 5, 5);
        panelEnlace.add(titulo, constraints);

        //id
        JLabel id = new JLabel();
        id.setName("jLid");
        JTextField txtId = new JTextField();
        txtId.setName("id");
        txtId.setEditable(false);
        label.add(id);
        textos.add(txtId);

        //nombre
        JLabel nombre = new JLabel();
        nombre.setName("jLnombre");
        JTextField txtNombre = new JTextField();
        txtNombre.addMouseListener(super.popupListener);
        txtNombre.setName("nombre");
        label.add(nombre);
        textos.add(txtNombre);

        //url
        JLabel url = new JLabel();
        url.setName("jLurl");
        JTextField txtUrl = new JTextField();
        txtUrl.addMouseListener(super.popupListener);
        txtUrl.setName("url");
        label.add(url);
        textos.add(txtUrl);

        panelEnlace.alinearLabelText(label.toArray(), textos.toArray(),
                constraints, true);
    }

    /**
     * Evento del boton anterior en el panel web. Muestra la pagina web
     * anterior.
     *  
     */
    private void botonWebAnterior() {

        // After a failed load the failing address is not pushed onto the forward stack, so going
        // forward never returns to it.
        if (!error) {
            pilaSiguiente.push(actual);
        }
        // pilaAnterior must not be empty or pop throws EmptyStackException; the back button is
        // disabled as soon as the stack empties, which keeps this from being reached.
        actual = (URL) pilaAnterior.pop();
        if (pilaAnterior.empty())
            jBanterior.setEnabled(false);

        // The ThreadPaginaWeb constructor runs on this thread, so the "cargando..." label is set
        // before the page starts loading in the background.
        new ThreadPaginaWeb().start();
        // The forward button is turned on only when the last load succeeded.
        if ((!this.error) && (!jBsiguiente.isEnabled()))
            jBsiguiente.setEnabled(true);
    }

    /**
     * Evento del boton siguiente en el panel web. Muestra la siguiente pagina.
     *  
     */
    private void botonWebSiguiente() {
        pilaAnterior.push(actual);
        // Same rule for the forward stack: the button is disabled once it empties so pop is never
        // called on an empty stack.
        actual = (URL) pilaSiguiente.pop();
        if (pilaSiguiente.empty())
            jBsiguiente.setEnabled(false);

        new ThreadPaginaWeb().start();
        if (!jBanterior.isEnabled())
            jBanterior.setEnabled(true);
    }

    /**
     * Evento del boton actualizar en el panel web. Actualiza la pagina web
     *  
     */
    private void botonWebActualizar() {
        new ThreadPaginaWeb().start();
        // Cleared so a later language change does not reopen the help page.
        estadoAyuda = false;
    }

    /**
     * Evento del boton inicio en el panel web. Muestra la pagina web inicial
     * del enlace.
     *  
     */
    private void botonWebInicio() {
        if (!jBanterior.isEnabled())
            jBanterior.setEnabled(true);

        // The current address is pushed before the start address is built, so on a malformed
        // address the history grows while the page stays the same.
        pilaAnterior.push(actual);
        try {
            actual = new URL(enlace.obtenerURL());
            new ThreadPaginaWeb().start();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Evento del boton comentario en el panel web. Muestra el texto del
     * comentario del enlace.
     *  
     */
    private void botonComentario() {
        Utilidades.mostrarMensaje(this, enlace.obtenerDescripcion(Utilidades.idioma),
                i18n.getString("explicacion", "Explicacion"));
    }

    /**
     * Metodo que actualiza el panel al idioma actual.
     *  
     */
    private void actualizaIdiomaPanel() {
        i18n.cambiarIdioma();
        panelEnlace.cambiarIdioma(this.i18n);
        descripcion.setText(i18n.getString("jLdescripcion", "Pagina web"));
        boton.cambiarIdioma();
    }

    /**
     * Metodo que habilita/deshabilita los campos del panel.
     *  
     */
    public void habilitarElementos(boolean flag) {
        if (flag) {
            ocultarAyuda();
            paginaWeb.setVisible(false);
        }
        // flag true means editing: help and web page are hidden, the description is shown, and the
        // buttons of boton are switched the opposite way.
        panelDesc.setVisible(flag);
        boton.habilitarBotones(!flag);
        panelEnlace.habilitarElementos(flag);
    }

    /**
     * Metodo que devuelve el id del enlace actual. Si el enlace no existe
     * delvuelve id = 1.
     * 
     * @return El id del enlace
     */
    protected String obtenerId() {
        // A link without an id is reported as id "1".
        if (enlace.obtenerID() == null)
            return "1";
        return enlace.obtenerID();
    }

    /**
     * Metodo que devuelve el nombre del enlace
     * 
     * @return El nombre del enlace
     */
    protected String obtenerNombre() {
        return enlace.obtenerNombre();
    }

    /**
     * Metodo que obtiene los datos del panel y los introduce en el XML.
     *  
     */
    protected void obtenerInformacionXML() {
        String id = panelEnlace.obtenerDatos("id");
        String nombre = panelEnlace.obtenerDatos("nombre");
        String url = panelEnlace.obtenerDatos("url");
        enlace.modificarID(id);
        enlace.modificarNombre(nombre);
        enlace.modificarURL(url);
        enlace.modificarDescripcion(Utilidades.idioma, textDesc.getText());
    }

    /**
     * Metodo que añade un enlace.
     * 
     * @return El resultado devuelto por Enlace.anadir().
     */
    protected int anadir() {
        // The counter goes up before the data is written, whatever anadir returns.
        numElementos++;
        obtenerInformacionXML();
        return enlace.anadir();
    }

    /**
     * Metodo que modifica un enlace.
     * 
     * @return El resultado devuelto por Enlace.modificar().
     */
    protected int modificar() {
        obtenerInformacionXML();
        return enlace.modificar();
    }

    /**
     * Metodo que borra un enlace.
     *  
     */
    protected void borrar() {
        enlace.borrar();
        numElementos--;
    }

    /**
     * Metodo que verifica si se ha pasado un enlace con un nombre vacio.
     * 
     * @return true si ha pasado un nombre en el enlace
     */
    protected boolean haMetidoNombre() {
        String nombre = panelEnlace.obtenerDatos("nombre");

        // A name made only of blanks counts as empty.
        if (nombre.trim().equalsIgnoreCase("")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Metodo encargado de añadir el protocolo al inicio de la URL si este no
     * tiene http:// ni https://
     *  
     */
    protected void anadirProtocoloURL() {
        String url = panelEnlace.obtenerDatos("url");
        if ((!url.startsWith("http://")) && (!url.startsWith("https://"))) {
            url = "http://" + url;
            panelEnlace.ponerDatos("url", url);
        }
    }

    /**
     * Metodo que obtiene los datos de un enlace y los ponen en el formulario.
     * 
     * @param id
     *            Id del enlace a visualizar.
     */
    public void ponerTexto(String id) {

        enlace.actualizarEnlace(id);
        // No link with this id: the form is reset for a new entry and the description panel is
        // shown instead of the web page.
        if (!enlace.existeEnlace()) {
            ocultarAyuda();
            paginaWeb.setVisible(false);
            panelEnlace.inicializarDatos(id);
            textDesc.setText("");
            panelDesc.setVisible(true);
            txtUrlActual.setText("");
        } else {
            // Each time another link is shown its history starts empty, with both navigation
            // buttons disabled.
            jBanterior.setEnabled(false);
            jBsiguiente.setEnabled(false);
            pilaAnterior.clear();
            pilaSiguiente.clear();
            panelEnlace.ponerDatos("id", enlace.obtenerID());
            panelEnlace.ponerDatos("nombre", enlace.obtenerNombre());
            panelEnlace.ponerDatos("url", enlace.obtenerURL());
            textDesc.setText(enlace.obtenerDescripcion(Utilidades.idioma));

            String direccion = enlace.obtenerURL();
            try {
                // If the address is malformed, actual keeps its previous value.
                actual = new URL(direccion);
            } catch (MalformedURLException e) { /*
                                                    * URL incorrecta spero que
                                                    * nunca entre por aqui
                                                    */
            }
            String nombreFichero = direccion.substring(direccion
                    .lastIndexOf("/"));

            /* Comprobamos si el fichero no es una imagen, comprimido,etc */
            if (!verificarDireccion(direccion, nombreFichero, actual)) {
                error = false;
                new ThreadPaginaWeb().start();
            }
        }
    }

    /**
     * Metodo que oculta el panel que muestra la ayuda y muestra el panel web.
     *  
     */
    public void ocultarAyuda() {
        paginaAyuda.setVisible(false);
        paginaWeb.setVisible(true);
        estadoAyuda = false;
    }

    /**
     * Metodo que muestra el panel que muestra la ayuda y oculta el panel web.
     *  
     */
    public void mostrarAyuda() {
        String idioma = Utilidades.idioma;
        // The help file depends on the language, e.g. "es" gives "Enlaces_ayuda_es.html", looked
        // up relative to the package of interfazUsuario.PanelAyuda.
        URL ayuda = PanelAyuda.class.getResource(
                "Enlaces_ayuda_" + idioma + ".html");

        paginaAyuda.actualizarHTML(ayuda);
        paginaAyuda.setVisible(true);
        paginaWeb.setVisible(false);
        panelDesc.setVisible(false);
        estadoAyuda = true;
    }

    /**
     * Metodo que actualiza el idioma de los paneles y menus
     */
    public void cambiarIdioma() {
        actualizaIdiomaPanel();
        textDesc.setText(enlace.obtenerDescripcion(Utilidades.idioma));
        crearPopupMenu();
        if (estadoAyuda)
            mostrarAyuda();

        // A language change replaces whatever Tidy wrote with the translated warning.
        consolaArea
                .setText(i18n
                        .getString(
                                "advertencia",
                                "Es posible que la página web no se muestre correctamente.\nEl navegador sólo muestra correctamente HTML 3.2\nPara una visualización correcta utilice su navegador predeterminado"));

        tip.setText(i18n.getString("descargando",
                "El fichero se esta descargando..."));
    }

    /**
     * Metodo que actualiza el panel de enlaces.
     */
    public void actualizarPanel() {
        numElementos = enlace.numElementos();
        boton.cargarOtrosNombres();
    }

    /**
     * Comprueba la direccion: descarga los ficheros que no son paginas web y
     * muestra la ayuda si la pagina no se puede abrir.
     * 
     * @return true si la direccion no se debe mostrar en el panel web
     */
    private boolean verificarDireccion(final String direccion,
            final String nombreFichero, final URL url) {
        String dir = nombreFichero.toLowerCase();
        boolean pasar = false;
        /* Los ficheros comprimidos, documentos, imagenes y ejecutables se descargan */
        if ((dir.endsWith("rar")) || (dir.endsWith("zip"))
                || (dir.endsWith("tar")) || (dir.endsWith("z"))
                || (dir.endsWith("gz")) || (dir.endsWith("bz2"))
                || (dir.endsWith("ace")) || (dir.endsWith("doc"))
                || (dir.endsWith("pdf")) || (dir.endsWith("odt"))
                || (dir.endsWith("ott")) || (dir.endsWith("sxw"))
                || (dir.endsWith("stw")) || (dir.endsWith("rtf"))
                || (dir.endsWith("sdw")) || (dir.endsWith("odf"))
                || (dir.endsWith("xsl")) || (dir.endsWith("swf"))
                || (dir.endsWith("pps")) || (dir.endsWith("odp"))
                || (dir.endsWith("otp")) || (dir.endsWith("sxi"))
                || (dir.endsWith("ppt")) || (dir.endsWith("pot"))
                || (dir.endsWith("sxd")) || (dir.endsWith("jpg"))
                || (dir.endsWith("jpeg")) || (dir.endsWith("gif"))
                || (dir.endsWith("png")) || (dir.endsWith("jar"))
                || (dir.endsWith("exe")) || (dir.endsWith("bin"))) {

            try {

                PopupFactory factory = PopupFactory.getSharedInstance();
                // The popup is placed near the top, roughly centred: on a screen 1280 wide, x =
                // 640 - 50 = 590.
                int x = getToolkit().getScreenSize().width / 2;
                Popup popup = factory.getPopup(new JPanel(), tip, x - 50, 50);
                Utilidades.guardarDeURL(this,direccion, nombreFichero, popup);
            } catch (Throwable ex) {
                Utilidades.mostrarMensaje(this, ex.toString(), "error");
            }
            // The address is not shown in the panel even when the download failed; its error is
            // shown above.
            pasar = true;
        } else {
            try {
                // The connect call checks that the address can be reached before any loading; an
                // IOException shows help, flags the error and keeps the panel out of the web view.
                // The checking connection is closed at once.
                URLConnection conexion = url.openConnection();
                conexion.connect();
                if (conexion instanceof HttpURLConnection)
                    ((HttpURLConnection) conexion).disconnect();
                // Only protocols starting with "http" (http and https) pass; anything else goes
                // to the help page and is reported as unsupported.
                if (!url.getProtocol().startsWith("http")) {
                    pasar = true;
                    mostrarAyuda();
                    this.error = true;
                    // The current address is pushed so the back button returns to the last page
                    // shown before the failed one.
                    pilaAnterior.push(this.actual);
                    if (!this.jBanterior.isEnabled())
                        this.jBanterior.setEnabled(true);

                    txtUrlActual.setForeground(Color.RED);
                    txtUrlActual
                            .setText("ERROR: protocol doesn't support input ("
                                    + url.getProtocol() + ")");

                }
            } catch (IOException ex) {
                mostrarAyuda();
                pilaAnterior.push(this.actual);
                if (!this.jBanterior.isEnabled())
                    this.jBanterior.setEnabled(true);
                String t = ex.fillInStackTrace().toString();
                txtUrlActual.setForeground(Color.RED);
                txtUrlActual.setText("ERROR: " + t);
                pasar = true;
                this.error = true;
            }
        }
        return pasar;
    }

    public void actionPerformed(ActionEvent e) {

        // The comment button leaves the help page as it is; every other command hides help first,
        // and commands not known here go to the superclass.
        if ("comentario".equalsIgnoreCase(e.getActionCommand())) {
            this.botonComentario();
        } else {
            estadoAyuda = false;
            ocultarAyuda();
            if ("anterior".equalsIgnoreCase(e.getActionCommand())) {
                botonWebAnterior();
            } else if ("siguiente".equalsIgnoreCase(e.getActionCommand())) {
                botonWebSiguiente();
            } else if ("actualizar".equalsIgnoreCase(e.getActionCommand())) {
                botonWebActualizar();
            } else if ("inicio".equalsIgnoreCase(e.getActionCommand())) {
                botonWebInicio();
            } else {
                super.actionPerformed(e);
            }
        }
    }

    /**
     * Botom enlace en al pagina web, nos lleva a la pagina web referenciada por
     * el enlace
     */
    public void hyperlinkUpdate(HyperlinkEvent e) {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {

            String direccion = e.getURL().toString();
            String nombreFichero = e.getURL().getFile();

            if (!verificarDireccion(direccion, nombreFichero, e.getURL())) {
                error = false;
                JEditorPane pane = (JEditorPane) e.getSource();
                pilaAnterior.push(actual);
                actual = e.getURL();
                // Frame links are handled by the document itself, replacing only the target frame
                // instead of reloading the whole page.
                if (e instanceof HTMLFrameHyperlinkEvent) {
                    HTMLFrameHyperlinkEvent evt = (HTMLFrameHyperlinkEvent) e;
                    HTMLDocument doc = (HTMLDocument) pane.getDocument();
                    doc.processHTMLFrameHyperlinkEvent(evt);
                } else {
                    // The page loads on its own thread, so the event thread is not held while it is
                    // read.
                    new ThreadPaginaWeb().start();
                }
                if (!jBanterior.isEnabled()) {
                    jBanterior.setEnabled(true);
                }
            }
        } else if (e.getEventType() == HyperlinkEvent.EventType.ENTERED) {
            txtUrlActual.setForeground(Color.GREEN);
            txtUrlActual.setText(e.getURL().toString());
        } else if (e.getEventType() == HyperlinkEvent.EventType.EXITED) {
            txtUrlActual.setForeground(Color.BLACK);
            // On leaving a link the label goes back to the address of the page being shown.
            txtUrlActual.setText(actual.toString());
        }
    }

    /**
     * Inner class
     * 
     * Thread que muestra por pantalla la pagina web.
     *  
     */
    protected class ThreadPaginaWeb extends Thread {
        /**
         * Set once the page has been loaded; ponerURLActual waits on it and then clears it.
         */
        protected volatile boolean fin;

        ThreadPaginaWeb() {
            txtUrlActual.setForeground(Color.RED);
            txtUrlActual.setText(i18n.getString("cargando", "cargando..."));
            fin = false;
        }

        public void run() {
            ponerPaginaActual();
            // A page that could not be opened keeps its error in the address label.
            if (fin)
                ponerURLActual();
        }

        /**
         * Both methods lock on the thread object, so notify here pairs with the wait in
         * ponerURLActual.
         */
        protected synchronized void ponerPaginaActual() {
            ocultarAyuda();
            paginaWeb.setVisible(true);
            panelDesc.setVisible(false);
            // The console is emptied on every load so it only holds messages about the current
            // page.
            consolaArea.setText("");

            consolaArea
                    .append(i18n
                            .getString(
                                    "advertencia",
                                    "Es posible que la página web no se muestre correctamente. El navegador sólo muestra correctamente HTML 3.2\nPara una visualización correcta utilice su navegador predeterminado\n"));

            try {
                // On IOException the page is hidden, the error is flagged and Tidy is not run.
                actual.openConnection();
                paginaWeb.actualizarHTML(actual);
                fin = true;
                notify();
            } catch (IOException ex) {
                error = true;
                paginaWeb.setVisible(false);
                String t = ex.fillInStackTrace().toString();
                txtUrlActual.setForeground(Color.RED);
                txtUrlActual.setText("ERROR: " + t);
                return;
            }

            // A second connection is opened for Tidy and closed after it; its cleaned output goes to
            // System.out and only the errors reach the console.
            try (InputStream entrada = actual.openConnection().getInputStream()) {
                tidy.parse(entrada, System.out);
            } catch (Exception ex) {
                String t = ex.fillInStackTrace().toString();
                txtUrlActual.setForeground(Color.RED);
                txtUrlActual.setText("ERROR: " + t);
                consolaArea.append("\n" + t);
            }
        }

        protected synchronized void ponerURLActual() {
            while (!fin) {
                try {
                    this.wait();
                } catch (InterruptedException e) {
                }
            }
            fin = false;
            txtUrlActual.setForeground(Color.BLACK);
            txtUrlActual.setText(actual.toString());
        }
    }
}
