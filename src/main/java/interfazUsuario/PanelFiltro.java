/*
 * Builds a filter panel where the user picks links or programs, a range of identifiers and, for
 * programs, an operating system and licence, then renders the matching data as an HTML report
 * below the controls. The constructor lays out the controls and at once shows a report of all
 * programs. The Mostrar button calls sacarInformacion, which turns the range field into tagged IDs
 * through obtenerIDs, quitarGuiones and quitarComasMasLetra and passes them as parameters to the
 * report panel. Print and export stay disabled until a report is produced, and edits to the filter
 * disable them again, so they act on a report that matches the current fields.
 */
package interfazUsuario;

import telvoVel.xml.XMLReader;

import interfazUsuario.panelHTML.PanelHTMLMostrar;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import util.I18N;
import util.InterfazAyuda;
import util.InterfazIdioma;
import util.Utilidades;

/**
 * The panel is its own listener for the radio buttons, buttons, combos, checkbox and range field;
 * actionPerformed tells the sources apart only by their action command.
 */
public class PanelFiltro extends JDesktopPane implements InterfazIdioma, InterfazAyuda,
                                                         ActionListener, ItemListener, KeyListener {

  private static final long serialVersionUID = -6644585939744504278L;

  private JLabel jLtipo;      // JLabel Tipo
  private JCheckBox todo;      // JCheckBox Todo
  private JRadioButton enlaces;    // JRadioButton Enlaces
  private JRadioButton programas;  // JRadioButton Programas
  /**
   * Group box holding the "all" checkbox and the operating system and licence combos;
   * sacarInformacion looks the combos up by the names given in crearProgramaBusqueda, so renaming
   * one breaks that lookup.
   */
  private JGroupBox busqueda;

  private JLabel jLrango;    // JLabel Rango
  private JTextField txtRango;  // JTextField Rango

  private JButton mostrar;    // JButton Mostrar
  private JButton imprimir;    // JButton Imprimir
  private JButton exportar;    // JButton Exportar

  private ButtonGroup groupTipo;

  /**
   * Current search type, "enlace" or "programa", set only in habilitarCombos; its first letter
   * tags every ID and the whole value goes to the report as the "tipo" parameter.
   */
  private String tipo;

  /**
   * Report panel, created lazily by the first sacarInformacion; cambiarIdioma, imprimir and
   * exportar use it without a null check, relying on the constructor having already run
   * sacarInformacion.
   */
  private PanelHTMLMostrar panelAux;
  private PanelAyuda ayuda;

  private DocumentRenderer documentImprimir;

  /**
   * Once the first report is built this field points to the report panel's own constraints object,
   * so later changes made through it, as in mostrarAyuda, also change that object.
   */
  public GridBagConstraints constraints;

  private Color colorDefault;

  private I18N i18n;




  public PanelFiltro() {

    super();

    setName("mostrar");

    setLayout(new GridBagLayout());

    colorDefault = new Color(238, 238, 238);
    setBackground(colorDefault);

    constraints = new GridBagConstraints();

    i18n = new I18N("PanelFiltro");
    // Grupo de botones: enlaces y programas
    enlaces = i18n.mkRadioButton("tipo", "Enlaces");
    enlaces.setActionCommand("enlace");
    enlaces.addActionListener(this);
    programas = i18n.mkRadioButton("tipo", "Programas");
    programas.setActionCommand("programa");
    programas.addActionListener(this);
    groupTipo = new ButtonGroup();
    groupTipo.add(enlaces);
    groupTipo.add(programas);
    // Label Rango
    jLrango = new JLabel(i18n.getString("rango.label", "Rango"));

    // Campo de texto del rango seleccionado
    txtRango = new JTextField();
    txtRango.setColumns(20);
    txtRango.requestFocus();
    txtRango.addKeyListener(this);

    // Botón para mostrar la búsqueda
    mostrar = new JButton(i18n.getString("mostrar.label", "Mostrar"),
                          Utilidades.createImageIcon("refrescar.gif", null));
    mostrar.setActionCommand("mostrar");
    mostrar.addActionListener(this);

    imprimir = new JButton(i18n.getString("imprimir.label", "Imprimir"),
                           Utilidades.createImageIcon("print.png", null));
    imprimir.setActionCommand("imprimir");
    imprimir.addActionListener(this);

    exportar = new JButton(i18n.getString("exportar.label", "Exportar"),
                           Utilidades.createImageIcon("exportar.png", null));
    exportar.setActionCommand("exportar");
    exportar.addActionListener(this);
    // The buttons must exist before crearProgramaBusqueda runs, because selecting the checkbox and
    // the combo indexes there fires listeners that call habilitarBotones.
    habilitarBotones(false);

    // Panel con todos los componentes
    JPanel botones = new JPanel();
    botones.setLayout(new BoxLayout(botones, BoxLayout.Y_AXIS));

    // Tipos de las opciones de búsqueda
    JPanel aux = new JPanel();
    jLtipo = new JLabel(i18n.getString("tipo.label", "Tipo"));
    jLtipo.setForeground(Color.BLUE);

    aux.add(jLtipo);
    botones.add(aux);
    aux = new JPanel();
    aux.add(enlaces);
    aux.add(programas);
    botones.add(aux);

    // Rango de identificadores seleccionados
    aux = new JPanel();
    aux.add(jLrango);
    botones.add(aux);

    // Área donde se introducen los rangos
    aux = new JPanel();
    aux.add(txtRango);
    botones.add(aux);

    // Botones para mostrar, exportar e imprimir
    aux = new JPanel();
    aux.add(mostrar);
    aux.add(exportar);
    aux.add(imprimir);
    botones.add(aux);

    crearProgramaBusqueda();
    JPanel arriba = new JPanel(new FlowLayout());
    arriba.add(botones);
    arriba.add(busqueda);

    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.anchor = GridBagConstraints.CENTER;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weightx = 0.1;
    add(arriba, constraints);

    constraints.gridx = 0;
    constraints.gridy = 1;
    constraints.weighty = 2.5;
    constraints.weightx = 2.5;

    documentImprimir = new DocumentRenderer();

    // Runs last so every component and the print renderer exist before the first report is shown.
    inicializarPanelInformacion();
  }


  private void crearProgramaBusqueda() {
    busqueda = new JGroupBox(new GridBagLayout());

    // Parallel lists: alinearLabelText pairs the label at each index with the component at the
    // same index.
    Vector label = new Vector();
    Vector combos = new Vector();

    JLabel jLtodo = new JLabel(i18n.getString("tipo.Todo.label", "Tipo"));
    jLtodo.setName("tipo.Todo.label");
    label.add(jLtodo);

    // JCheckBox Todo
    todo = new JCheckBox();
    todo.addItemListener(this);
    todo.setName("!");
    // The listener is already attached, so this fires itemStateChanged with SELECTED, which
    // disables the combos and the range field from the start.
    todo.setSelected(true);
    combos.add(todo);

    // JLabel Sistema operativo
    JLabel jLso = new JLabel(i18n.getString("so.label", "Sistema operativo"));
    jLso.setName("so.label");
    label.add(jLso);

    // JComboBox Sistema operativo
    JComboBox comSO = new JComboBox();
    comSO.setName("comSO.label");
    comSO.setEditable(false);
    comSO.setActionCommand("combo");
    comSO.addActionListener(this);
    comSO.setModel(new DefaultComboBoxModel(XMLReader.obXML().
                                            obtenerDatosXML("sistema", "nombre")));
    // Needs the operating system list from the XML data to have at least two entries, and the
    // licence list below at least three; setSelectedIndex throws otherwise, and a change of
    // selection fires a "combo" action.
    comSO.setSelectedIndex(1);

    combos.add(comSO);

    // JLabel Tipo Licencia
    JLabel jLlicencia = new JLabel(i18n.getString("licencia.label", "Licencia"));
    jLlicencia.setName("licencia.label");
    label.add(jLlicencia);

    // JComboBox Tipo Licencia
    JComboBox comLicencia = new JComboBox();
    comLicencia.setName("comLicencia.label");
    comLicencia.setEditable(false);
    comLicencia.setActionCommand("combo");
    comLicencia.addActionListener(this);

    comLicencia.setModel(new DefaultComboBoxModel(XMLReader.obXML().
                                                  obtenerDatosXML("licencia", "nombre")));
    comLicencia.setSelectedIndex(2);

    combos.add(comLicencia);

    busqueda.alinearLabelText(label.toArray(), combos.toArray(), constraints, false);
  }


  /**
   * For "enlace" the "all" checkbox is cleared and it and the combos are disabled; for "programa"
   * they are enabled. The radio just chosen is disabled so it cannot fire again. Order matters:
   * clearing the checkbox fires itemStateChanged, which enables the combos, and the later
   * habilitarElementos(habilitar) call overrides that.
   */
  private void habilitarCombos(String comando) {
    boolean habilitar = true;
    if (comando.equalsIgnoreCase("enlace")) {
      habilitar = false;
      todo.setSelected(false);
      enlaces.setEnabled(false);
      programas.setEnabled(true);
    }
    if (comando.equalsIgnoreCase("programa")) {
      programas.setEnabled(false);
      enlaces.setEnabled(true);
    }

    txtRango.requestFocus();
    tipo = comando;
    txtRango.setEnabled(true);
    todo.setEnabled(habilitar);
    busqueda.habilitarElementos(habilitar);

    habilitarBotones(false);
  }


  private void habilitarBotones(boolean flag) {
    imprimir.setEnabled(flag);
    exportar.setEnabled(flag);
  }

  /**
   * Sets the start state: programs, "all" checked, range "*" with the field disabled, so the first
   * report lists every program.
   */
  private void inicializarPanelInformacion() {
    habilitarCombos("programa");
    groupTipo.setSelected(programas.getModel(), true);
    // Needed because habilitarCombos("programa") just enabled the combos; the checkbox is already
    // selected, so the next line normally fires no item event to do it.
    busqueda.habilitarElementos(false);
    todo.setSelected(true);
    txtRango.setEnabled(false);
    txtRango.setText("*");

    try {
      sacarInformacion();
    }
    catch (Exception ex) {
      // A failed first report is shown as a message instead of aborting construction; panelAux
      // already exists by then, since sacarInformacion creates it before anything that can throw.
      Utilidades.mostrarMensaje(this, ex.getLocalizedMessage(), "errorPanelHTML");
    }
  }

  // Método encargado de transformar en un vector de IDs
  // el String que hay en la variable "texto"

  private Vector obtenerIDs() throws Exception {
    // Expresiones regulares
    // Una sola repeticion de alternativas: cada elemento de la lista casa de una unica forma
    String pattern = "(\\d{1,2},|\\d{1,2}-\\d{1,2},)*\\d{1,2}";
    // pattern accepts comma-separated items of one- or two-digit numbers or ranges ending in a
    // plain number, pattern2 the same list ending in a range, so "3,5-7" and "1-2,9" both pass;
    // inner spaces and three-digit numbers are refused.
    String pattern2 = "(\\d{1,2}-\\d{1,2},|\\d{1,2},)*\\d{1,2}-\\d{1,2}";
    String rangos = "(\\d{1,2}-\\d{1,2})+";

    // String en el que están todas las selecciones
    String texto = txtRango.getText().trim();

    // Example with tipo "programa": "3,5-7" passes pattern2, expands to "3,5,6,7" and becomes p3p,
    // p5p, p6p, p7p.
    if (texto.matches(pattern) || texto.matches(pattern2)) {
      Pattern p = Pattern.compile(rangos);
      texto = quitarGuiones(texto, p);

      Vector ids = quitarComasMasLetra(texto);

      return ids;
    }
    else if (texto.equalsIgnoreCase("*")) {
      // Only an exact "*" after trimming means everything; sacarInformacion sends "asterisco"
      // instead of an ID list when it gets null.
      return null;
    }
    else {
      throw new Exception(i18n.getString("errorExpRegular",
                                         "errorExpRegular"));
    }


  }

  // Función encargada de quitar los guiones y sustituir
  // por las comas necesarias

  private String quitarGuiones(String texto, Pattern rangos) throws Exception {
    boolean error = false;

    // Variables locales
    Pattern guion = Pattern.compile("-");
    Matcher match = rangos.matcher(texto);
    String resultado = "";

    if (!texto.matches("-")) {
      // Text without ranges passes through the loop unchanged.
      resultado = texto;
    }

    // En el bucle se van sustituyendo todos los guiones del
    // tipo 1-4, 3-7,...para dejarlos como 1,2,3,4,...
    while (match.find() && !error) {
      String group = match.group();
      String aux = "";
      String[] numeros = guion.split(group); // números del rango, por separado
      // parseInt drops leading zeros, so "05-07" expands to 5,6,7 while a plain "05" stays "05".
      int primero = Integer.parseInt(numeros[0]); // primer núm. del rango
      int segundo = Integer.parseInt(numeros[1]); // último núm. del rango

      // Bounds must rise strictly: "7-5" and "4-4" both end the loop and raise
      // errorRangoCreciente.
      if (primero < segundo) {
        for (int i = primero; i <= segundo; i++) {
          if (i != segundo) {
            aux = aux + String.valueOf(i) + ",";
          }
          else {
            aux = aux + String.valueOf(i);
          }
        }
        // replaceFirst swaps the first range still in the string, which is the one just found
        // because earlier ones are gone; a new matcher is needed since the string changed.
        // Example: "1-3,8-9" becomes "1,2,3,8-9", then "1,2,3,8,9".
        resultado = match.replaceFirst(aux);
        match = rangos.matcher(resultado);
      }
      else {
        error = true;
      }
    }

    if (error) {
      throw new Exception(i18n.getString("errorRangoCreciente",
                                         "errorRangoCreciente"));
    }

    return resultado;
  }

  // Método para quitar las comas y rodear cada identificador
  // con la letra inicial del tipo

  private Vector quitarComasMasLetra(String texto) {
    // La letra necesaria
    String inicial = String.valueOf(tipo.charAt(0));

    // Separación por comas
    Pattern coma = Pattern.compile(",");
    // Order and duplicates are kept: "2,2" yields two identical IDs.
    String[] numeros = coma.split(texto);
    Vector ids = new Vector();

    for (int i = 0; i < numeros.length; i++) {
      // Each ID is wrapped in the letter on both sides, e.g. "12" with tipo "enlace" gives "e12e".
      ids.add(new StringBuffer().append(inicial).append(numeros[i]).append(inicial).toString());
    }
    return ids;
  }


  private void sacarInformacion() throws Exception {
    Vector ids = null;

    if (panelAux == null) {
      panelAux = new PanelHTMLMostrar("datos.xsl");
      // Row 1 puts the report under the controls, which sit in row 0.
      panelAux.c.gridx = 0;
      panelAux.c.gridy = 1;
      constraints = panelAux.c;
      add(panelAux, panelAux.c);
    }

    // Identificadores; a refused range throws before the parameters of the report shown are cleared
    ids = obtenerIDs();
    panelAux.borrarParametros();

    if (ids == null) {
      panelAux.anadirParametro("asterisco", "1");
    }
    else {
      // The IDs go to the report as the Vector itself, not as joined text.
      panelAux.anadirParametro("ids", ids);
    }

    // Idioma
    panelAux.anadirParametro("idioma", Utilidades.idioma);
    // Tipo
    panelAux.anadirParametro("tipo", tipo);

    // Si el tipo es Programa
    if (tipo.equalsIgnoreCase("programa")) {
      // Si queremos todos los programas
      if (todo.isSelected()) {
        // With "all" checked the combos are ignored and no licence or system parameter is sent.
        panelAux.anadirParametro("todos", "1");
      }
      else {
        // Tipo licencia
        panelAux.anadirParametro("parLic",
                                 String.valueOf(((JComboBox) (busqueda.obtenerComponente("comLicencia.label"))).
                                                getSelectedIndex()));

        // Sistema operativo
        panelAux.anadirParametro("parSO",
                                 String.valueOf(((JComboBox) (busqueda.obtenerComponente("comSO.label"))).
                                                getSelectedIndex()));
      }
    }

    panelAux.actualizarHTML(XMLReader.obXML().mostrarDatos());
    // Reached only when nothing above threw, so print and export become usable only after a
    // successful render.
    habilitarBotones(true);
  }

  private void exportar() throws IOException {
    // Saves the HTML file of the report currently shown.
    Utilidades.exportar(this, panelAux.obtenerFicheroHTML());
  }

  private void imprimir() throws IOException {
    // Prints the content of the report's editor pane.
    documentImprimir.print(panelAux.obtenerEditorPane());
  }

  public void ocultarAyuda() {
    if (ayuda != null) {
      ayuda.setVisible(false);
    }
  }

  public void mostrarAyuda() {
    // The first call adds the help panel at row 0 spanning two rows; later calls only refresh its
    // language before showing it.
    if (ayuda == null) {
      ayuda = new PanelAyuda("PanelFiltro");
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.gridheight = 2;
      add(ayuda, constraints);
    }
    else {
      ayuda.cambiarIdioma();
    }

    ayuda.setVisible(true);
  }

  public void cambiarIdioma() {
    i18n.cambiarIdioma();

    jLtipo.setText(i18n.getString("tipo.label", "Tipo"));

    enlaces.setText(i18n.getString(enlaces.getName(), "Enlaces"));
    programas.setText(i18n.getString(programas.getName(), "Programas"));

    jLrango.setText(i18n.getString("rango.label", "Rango"));

    mostrar.setText(i18n.getString("mostrar.label", "Mostrar"));
    imprimir.setText(i18n.getString("imprimir.label", "Imprimir"));
    exportar.setText(i18n.getString("exportar.label", "Exportar"));

    // The report is redrawn with the parameters of the last render plus the new language; a
    // refused range never clears them, as sacarInformacion validates first.
    panelAux.anadirParametro("idioma", Utilidades.idioma);
    busqueda.cambiarIdioma(i18n);

    try {
      panelAux.actualizarHTML(XMLReader.obXML().mostrarDatos());

      if (ayuda != null && ayuda.isVisible()) {
        // Calling mostrarAyuda again makes the visible help reload its texts in the new language.
        mostrarAyuda();
      }
    }
    catch (Exception ex) {
      Utilidades.mostrarMensaje(this, ex.getLocalizedMessage(), "errorPanelHTML");
    }
  }

  public void actionPerformed(ActionEvent e) {
    String comando = e.getActionCommand();

    // A combo change only invalidates the current report; the new values take effect on the next
    // Mostrar.
    if ("combo".equalsIgnoreCase(comando)) {
      habilitarBotones(false);
    }
    else if ("enlace".equalsIgnoreCase(comando) || "programa".equalsIgnoreCase(comando)) {
      habilitarCombos(comando);
    }
    else {
      try {
        if ("mostrar".equalsIgnoreCase(comando)) {
          sacarInformacion();
        }
        else if ("imprimir".equalsIgnoreCase(comando)) {
          imprimir();
        }
        else if ("exportar".equalsIgnoreCase(comando)) {
          exportar();
        }
      }
      catch (Exception e1) {
        // Failures from showing, printing and exporting share one message key.
        Utilidades.mostrarMensaje(this, e1.getLocalizedMessage(), "errorSacarInformacion");
      }
    }
  }

  public void itemStateChanged(ItemEvent e) {
    habilitarBotones(false);

    // With "all" checked the report lists every program, so the combos and the range field are
    // disabled; unchecking enables them.
    if (e.getStateChange() == ItemEvent.SELECTED) {
      busqueda.habilitarElementos(false);
      txtRango.setEnabled(false);
    }
    else {
      busqueda.habilitarElementos(true);
      txtRango.setEnabled(true);
    }
  }

  public void keyTyped(KeyEvent e) {
    // Typing in the range field makes the shown report stale, so print and export are disabled
    // until Mostrar runs again.
    habilitarBotones(false);
  }

  public void keyPressed(KeyEvent e) { /* Método obligatorio */
  }

  public void keyReleased(KeyEvent e) { /* Método obligatorio */
  }
}
