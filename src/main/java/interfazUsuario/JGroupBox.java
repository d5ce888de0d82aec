/*
 * A panel that records each added component in a table keyed by name, so callers can reach fields
 * by name to enable or lock them, read and write their values as strings, reset them and relabel
 * them. The add overloads and alinearLabelText fill the table. obtenerDatos and ponerDatos convert
 * values, with check boxes as "yes"/"no" and combo boxes as the selected index, and follow a
 * nested box registered under the same name. inicializarDatos and cambiarIdioma walk the panel's
 * direct children instead of the table.
 */
package interfazUsuario;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import util.I18N;

public class JGroupBox extends JPanel{
	private static final long serialVersionUID = -585381573309114381L;
	/**
	 * Maps each name to its component. Hashtable refuses null keys, so every component registered
	 * through add or alinearLabelText needs a name. A second component with the same name replaces
	 * the first here, while both stay on the panel.
	 */
	private Hashtable comp = new Hashtable();
	
	public JGroupBox(){
		super();
	}
	public JGroupBox(LayoutManager pLayout){
		this();
		setLayout(pLayout);
	}
	
	/**
	 * Lays out label/field pairs in GridBag rows, with labels right-aligned and fields stretching
	 * to the row end. The label at index text.length takes the rest of its row. When camposAnchos
	 * is set, fields get ipadx 350. c is left holding the field settings.
	 */
	public void alinearLabelText(Object[] labels, Object[] text, GridBagConstraints c,boolean camposAnchos){
		c.anchor = GridBagConstraints.EAST;
		int numLabels = labels.length;
		for (int i = 0; i < numLabels; i++) {
			c.anchor = GridBagConstraints.EAST;
			c.insets = new Insets(5, 5, 5, 0);
			// Resets the 350-pixel padding left on c by the previous field, so labels never get
			// it.
			if (camposAnchos)
				c.ipadx = 0;
			// With one more label than fields, the last label closes its row on its own. Every
			// other label leaves the final cell to its field.
			if (i==text.length){
				c.gridwidth=GridBagConstraints.REMAINDER;
			}else{
				c.gridwidth=GridBagConstraints.RELATIVE; //next to last
				c.fill=GridBagConstraints.NONE;
				c.weightx=0;
			}
			add((JComponent) labels[i],c);
			comp.put(((JComponent) labels[i]).getName(),labels[i]);
			
			c.gridwidth=GridBagConstraints.REMAINDER;
			if (camposAnchos)
				c.ipadx=350;
			c.insets = new Insets(5, 5, 5, 20);
			c.anchor=GridBagConstraints.WEST;
			c.fill=GridBagConstraints.HORIZONTAL;
			c.weightx=1.0;

			if (i<text.length){
				add((JComponent) text[i],c);
				comp.put(((JComponent) text[i]).getName(),text[i]);
			}
		}
	}
	/**
	 * Registers under the component's own name. The overloads taking nombre register under that
	 * key instead, and obtenerComponente, obtenerDatos and ponerDatos must then use that key.
	 */
	public Component add(Component pComp){
		comp.put(pComp.getName(),pComp);
		return super.add(pComp);
	}
	public Component add(String nombre, Component pComp){
		comp.put(nombre,pComp);
		return super.add(pComp);
	}
	
	public void add(Component pComp,Object o){
		comp.put(pComp.getName(),pComp);
		super.add(pComp,o);
	}
	
	public void add(String nombre, Component pComp,Object o){
		comp.put(nombre,pComp);
		super.add(pComp,o);
	}
	
	public Enumeration obtenerComponentes(){
		return comp.elements();
	}
	
	public JComponent obtenerComponente(String nombre){
		return (JComponent) comp.get(nombre);
	}
	
	/**
	 * Applies flag to every registered component by type and recurses into nested boxes. Text
	 * areas and text fields change editability, not enabled state.
	 */
	public void habilitarElementos(boolean flag){
		String clave;
		Component aux;
		for(Enumeration e = comp.keys();e.hasMoreElements();){
			clave = (String) e.nextElement();
			aux = (Component) comp.get(clave);
			 if (aux instanceof JGroupBox){
				 ((JGroupBox) aux).habilitarElementos(flag);
			 }else if (aux instanceof JCheckBox){
				 // Keys starting with "!" mark check boxes that are left alone and buttons that
				 // get the opposite state, so a "!" button is enabled while the form is locked.
				 if (!clave.startsWith("!"))
					 ((JCheckBox) aux).setEnabled(flag);
			 }else if (aux instanceof JTextArea){
			 	((JTextArea) aux).setEditable(flag);
			 }else if (aux instanceof JScrollPane){
			 		if (((JScrollPane) aux).getViewport().getComponent(0) instanceof JTextArea){
	    				JTextArea txt = (JTextArea) ((JScrollPane) aux).getViewport().getComponent(0);
	    				txt.setEditable(flag);
	    			}
			}else if (aux instanceof JTextField){
				JTextField txt = (JTextField) aux;
				// A field named "id" is never unlocked or relocked here.
				if (!"id".equalsIgnoreCase(txt.getName())){
					txt.setEditable(flag);
					txt.setHorizontalAlignment(SwingConstants.LEFT);
				}
			}else if (aux instanceof JComboBox){
				((JComboBox) aux).setEnabled(flag);
			} else if (aux instanceof JButton){
				if (clave.startsWith("!")){
					((JButton) aux).setEnabled(!flag);
				}
				else{
					((JButton) aux).setEnabled(flag);
				}
			}
		}
	}
	
	/**
	 * Returns "" for unknown names, for buttons, and for scroll panes that do not hold a text
	 * area. A combo box with nothing selected gives "-1".
	 */
	public String obtenerDatos(String nombre){
		JComponent aux = (JComponent) comp.get(nombre);
		String resul = "";
		if (aux instanceof JLabel){
			resul = ((JLabel) aux).getText();
		}else if (aux instanceof JButton){
			// los botones no aportan datos
		}else if (aux instanceof JCheckBox){
			resul = (((JCheckBox) aux).isSelected()?"yes":"no");
		}else if (aux instanceof JScrollPane){
			if (((JScrollPane) aux).getViewport().getComponent(0) instanceof JTextArea){
				JTextArea txt = (JTextArea) ((JScrollPane) aux).getViewport().getComponent(0);
				resul = txt.getText();
			}
		}else if (aux instanceof JTextField){
			resul = ((JTextField) aux).getText();
		}else if (aux instanceof JComboBox){
			resul = String.valueOf(((JComboBox) aux).getSelectedIndex());
		}else if (aux instanceof JGroupBox){
			// Reached only when a nested box is registered under nombre; that box then looks
			// nombre up in its own table.
			resul = ((JGroupBox) aux).obtenerDatos(nombre);
		}
		return resul;
	}
	
	/**
	 * Works on direct children only, so nested boxes are not reset. Each child must be a
	 * JComponent, and each combo box needs at least one item for index 0.
	 */
	public void inicializarDatos(String id){
		Component[] comp= getComponents();
		JComponent actual;
		for (int i=0;i<comp.length;i++){
			actual= (JComponent) comp[i];
			if (actual instanceof JComboBox){
				((JComboBox) actual).setSelectedIndex(0);
			}else if(actual instanceof JCheckBox){
				((JCheckBox) actual).setSelected(false);
			}else if (actual instanceof JTextField){
		    	if (((JTextField) actual).getName().equalsIgnoreCase("id")){
		    		((JTextField) actual).setText(id);
		    	}else{
		    		((JTextField) actual).setText("");
		    	}
			}
			
		}
	}
	
	/**
	 * Inverse of obtenerDatos: "yes" in any case ticks a check box, and a combo box value must
	 * parse as an int index, or Integer.parseInt throws.
	 */
	public void ponerDatos(String nombre,String valor){
		JComponent aux = (JComponent) comp.get(nombre);
		if (aux instanceof JLabel){
			((JLabel) aux).setText(valor);
		}else if (aux instanceof JButton){
			((JButton) aux).setText(valor);
		}else if (aux instanceof JCheckBox){
			((JCheckBox) aux).setSelected(valor.equalsIgnoreCase("yes"));
		}else if (aux instanceof JScrollPane){
			if (((JScrollPane) aux).getViewport().getComponent(0) instanceof JTextArea){
				JTextArea txt = (JTextArea) ((JScrollPane) aux).getViewport().getComponent(0);
				txt.setText(valor);
			}
		}else if (aux instanceof JTextField){
			((JTextField) aux).setText(valor);
		}else if (aux instanceof JComboBox){
			((JComboBox) aux).setSelectedIndex(Integer.parseInt(valor));
		}else if (aux instanceof JGroupBox){
			((JGroupBox) aux).ponerDatos(nombre,valor);
		}
	}
	
	/**
	 * Uses each direct child's name as the lookup key. Scroll panes and nested boxes pass null and
	 * test the result. A scroll pane without an entry gets a 5-pixel blue matte border instead of
	 * a title, while a nested box keeps its border and is still relabelled recursively.
	 */
	public void cambiarIdioma(I18N i18n){
		Component[] comp= getComponents();
		JComponent aux;
		for (int i=0;i<comp.length;i++){
			aux= (JComponent) comp[i];
			if (aux instanceof JLabel){
				((JLabel) aux).setText(i18n.getString(aux.getName(),aux.getName()));
			}else if (aux instanceof JButton){
				((JButton) aux).setText(i18n.getString(aux.getName(),aux.getName()));
			}else if (aux instanceof JCheckBox){
				// las casillas no se traducen
			}else if (aux instanceof JScrollPane){
				String titulo = i18n.getString(aux.getName(),null);
				if (titulo!=null){
					((JScrollPane) aux).setBorder(BorderFactory.createTitledBorder(titulo));
				} else {
					((JScrollPane) aux).setBorder(BorderFactory.createMatteBorder(5,5,5,5,Color.BLUE));
				}
			}else if (aux instanceof JGroupBox){
				String titulo = i18n.getString(aux.getName(),null);
				if (titulo!=null){
					((JGroupBox) aux).setBorder(titulo);
				}
				((JGroupBox) aux).cambiarIdioma(i18n);
			}
		}

	}
	
	public void setBorder(){
		TitledBorder border = 
			BorderFactory.createTitledBorder(getName());
		super.setBorder(border);
	}
	public void setBorder(String txt){
		TitledBorder border = 
			BorderFactory.createTitledBorder(txt);
		super.setBorder(border);
	}
	public void setBorder(Border border){
		super.setBorder(border);
	}
}
