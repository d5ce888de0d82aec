/*
 * Builds Swing buttons, menus, menu items and radio buttons whose text comes from a resource
 * bundle under datos/, named by the constructor argument. The bundle's locale follows the static
 * Utilidades.idioma: "es_ES" gives es-ES and any other value gives es-EU. Each factory looks up a
 * key ending in .label, built from its arguments, and falls back to the bare name when that key is
 * absent. After idioma changes, cambiarIdioma must be called again to reload the bundle.
 */
package util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;

/**
 *
 * <p>Título: I18n Helper Class</p>
 * <p>Descripción: Helper class to facilitate Internationalization</p>
 *
 */

public class I18N {
    /**
     * Replaced on every cambiarIdioma call, so components made earlier keep their old text.
     */
    ResourceBundle bundle;
    String nombre;

    public I18N(String nombreClase) {
        this.nombre = nombreClase;
        cambiarIdioma();
    }

    public void cambiarIdioma() {
        // Must be set beforehand; a null value throws NullPointerException at equalsIgnoreCase.
        String idioma = util.Utilidades.idioma;
        Locale nuevo = null;

        if (idioma.equalsIgnoreCase("es_ES")) {
            nuevo = new Locale("es", "ES");
        } else {
            nuevo = new Locale("es", "EU");
        }
        // Changes the JVM-wide default locale as well, not just this bundle.
        Locale.setDefault(nuevo);
        // Throws MissingResourceException when no bundle named datos/ plus nombre can be found.
        bundle = ResourceBundle.getBundle("datos/" + nombre, nuevo);
    }

    public JButton mkButton(String name) {
        String label;
        try {
            label = bundle.getString(name + ".label");
        }
        catch (MissingResourceException e) {
            label = name;
        }
        JButton aux = new JButton(label);
        return aux;
    }

    public JMenu mkMenu(String name) {
        String menuLabel;
        try {
            menuLabel = bundle.getString(name + ".label");
        }
        catch (MissingResourceException e) {
            menuLabel = name;
        }
        JMenu aux = new JMenu();
        aux.setText(menuLabel);
        aux.setName(name+".label");
        return aux;
    }

    public JMenuItem mkMenuItem(String menu, String name) {
        String miLabel;
        try {
            // With menu "archivo" and name "abrir", the key is "archivo.abrir.label".
            miLabel = bundle.getString(menu + "." + name + ".label");
        }
        catch (MissingResourceException e) {
            miLabel = name;
        }
        String key = null;
        try {
            key = bundle.getString(menu + "." + name + ".key");
        }
        catch (MissingResourceException e) {
            key = null;
        }
        // A .key entry makes its first character the mnemonic; that branch leaves the component
        // name unset.
        if (key == null) {
            JMenuItem aux = new JMenuItem(miLabel);
            aux.setName(menu + "." + name + ".label");
            return aux;
        }
        else
            return new JMenuItem(miLabel, key.charAt(0));
    }

    public JRadioButtonMenuItem mkMenuRadio(String menu, String name) {
        String menuLabel;
        try {
            menuLabel = bundle.getString(menu + "." + name + ".label");
        }
        catch (MissingResourceException e) {
            menuLabel = name;
        }
        JRadioButtonMenuItem aux = new JRadioButtonMenuItem();
        aux.setText(menuLabel);
        aux.setName(menu + "." + name + ".label");
        return aux;
    }

    public JRadioButton mkRadioButton(String group, String name) {
        String menuLabel;
        try {
            menuLabel = bundle.getString(group + "." + name + ".label");
        }
        catch (MissingResourceException e) {
            menuLabel = name;
        }
        JRadioButton aux = new JRadioButton();
        aux.setText(menuLabel);
        aux.setName(group + "." + name + ".label");
        return aux;
    }

    /**
     * Catches every Exception, so a missing key or a non-string value both return dflt.
     */
    public String getString(String name, String dflt) {
        String result;
        try {
            result = bundle.getString(name);
        }
        catch (Exception e) {
            result = dflt;
        }
        return result;
    }
}
